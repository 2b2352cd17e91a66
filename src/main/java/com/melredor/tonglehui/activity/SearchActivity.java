/*
 * A search screen for businesses. Each change to the text box sends a live search to the API with
 * the stored longitude and latitude, and the hits fill a list inside an overlay. A search with
 * exactly one hit opens that business's detail screen straight away. Tapping a hit, a history tag,
 * the confirm button or the keyboard search key opens either the detail screen or a results
 * screen, and moves the term to the front of a local history that DataCache persists. Hot search
 * terms are fetched once at creation and shown as tags. Both live search methods share one
 * Disposable, so starting a request disposes the one before it.
 */
package com.melredor.tonglehui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.adapter.BannerListAdapter;
import com.melredor.tonglehui.adapter.TagAdapter;
import com.melredor.tonglehui.bean.BannerList;
import com.melredor.tonglehui.bean.BusinessHotSearchBean;
import com.melredor.tonglehui.bean.SearchHistory;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.CommonUtil;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.listener.OnItemClickListener;
import com.melredor.tonglehui.view.flow.FlowTagLayout;
import com.melredor.tonglehui.view.flow.OnTagClickListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity{

    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.search_history_layout)
    View searchHistoryLayout;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.fl_search)
    FrameLayout flSearch;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;
    @BindView(R.id.tv_no_search_data)
    TextView tvNoSearchData;
    @BindView(R.id.ftl_search_history)
    FlowTagLayout ftlSearchHistory;
    @BindView(R.id.ftl_search_hot)
    FlowTagLayout ftlSearchHot;
    @BindView(R.id.search_hot_layout)
    View searchHotLayout;
    /**
     * Backing list shared with bannerAdapter. The search callbacks clear and refill it in place
     * and then notify the adapter, which is why item clicks can index it by adapter position.
     */
    private ArrayList<BannerList> bannerList = new ArrayList<>();

    private BannerListAdapter bannerAdapter;

    /**
     * Newest first, capped at 20 entries by saveSearchHistory and persisted through DataCache after
     * every change.
     */
    private List<SearchHistory> historyList = new ArrayList<>();
    /**
     * Refilled by handleHotSearch. A hot tag click indexes it by tag position, so it must match
     * what hotAdapter last received.
     */
    private List<BusinessHotSearchBean.BusinessHotSearch> hotList = new ArrayList<>();
    /**
     * Both tag adapters are created in setupViews and stay null until it runs.
     */
    private TagAdapter<SearchHistory> historyAdapter;
    private TagAdapter<BusinessHotSearchBean.BusinessHotSearch> hotAdapter;


    /**
     * Starts the screen from the given activity with no extras.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding must come first because setupViews uses the bound views. setupViews must run
        // before loadHistory, since it creates historyAdapter.
        ButterKnife.bind(this);
        setupViews();
        loadHistory();
        // Sends a live search with an empty name so the list has content before any typing. If
        // that returns exactly one item, handleBanners opens its detail screen at once.
        searchBanners(Constants.SEARCH_TYPE, "");
        loadHotSearch();
    }

    /**
     * One request on the io scheduler, delivered on the main thread. An error is only logged, so
     * the hot section keeps whatever visibility the layout gave it.
     */
    private void loadHotSearch() {
        ApiClient.createService(ApiService.class).hotSearch()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BusinessHotSearchBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BusinessHotSearchBean hotSearchBean) {
                    handleHotSearch(hotSearchBean);
                }

                @Override
                public void onError(Throwable e) {
                    Logger.logError("onError " + e);
                }

                @Override
                public void onComplete() {

                }
            });
    }

    /**
     * Hides the hot section when there is nothing to show; otherwise it hands the current list to
     * the tag adapter.
     */
    private void refreshHotSearch() {
        if (hotList.isEmpty()) {
            searchHotLayout.setVisibility(View.GONE);
        } else {
            searchHotLayout.setVisibility(View.VISIBLE);
            hotAdapter.setData(hotList);
        }
    }

    /**
     * A null bean leaves hotList unchanged but still refreshes. A non-null bean whose list is null
     * empties hotList, which hides the section.
     */
    private void handleHotSearch(BusinessHotSearchBean hotSearchBean) {
        if (hotSearchBean != null) {
            hotList.clear();
            List<BusinessHotSearchBean.BusinessHotSearch> businessHotSearchList = hotSearchBean.getBusinessHotSearchList();
            if (businessHotSearchList!=null){
                hotList.addAll(businessHotSearchList);
            }
        }
        refreshHotSearch();
    }

    /**
     * Appends the cached entries to historyList. It runs once from onCreate, while the list is
     * still empty, so nothing is doubled. The section is shown only if there is at least one
     * entry.
     */
    private void loadHistory() {
        List<SearchHistory> list = DataCache.getInstance(this).getSearchHistory();
        historyList.addAll(list);
        historyAdapter.setData(historyList);
        if (historyList.isEmpty()) {
            searchHistoryLayout.setVisibility(View.GONE);
        } else {
            searchHistoryLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setupViews() {
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        etSearch.clearFocus();
        etSearch.requestFocusFromTouch();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs for every edit, including the setText done by a hot tag click. It opens the
            // overlay unless ignoreTextChange is set, then clears the flag so only that one change
            // is skipped.
            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString();
                Logger.logError(SearchActivity.class, "name=" + name);

                if (flSearch.getVisibility() != View.VISIBLE) {
                    if (!ignoreTextChange){
                        flSearch.setVisibility(View.VISIBLE);
                    }
                }

                if (ignoreTextChange){
                    ignoreTextChange = false;
                }
                // The text is sent as typed, without trimming. Because this searchBanners call
                // disposes the previous one, only the latest keystroke's result reaches
                // handleBanners.
                searchBanners(Constants.SEARCH_TYPE, name);
            }
        });

        // Any touch re-focuses the box and shows the overlay. Returning false lets the EditText
        // still handle the touch itself, for example placing the cursor.
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etSearch.setFocusable(true);
                etSearch.setFocusableInTouchMode(true);
                etSearch.requestFocus();
                etSearch.requestFocusFromTouch();
                if (flSearch.getVisibility() != View.VISIBLE) {
                    flSearch.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        //回车键监听，用来隐藏键盘、发起搜索请求、保存历史记录
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Acts only while the no-results label is gone, a state the search callbacks set
                // when the latest result list was non-empty.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && (tvNoSearchData.getVisibility() == View.GONE)) {
                    String searchName = etSearch.getText().toString().trim();
                    openSearchResults(searchName);
                    // The id "0" marks a plain-text entry. saveSearchHistory stores it as id 0, so
                    // tapping that history tag later opens the results screen instead of a detail
                    // screen.
                    saveSearchHistory(searchName, "0");
                }
                // Returning false leaves the editor action to the default handling.
                return false;
            }
        });

        rvSearch.setLayoutManager(new LinearLayoutManager(this));
        rvSearch.setItemAnimator(new DefaultItemAnimator());
        rvSearch.setItemAnimator(new DefaultItemAnimator());
        rvSearch.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        bannerAdapter = new BannerListAdapter(this, bannerList);
        rvSearch.setAdapter(bannerAdapter);
        bannerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The hit's String id is stored with its name. For example, id "123" becomes 123,
                // so its history tag later reopens the detail screen; an id that does not parse
                // becomes 0 and later runs a text search.
                BannerList bannerList1 = bannerList.get(position);
                if (bannerList1 != null) {
                    openDetail(bannerList1.getId());
                    saveSearchHistory(bannerList1.getName(), bannerList1.getId());
                    recordSearch(bannerList1.getName());
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        ftlSearchHistory.setTagCheckedMode(0);
        ftlSearchHistory.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                // Entries with id greater than 0 came from a tapped hit and reopen its detail
                // screen; the rest reopen the results screen. Either way the entry is saved again,
                // which moves it to the front.
                SearchHistory searchHistory = historyList.get(position);
                if (searchHistory.getId() > 0) {
                    openDetail(searchHistory.getId() + "");
                    recordSearch(searchHistory.getName());
                } else {
                    openSearchResults(searchHistory.getName());
                }
                saveSearchHistory(searchHistory.getName(), searchHistory.getId() + "");
            }
        });

        historyAdapter = new TagAdapter<>(this);
        ftlSearchHistory.setAdapter(historyAdapter);
        // Hands over the still-empty list; loadHistory fills it afterwards.
        historyAdapter.setData(historyList);

        ftlSearchHot.setTagCheckedMode(0);
        ftlSearchHot.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                // Set before setText, so the afterTextChanged call that setText triggers does not
                // open the overlay.
                ignoreTextChange = true;
                BusinessHotSearchBean.BusinessHotSearch businessHotSearch = hotList.get(position);
                etSearch.setText(businessHotSearch.getBusinessName());
                // The live search that setText just started is superseded here: this
                // subscription's onSubscribe disposes it, so only the fallback result is handled.
                searchBannersWithFallback(Constants.SEARCH_TYPE, businessHotSearch.getBusinessName());
            }
        });
        hotAdapter = new TagAdapter<>(this);
        ftlSearchHot.setAdapter(hotAdapter);

        // Runs after the box has taken focus, so the keyboard opens for it.
        CommonUtil.showKeyboard(etSearch, this);

    }

    // Set when a hot tag fills the search box, so that text change does not open the result overlay
    private boolean ignoreTextChange = false;

    // The latest live search; an older one is disposed when a newer one starts
    private Disposable searchDisposable;

    /**
     * Empty or null names are ignored. An id that fails to parse becomes 0. An equal existing
     * entry (by SearchHistory's own equality) is removed first, so a term appears only once. The
     * new entry then goes to index 0.
     */
    private void saveSearchHistory(String name, String id) {
        if (!TextUtils.isEmpty(name)) {
            int realId = 0;
            try {
                realId = Integer.parseInt(id);
            } catch (Exception e) {
            }
            SearchHistory searchHistory = new SearchHistory(name, realId);
            historyList.remove(searchHistory);
            historyList.add(0, searchHistory);
            // Keeps at most 20 entries. For example, with 20 entries a new name makes 21, and the
            // oldest one, at index 20, is dropped.
            if (historyList.size() > 20) {
                historyList.remove(20);
            }
            historyAdapter.setData(historyList);
            // Persists the whole list after every change, so the cache follows the in-memory
            // order.
            DataCache.getInstance(this).saveSearchHistory(historyList);
            if (historyList.isEmpty()) {
                searchHistoryLayout.setVisibility(View.GONE);
            } else {
                searchHistoryLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the keyboard, passes the id under "business_id", and plays the slide-in transition.
     */
    private void openDetail(String id) {
        CommonUtil.hideKeyboard(etSearch, this);
        Intent intent = new Intent(this, DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("business_id", id);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Blank names are not sent; the result is ignored and an error is only logged.
     */
    private void recordSearch(String name) {
        if (!TextUtils.isEmpty(name)) {
            ApiClient.createService(ApiService.class).recordHistory(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.logError("onError " + throwable);
                    }
                });
        }
    }

    /**
     * A coordinate of 0 is sent as an empty string. For example, longitude 0 sends "", while 116.4
     * sends "116.4". The result goes to handleBanners.
     */
    private void searchBanners(String type, String name) {
        ApiService apiService = ApiClient.createService(ApiService.class);
        String longitude = "";
        if (Constants.longitude != 0) {
            longitude = Constants.longitude + "";
        }
        String latitude = "";
        if (Constants.latitude != 0) {
            latitude = Constants.latitude + "";
        }
        Logger.logError("longitude = " + longitude + ",latitude = " + latitude + ",name = " + name);
        Observable<List<BannerList>> listObservable = apiService.searchBanners(type, name, longitude, latitude)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());

        listObservable.subscribe(new Subject<List<BannerList>>() {
            // Only the Observer callbacks are used; nothing subscribes to this subject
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
            protected void subscribeActual(Observer<? super List<BannerList>> observer) {

            }

            // Disposes the previous live search before recording this one. For example, typing "a"
            // then "ab" quickly disposes the "a" request, so its result never arrives.
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                if (searchDisposable != null) {
                    searchDisposable.dispose();
                }
                searchDisposable = d;
            }

            @Override
            public void onNext(@NonNull List<BannerList> list) {
                handleBanners(list);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // On failure the no-results label is shown and the list emptied, so hits from an
                // earlier query cannot be tapped.
                if (tvNoSearchData != null && tvNoSearchData.getVisibility() != View.VISIBLE) {
                    tvNoSearchData.setVisibility(View.VISIBLE);
                }
                bannerList.clear();
                bannerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Sends the same request as searchBanners but handles the result differently. No hits shows
     * the label. Exactly one hit only refreshes the list. Two or more hits open the results screen
     * for the current trimmed text.
     */
    private void searchBannersWithFallback(String type, String name) {
        ApiService apiService = ApiClient.createService(ApiService.class);
        String longitude = "";
        if (Constants.longitude != 0) {
            longitude = Constants.longitude + "";
        }
        String latitude = "";
        if (Constants.latitude != 0) {
            latitude = Constants.latitude + "";
        }
        Logger.logError("longitude = " + longitude + ",latitude = " + latitude + ",name = " + name);
        Observable<List<BannerList>> listObservable = apiService.searchBanners(type, name, longitude, latitude)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());

        listObservable.subscribe(new Subject<List<BannerList>>() {
            // Only the Observer callbacks are used; nothing subscribes to this subject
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
            protected void subscribeActual(Observer<? super List<BannerList>> observer) {

            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                if (searchDisposable != null) {
                    searchDisposable.dispose();
                }
                searchDisposable = d;
            }

            @Override
            public void onNext(@NonNull List<BannerList> list) {
                if (list.size() == 0) {
                    if (tvNoSearchData.getVisibility() != View.VISIBLE) {
                        tvNoSearchData.setVisibility(View.VISIBLE);
                    }
                    bannerList.clear();
                    bannerAdapter.notifyDataSetChanged();
                } else {
                    bannerList.clear();
                    bannerList.addAll(list);
                    bannerList.clear();
                    bannerList.addAll(list);
                    bannerAdapter.notifyDataSetChanged();
                    if (tvNoSearchData != null && tvNoSearchData.getVisibility() != View.GONE) {
                        tvNoSearchData.setVisibility(View.GONE);
                    }
                    if (bannerList.size() != 1) {
                        openSearchResults(etSearch.getText().toString().trim());
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (tvNoSearchData != null && tvNoSearchData.getVisibility() != View.VISIBLE) {
                    tvNoSearchData.setVisibility(View.VISIBLE);
                }
                bannerList.clear();
                bannerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Applies to every live search. No hits shows the label and empties the list. Otherwise the
     * list is replaced and the label hidden, and if there is exactly one hit its detail screen
     * opens and the overlay closes, so a query matching a single business jumps straight to it.
     */
    private void handleBanners(@NonNull List<BannerList> list) {
        if (list.size() == 0) {
            if (tvNoSearchData.getVisibility() != View.VISIBLE) {
                tvNoSearchData.setVisibility(View.VISIBLE);
            }
            bannerList.clear();
            bannerAdapter.notifyDataSetChanged();
        } else {
            bannerList.clear();
            bannerList.addAll(list);
            bannerList.clear();
            bannerList.addAll(list);
            bannerAdapter.notifyDataSetChanged();

            if (tvNoSearchData != null && tvNoSearchData.getVisibility() != View.GONE) {
                tvNoSearchData.setVisibility(View.GONE);
            }

            if (bannerList.size() == 1) {
                openDetail(bannerList.get(0).getId());
                flSearch.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Confirm works like the keyboard search key but without the no-results check, so even empty
     * text opens the results screen (saveSearchHistory then skips the empty name). Clear asks for
     * confirmation first. Tapping the overlay background hides the overlay.
     */
    @OnClick({R.id.tv_confirm, R.id.fl_search, R.id.tv_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                String searchName = etSearch.getText().toString().trim();
                openSearchResults(searchName);
                saveSearchHistory(searchName, "0");
                break;
            case R.id.tv_clear:
                showClearHistoryDialog();
                break;
            case R.id.fl_search:
                if (flSearch.getVisibility() != View.GONE) {
                    flSearch.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * The term goes under "search_content" as a Serializable, with "search_need" set to true,
     * before the slide transition.
     */
    private void openSearchResults(String searchName) {
        CommonUtil.hideKeyboard(etSearch, this);
        Intent intent = new Intent(this, SearchResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("search_content", searchName);
        bundle.putBoolean("search_need", true);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Clears the persisted history and the in-memory list, which then hides the history section.
     */
    private void clearHistory() {
        DataCache.getInstance(this).clearSearchHistory();
        historyList.clear();
        historyAdapter.setData(historyList);
        if (historyList.isEmpty()) {
            searchHistoryLayout.setVisibility(View.GONE);
        } else {
            searchHistoryLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses a confirm-dialog layout and hides its ll_price1 part. A touch outside does not close
     * the dialog. Confirm dismisses it and then clears the history; cancel only dismisses.
     */
    private void showClearHistoryDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_coupon, null);
        final Dialog dialog = new Dialog(this, R.style.dialog_style);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        TextView cancelPrice = contentView.findViewById(R.id.tv_cancel_price);
        TextView confirmPrice = contentView.findViewById(R.id.tv_confirm_price);
        TextView content = contentView.findViewById(R.id.tv_content);
        TextView title = contentView.findViewById(R.id.title);
        title.setText("提示");
        content.setText("确认删除全部历史记录？");

        contentView.findViewById(R.id.ll_price1).setVisibility(View.GONE);

        confirmPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                clearHistory();
            }
        });

        cancelPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * While the overlay is showing, back only hides it; a second back leaves the screen. The
     * top-left image routes here too.
     */
    @Override
    public void onBackPressed() {
        if (flSearch != null && flSearch.getVisibility() != View.GONE) {
            flSearch.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Disposes the latest live search so its callbacks no longer touch this screen's views after
     * it is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDestroy();
    }

}
