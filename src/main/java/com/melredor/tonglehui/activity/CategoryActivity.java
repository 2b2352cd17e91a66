/*
 * Shows the businesses of one category as a paged, sortable list, with a three-column grid of its
 * sub-categories above four sort headers and a swipe-to-refresh list. Tapping a sub-category, a
 * sort header, pulling to refresh and retrying all go through loadBusinesses, which restarts at
 * page 1, cancels any request still pending and replaces the list. Reaching the bottom goes
 * through loadMoreBusinesses, which fetches the next page and appends it. The fields categoryId,
 * subCategoryId, sortField, sortOrder and page hold the current query, and the adapter's has-more
 * flag, set from each page's size, decides whether the bottom callback fetches again.
 */
package com.melredor.tonglehui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.adapter.CategoryAdapter;
import com.melredor.tonglehui.adapter.CategoryItemAdapter;
import com.melredor.tonglehui.applicatioin.ActivityStack;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.BusinessList;
import com.melredor.tonglehui.bean.CategoriesBean;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.listener.ItemTouchListener;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.view.GridSpacingDecoration;
import com.melredor.tonglehui.view.SuperRecyclerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends BaseActivity {

    @BindView(R.id.rv_sort)
    RecyclerView rvSort;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.fl_distance)
    FrameLayout flDistance;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.fl_price)
    FrameLayout flPrice;
    @BindView(R.id.tv_sales_count)
    TextView tvSalesCount;
    @BindView(R.id.fl_sales_count)
    FrameLayout flSalesCount;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_no_order)
    TextView tvNoOrder;
    @BindView(R.id.fl_score)
    FrameLayout flScore;
    @BindView(R.id.rv_category)
    SuperRecyclerView rvCategory;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;

    private Context context;
    /**
     * Backing list of the sub-category grid; it is cleared and refilled in place so the adapter,
     * which was given this same instance, sees the new items.
     */
    private List<CategoriesBean.SubCategoriesBean> subCategories = new ArrayList<>();
    /**
     * Backing list handed to the business list adapter; a fresh load clears and refills it, and
     * loading more only appends to it.
     */
    private List<BusinessList> businesses = new ArrayList<>();

    private CategoryAdapter categoryAdapter;
    private CategoryItemAdapter categoryItemAdapter;
    /**
     * Query state reused by every request; subCategoryId stays empty until a sub-category is
     * tapped, so the first load covers the whole category.
     */
    private String categoryId = "";
    private String subCategoryId = "";
    /**
     * Set only for the two city names matched in initData; for any other value of Constants.city
     * it stays null and is sent as is.
     */
    private String cityId;
    /**
     * Default sort is distance ascending, the same pair the distance header selects on its first
     * tap.
     */
    private String sortField = "distance";
    private String sortOrder = "inc";
    /**
     * One toggle flag per sort header; a header click clears the other three flags so that only
     * the tapped header's flag can be true afterwards.
     */
    private boolean distanceSorted = false;
    private boolean priceSorted = false;
    private boolean salesCountSorted = false;
    private boolean scoreSorted = false;
    /**
     * Used both as the requested page size and as the threshold that decides whether another page
     * may exist.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Page number of the last request; loadBusinesses resets it to 1 and loadMoreBusinesses
     * increments it before asking.
     */
    private int page = 1;
    /**
     * Handles of the pending first-page and next-page requests, kept so a new query or onDestroy
     * can cancel them.
     */
    private Disposable loadDisposable;
    private Disposable loadMoreDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // Views must be bound before bindViews and initData run, since both use the bound fields;
        // initData also needs the adapters that bindViews creates.
        ButterKnife.bind(this);
        ActivityStack.getInstance().push(this);
        context = this;
        bindViews();
        initData();
    }

    private void bindViews() {
        // Sub-categories are laid out three to a row.
        rvSort.setLayoutManager(new GridLayoutManager(context, 3));
        rvSort.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        rvSort.addItemDecoration(new GridSpacingDecoration(context));
        rvSort.setAdapter(categoryAdapter = new CategoryAdapter(context, subCategories));
        // Tapping a sub-category narrows the query to it and reloads from page 1 with the current
        // sort.
        categoryAdapter.setItemListener(new ItemTouchListener() {
            @Override
            public void onItemPressed(View v, int position) {
                CategoriesBean.SubCategoriesBean subCategoriesBean = subCategories.get(position);
                // The chip's own id becomes the sub-category and its parent id becomes the
                // category, so both filters are sent together.
                subCategoryId = subCategoriesBean.getId()+"";
                categoryId = subCategoriesBean.getPid()+"";
                loadBusinesses(cityId, categoryId, subCategoryId, sortField, sortOrder);
            }

            @Override
            public void onItemReleased(View v, int position) {

            }
        });
        rvCategory.setLayoutManager(new LinearLayoutManager(context));
        rvCategory.setItemAnimator(new DefaultItemAnimator());
        rvCategory.setAdapter(categoryItemAdapter = new CategoryItemAdapter(context, businesses));
        // Fires when the list is scrolled to its end; a page is requested only while the adapter
        // says more may exist.
        rvCategory.setOnBottomCallback(new SuperRecyclerView.OnBottomListener() {
            @Override
            public void onBottom() {
                if(categoryItemAdapter.getHasMore()){
                    loadMoreBusinesses(cityId, categoryId, subCategoryId, sortField, sortOrder);
                }
            }
        });
        srlRefresh.setColorSchemeColors(getResources().getColor(R.color.pink_ff6e6c), getResources().getColor(R.color.blue), getResources().getColor(R.color.yellow_star));
        // Pull-to-refresh reruns the current query from page 1.
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBusinesses(cityId, categoryId, subCategoryId, sortField, sortOrder);
            }
        });
    }

    private void initData() {
        // Maps the selected city name to the id the server expects; only these two names are
        // recognised.
        switch (Constants.city) {
            case "北京":
                cityId = "1";
                break;
            case "上海":
                cityId = "7";
                break;
        }
        // The launching intent must carry a serializable "category" extra holding a
        // CategoriesBean; without extras this line throws.
        CategoriesBean category = (CategoriesBean) getIntent().getExtras().getSerializable("category");
        // Category id is sent as text; with subCategoryId still empty the first request lists the
        // whole category.
        categoryId = category.getId() + "";
        setTitleText(category.getName());
        subCategories.clear();
        subCategories.addAll(category.getSub_categories());
        categoryAdapter.notifyDataSetChanged();
        loadBusinesses(cityId, categoryId, subCategoryId, sortField, sortOrder);
    }

    /**
     * Starts a fresh query for page 1 and replaces the list with the result; the new arguments are
     * read each time, not the fields, though every caller passes the fields.
     */
    public void loadBusinesses(String cityId, String categoryId, String subCategoryId, String sortField, String sortOrder) {
        showContent();
        srlRefresh.setRefreshing(true);
        ApiService apiService = ApiClient.createService(ApiService.class);
        String latitude = "";
        // A coordinate equal to zero is treated as unknown and sent as an empty string, so a value
        // of 0.0 never reaches the server.
        if(Constants.latitude!=0){
            latitude = Constants.latitude+"";
        }
        String longitude = "";
        if(Constants.longitude!=0){
            longitude = Constants.longitude+"";
        }
        // Resetting the page and cancelling both pending requests keeps a slower reply from an
        // older query from overwriting or appending to the new results.
        page = 1;
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        if (loadMoreDisposable != null) {
            loadMoreDisposable.dispose();
        }
        Logger.logError(CategoryActivity.class, cityId+":"+categoryId+":"+subCategoryId+":"+sortField+":"+sortOrder+":"+latitude+":"+longitude);
        // Arguments go in the order longitude then latitude, the reverse of the order in which
        // they are built above.
        apiService.businessList(cityId, categoryId, subCategoryId, sortField, sortOrder, longitude, latitude, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject<List<BusinessList>>() {
                    @Override
                    public boolean hasObservers() {
                        return false;
                    }

                    @Override
                    public boolean hasThrowable() {
                        return false;
                    }

                    @Override
                    public boolean hasComplete() {
                        return false;
                    }

                    @Override
                    public Throwable getThrowable() {
                        return null;
                    }

                    @Override
                    protected void subscribeActual(Observer<? super List<BusinessList>> observer) {

                    }

                    // Stores the handle of this request so the next loadBusinesses or onDestroy
                    // can cancel it.
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        loadDisposable = disposable;
                    }

                    @Override
                    public void onNext(@NonNull List<BusinessList> businessLists) {
                        // View fields can be null once the view binding is cleared, so each UI
                        // touch in the callbacks is guarded.
                        if (srlRefresh != null) {
                            srlRefresh.setRefreshing(false);
                        }
                        // A first page always replaces what was shown before.
                        businesses.clear();
                        businesses.addAll(businessLists);
                        // With 10 results and PAGE_SIZE 10 another page may exist and has-more
                        // becomes true; with 7 it becomes false.
                        if(businessLists!=null&&businessLists.size()>0){
                            tvNoOrder.setVisibility(View.GONE);
                            // A short page means there is nothing more to load
                            if(businessLists.size()<PAGE_SIZE){
                                categoryItemAdapter.setHasMore(false);
                            }else{
                                categoryItemAdapter.setHasMore(true);
                            }
                        }else{
                            // An empty result shows the no-data label and stops further page
                            // requests.
                            tvNoOrder.setVisibility(View.VISIBLE);
                            categoryItemAdapter.setHasMore(false);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (srlRefresh != null) {
                            srlRefresh.setRefreshing(false);
                        }
                        // On failure the list is emptied and paging stopped, so scrolling to the
                        // bottom will not request a next page for the failed query.
                        if (tvNoOrder != null) {
                            businesses.clear();
                            categoryItemAdapter.setHasMore(false);
                            tvNoOrder.setVisibility(View.VISIBLE);
                        }
                        Logger.logError(CategoryActivity.class, e.getLocalizedMessage()+"："+e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Requests the page after the last one for the current query and appends it to the list; it
     * does not show the refresh spinner or reset the page.
     */
    public void loadMoreBusinesses(String cityId, String categoryId, String subCategoryId, String sortField, String sortOrder) {
        ApiService apiService = ApiClient.createService(ApiService.class);
        String latitude = "";
        if(Constants.latitude!=0){
            latitude = Constants.latitude+"";
        }
        String longitude = "";
        if(Constants.longitude!=0){
            longitude = Constants.longitude+"";
        }
        // Incremented before the call, so the first call after a fresh load asks for page 2.
        page++;
        Logger.logError(CategoryActivity.class, cityId+":"+categoryId+":"+subCategoryId+":"+sortField+":"+sortOrder+":"+latitude+":"+longitude);
        apiService.businessList(cityId, categoryId, subCategoryId, sortField, sortOrder, longitude, latitude, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject<List<BusinessList>>() {
                    @Override
                    public boolean hasObservers() {
                        return false;
                    }

                    @Override
                    public boolean hasThrowable() {
                        return false;
                    }

                    @Override
                    public boolean hasComplete() {
                        return false;
                    }

                    @Override
                    public Throwable getThrowable() {
                        return null;
                    }

                    @Override
                    protected void subscribeActual(Observer<? super List<BusinessList>> observer) {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        // Stored so that a new first-page load or onDestroy can cancel this
                        // request.
                        loadMoreDisposable = disposable;
                    }

                    @Override
                    public void onNext(@NonNull List<BusinessList> businessLists) {
                        // Appends to the results already shown rather than replacing them.
                        businesses.addAll(businessLists);
                        if(businessLists!=null&&businessLists.size()>0){
                            // Same rule as the first page: a full page of 10 keeps paging on,
                            // anything shorter or empty turns it off.
                            if(businessLists.size()<PAGE_SIZE){
                                categoryItemAdapter.setHasMore(false);
                            }else{
                                categoryItemAdapter.setHasMore(true);
                            }
                        }else{
                            categoryItemAdapter.setHasMore(false);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Shows a toast and turns has-more off so the bottom callback stops
                        // retrying.
                        AppUtils.showToast(context, "网络异常！");
                        categoryItemAdapter.setHasMore(false);
                        Logger.logError(CategoryActivity.class, e.getLocalizedMessage()+":"+e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Each header click first resets all four header colours, the price label and the other
     * headers' flags, then toggles the tapped header, and ends by reloading from page 1.
     */
    @OnClick({R.id.fl_distance, R.id.fl_price, R.id.fl_sales_count, R.id.fl_score})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_distance:
                priceSorted = false;
                salesCountSorted = false;
                scoreSorted = false;
                sortField = "";
                sortOrder = "";
                tvPrice.setText("价格↑");
                tvDistance.setTextColor(getResources().getColor(R.color.text_black));
                tvScore.setTextColor(getResources().getColor(R.color.text_black));
                tvSalesCount.setTextColor(getResources().getColor(R.color.text_black));
                tvPrice.setTextColor(getResources().getColor(R.color.text_black));
                // Distance toggles between ascending distance and no sort at all, sent as empty
                // field and order.
                if(!distanceSorted){
                    sortField = "distance";
                    distanceSorted = true;
                    sortOrder = "inc";
                    tvDistance.setSelected(true);
                    tvDistance.setTextColor(getResources().getColor(R.color.pink_ff6e6c));
                }else{
                    sortField = "";
                    sortOrder = "";
                    distanceSorted = false;
                }
                break;
            case R.id.fl_price:
                distanceSorted = false;
                salesCountSorted = false;
                scoreSorted = false;
                sortField = "";
                sortOrder = "";
                tvPrice.setText("价格↑");
                tvDistance.setTextColor(getResources().getColor(R.color.text_black));
                tvScore.setTextColor(getResources().getColor(R.color.text_black));
                tvSalesCount.setTextColor(getResources().getColor(R.color.text_black));
                tvPrice.setTextColor(getResources().getColor(R.color.text_black));
                // Price never turns off: taps alternate descending (first tap, label with down
                // arrow) and ascending (second tap, up arrow), and both states stay highlighted.
                if (!priceSorted) {
                    sortField = "price";
                    priceSorted = true;
                    sortOrder = "desc";
                    tvPrice.setText("价格↓");
                    tvPrice.setTextColor(getResources().getColor(R.color.pink_ff6e6c));
                }else{
                    sortField = "price";
                    sortOrder  = "inc";
                    priceSorted = false;
                    tvPrice.setText("价格↑");
                    tvPrice.setTextColor(getResources().getColor(R.color.pink_ff6e6c));
                }
                break;
            case R.id.fl_sales_count:
                distanceSorted = false;
                priceSorted = false;
                scoreSorted = false;
                sortField = "";
                sortOrder = "";

                tvPrice.setText("价格↑");
                tvDistance.setTextColor(getResources().getColor(R.color.text_black));
                tvScore.setTextColor(getResources().getColor(R.color.text_black));
                tvSalesCount.setTextColor(getResources().getColor(R.color.text_black));
                tvPrice.setTextColor(getResources().getColor(R.color.text_black));
                // Sales count toggles between descending and no sort.
                if(!salesCountSorted){
                    sortField = "sales_count";
                    sortOrder = "desc";
                    salesCountSorted = true;
                    tvSalesCount.setTextColor(getResources().getColor(R.color.pink_ff6e6c));
                }else{
                    sortField = "";
                    sortOrder = "";
                    salesCountSorted = false;
                }

                break;
            case R.id.fl_score:
                distanceSorted = false;
                priceSorted = false;
                salesCountSorted = false;
                sortField = "";
                sortOrder = "";
                tvPrice.setText("价格↑");
                tvDistance.setTextColor(getResources().getColor(R.color.text_black));
                tvScore.setTextColor(getResources().getColor(R.color.text_black));
                tvSalesCount.setTextColor(getResources().getColor(R.color.text_black));
                tvPrice.setTextColor(getResources().getColor(R.color.text_black));
                // Score toggles between descending and no sort.
                if ( !scoreSorted) {
                    sortField = "score";
                    sortOrder = "desc";
                    scoreSorted = true;
                    tvScore.setTextColor(getResources().getColor(R.color.pink_ff6e6c));
                }else{
                    sortField = "";
                    sortOrder = "";
                    scoreSorted = false;
                }
                break;
        }
        // Every click reloads from page 1 with the sort pair just chosen.
        loadBusinesses(cityId, categoryId, subCategoryId, sortField, sortOrder);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after finishing so the screen leaves with the slide animation.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        // Cancels both pending requests so their callbacks do not run against a destroyed screen.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        if (loadMoreDisposable != null) {
            loadMoreDisposable.dispose();
        }
    }

    @Override
    protected void onRetry() {
        // Retry reruns the current query with the filters and sort already selected.
        super.onRetry();
        loadBusinesses(cityId, categoryId, subCategoryId, sortField, sortOrder);
    }
}
