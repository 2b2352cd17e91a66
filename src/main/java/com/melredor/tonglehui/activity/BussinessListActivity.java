/*
 * Shows a paged, pull-to-refresh list of businesses fetched from ApiService.businessList, sorted
 * by one of four header filters. onCreate binds the views, then calls initView to wire the
 * adapter, the bottom-of-list callback and the refresh listener, then initData to pick a city code
 * and load page one. loadBusinesses resets pageNo to 1, cancels any pending request and replaces
 * the contents of the shared businessList; loadMoreBusinesses advances pageNo and appends. Header
 * clicks in onViewClicked rewrite sortField, sortOrder and the four selection flags, then reload
 * from page one. Both loaders set the adapter's hasMore flag, which gates further page loads.
 */
package com.melredor.tonglehui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.adapter.CategoryItemAdapter;
import com.melredor.tonglehui.applicatioin.ActivityStack;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.BusinessList;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.view.SuperRecyclerView;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 功能描述 : 商家分类列表
 */
public class BussinessListActivity extends BaseActivity {
	@BindView(R.id.rv_category)
	SuperRecyclerView rvCategory;
	@BindView(R.id.tv_distance)
	TextView tvDistance;
	@BindView(R.id.tv_price)
	TextView tvPrice;
	@BindView(R.id.tv_sales_count)
	TextView tvSalesCount;
	@BindView(R.id.tv_score)
	TextView tvScore;
	@BindView(R.id.fl_distance)
	FrameLayout flDistance;
	@BindView(R.id.fl_price)
	FrameLayout flPrice;
	@BindView(R.id.fl_sales_count)
	FrameLayout flSalesCount;
	@BindView(R.id.fl_score)
	FrameLayout flScore;
	@BindView(R.id.tv_no_order)
	TextView tvNoOrder;
	@BindView(R.id.srl_refresh)
	SwipeRefreshLayout srlRefresh;

	/**
	 * The same list object is handed to the adapter in initView and is afterwards only changed in
	 * place by clear and addAll, never reassigned.
	 */
	private List<BusinessList> businessList = new ArrayList<>();

	private CategoryItemAdapter adapter;
	//类别ID
	private String categoryId = "";
	private String regionId = "";
	/**
	 * Stays null until initData matches Constants.city; any city other than the two listed there
	 * leaves it null.
	 */
	private String cityCode;
	//distance/price/sales_count/score
	private String sortField = "distance";
	//inc/desc
	private String sortOrder = "inc";

	/**
	 * Toggle flags for the four sort headers; onViewClicked resets all but the clicked one, so at
	 * most one is true at a time. All start false even though sortField starts as distance, so the
	 * first distance click keeps distance ascending and only adds the highlight.
	 */
	private boolean distanceSelected = false, priceSelected = false, salesCountSelected = false, scoreSelected = false;

	/**
	 * A page shorter than this ends paging: 7 results set hasMore to false, while exactly 10 set
	 * it to true and the next, possibly empty, page decides.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * 1-based page index; loadBusinesses resets it to 1 and loadMoreBusinesses increments it
	 * before each request.
	 */
	private int pageNo = 1;
	/**
	 * Handles to the in-flight first-page and next-page requests, captured in each observer's
	 * onSubscribe so a reload or onDestroy can cancel them.
	 */
	private Disposable loadDisposable;
	private Disposable loadMoreDisposable;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bussiness_list);
		ButterKnife.bind(this);
		ActivityStack.getInstance().push(this);

		context = this;
		// initView must run before initData, because the first load uses the adapter that initView
		// creates.
		initView();
		initData();
	}

	private void initView() {
		rvCategory.setLayoutManager(new LinearLayoutManager(context));
		rvCategory.setItemAnimator(new DefaultItemAnimator());
		adapter = new CategoryItemAdapter(context, businessList);
		rvCategory.setAdapter(adapter);
		//加载更多
		rvCategory.setOnBottomCallback(new SuperRecyclerView.OnBottomCallback() {

			@Override
			public void onBottom() {
				// Requests the next page only while the last response filled a whole page; both
				// loaders set this flag.
				if (adapter.getHasMore()) {
					loadMoreBusinesses(cityCode, categoryId, regionId, sortField, sortOrder);
				}
			}
		});
		srlRefresh.setColorSchemeColors(getResources().getColor(R.color.pink_ff6e6c),
				getResources().getColor(R.color.blue), getResources().getColor(R.color.yellow_star));
		srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts from page one with the current sort, discarding any pages
				// already appended.
				loadBusinesses(cityCode, categoryId, regionId, sortField, sortOrder);
			}
		});
	}

	private void initData() {
		switch (Constants.city) {
			case "北京":
				cityCode = "1";
				break;
			case "上海":
				cityCode = "7";
				break;
		}
		setTitleText("商家");
		loadBusinesses(cityCode, categoryId, regionId, sortField, sortOrder);
	}

	/**
	 * Forwards its five string arguments to businessList in the order received, followed by
	 * longitude, latitude, the page number and PAGE_SIZE.
	 */
	public void loadBusinesses(String regionId, String categoryId, String cityCode, String sortField, String sortOrder) {
		showContent();
		srlRefresh.setRefreshing(true);
		ApiService apiService = ApiClient.createService(ApiService.class);
		String lati = "";
		// A coordinate of exactly 0 is treated as unknown and sent as an empty string; otherwise
		// its decimal string form is sent, e.g. 39.9 becomes "39.9".
		if (Constants.latitude != 0) {
			lati = Constants.latitude + "";
		}
		String longi = "";
		if (Constants.longitude != 0) {
			longi = Constants.longitude + "";
		}
		// Resets paging before the request so a later bottom scroll asks for page 2 of the new
		// result set.
		pageNo = 1;
		// Cancelling both pending requests keeps a response for an older sort or page from
		// arriving after this one and overwriting or appending to the new list.
		if (loadDisposable != null) {
			loadDisposable.dispose();
		}
		if (loadMoreDisposable != null) {
			loadMoreDisposable.dispose();
		}
		Logger.logError(BussinessListActivity.class, regionId + ":" + categoryId + ":" + cityCode + ":" + sortField + ":" + sortOrder + ":" + lati + ":" + longi);
		// Runs the request on the io scheduler and delivers results on the main thread, where the
		// views and adapter are touched.
		apiService.businessList(regionId, categoryId, cityCode, sortField, sortOrder, longi,
				lati, pageNo, PAGE_SIZE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subject<List<BusinessList>>() {
					@Override
					public void onNext(@NonNull List<BusinessList> businesses) {
						// The null check covers the binding's unbind having cleared this view
						// field.
						if (srlRefresh != null) {
							srlRefresh.setRefreshing(false);
						}
						// Replaces rather than appends, since this response is always page 1.
						businessList.clear();
						businessList.addAll(businesses);
						// An empty first page shows the tvNoOrder placeholder and stops paging.
						if (businesses != null && businesses.size() > 0) {
							tvNoOrder.setVisibility(View.GONE);
							if (businesses.size() < PAGE_SIZE) {
								adapter.setHasMore(false);
							} else {
								adapter.setHasMore(true);
							}
						} else {
							tvNoOrder.setVisibility(View.VISIBLE);
							adapter.setHasMore(false);
						}
					}

					@Override
					public void onError(@NonNull Throwable e) {
						if (srlRefresh != null) {
							srlRefresh.setRefreshing(false);
						}
						// The list is cleared and paging disabled only while tvNoOrder is still
						// bound.
						if (tvNoOrder != null) {
							businessList.clear();
							adapter.setHasMore(false);
							tvNoOrder.setVisibility(View.VISIBLE);
						}
						Logger.logError(BussinessListActivity.class, e.getLocalizedMessage() + "：" + e.getMessage());
					}

					@Override
					public void onComplete() {
					}

					@Override
					public void onSubscribe(@NonNull Disposable disposable) {
						// Stored so the next loadBusinesses call or onDestroy can cancel this
						// request.
						loadDisposable = disposable;
					}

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
				});
	}

	/**
	 * Sends the same request as loadBusinesses with arguments forwarded in order, but for the next
	 * page: it neither resets pageNo nor cancels earlier requests nor touches the refresh spinner.
	 */
	public void loadMoreBusinesses(String regionId, String categoryId, String cityCode, String sortField, String sortOrder) {
		ApiService apiService = ApiClient.createService(ApiService.class);
		String lati = "";
		if (Constants.latitude != 0) {
			lati = Constants.latitude + "";
		}
		String longi = "";
		if (Constants.longitude != 0) {
			longi = Constants.longitude + "";
		}
		// Incremented before the request, so the first call after a reload asks for page 2.
		pageNo++;
		Logger.logError(BussinessListActivity.class, regionId + ":" + categoryId + ":" + cityCode + ":" + sortField + ":" + sortOrder + ":" + lati + ":" + longi);
		apiService.businessList(regionId, categoryId, cityCode, sortField, sortOrder, longi, lati, pageNo, PAGE_SIZE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subject<List<BusinessList>>() {
					@Override
					public void onNext(@NonNull List<BusinessList> businesses) {
						// Appends to the rows already loaded, with the same hasMore rule as page
						// one: e.g. 10 results keep paging on and 3 turn it off.
						businessList.addAll(businesses);
						if (businesses != null && businesses.size() > 0) {
							if (businesses.size() < PAGE_SIZE) {
								adapter.setHasMore(false);
							} else {
								adapter.setHasMore(true);
							}
						} else {
							adapter.setHasMore(false);
						}
					}

					@Override
					public void onError(@NonNull Throwable e) {
						// A failed page shows a toast and turns paging off until the next full
						// reload sets hasMore again.
						AppUtils.showToast(context, "网络异常！");
						adapter.setHasMore(false);
						Logger.logError(BussinessListActivity.class, e.getLocalizedMessage() + ":" + e.getMessage());
					}

					@Override
					public void onComplete() {
					}

					@Override
					public void onSubscribe(@NonNull Disposable disposable) {
						// Only the latest next-page request is kept; loadBusinesses and onDestroy
						// cancel it.
						loadMoreDisposable = disposable;
					}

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
				});
	}

	@OnClick({R.id.fl_distance, R.id.fl_price, R.id.fl_sales_count, R.id.fl_score})
	public void onViewClicked(View view) {
		// Each case resets the other three flags, clears the sort, resets the price label to its
		// up arrow and every header colour to black, then applies the clicked header.
		switch (view.getId()) {
			case R.id.fl_distance:
				priceSelected = false;
				salesCountSelected = false;
				scoreSelected = false;
				sortField = "";
				sortOrder = "";
				tvPrice.setText("价格↑");
				tvDistance.setTextColor(getResources().getColor(R.color.text_black));
				tvScore.setTextColor(getResources().getColor(R.color.text_black));
				tvSalesCount.setTextColor(getResources().getColor(R.color.text_black));
				tvPrice.setTextColor(getResources().getColor(R.color.text_black));
				// Distance toggles: the first click sorts by distance inc and highlights it, and a
				// second click clears sortField and sortOrder to empty strings.
				if (!distanceSelected) {
					sortField = "distance";
					distanceSelected = true;
					sortOrder = "inc";
					tvDistance.setSelected(true);
					tvDistance.setTextColor(getResources().getColor(R.color.pink_ff6e6c));
				} else {
					sortField = "";
					sortOrder = "";
					sortOrder = "";
					distanceSelected = false;
				}
				break;
			case R.id.fl_price:
				distanceSelected = false;
				salesCountSelected = false;
				scoreSelected = false;
				sortField = "";
				sortOrder = "";
				tvPrice.setText("价格↑");
				tvDistance.setTextColor(getResources().getColor(R.color.text_black));
				tvScore.setTextColor(getResources().getColor(R.color.text_black));
				tvSalesCount.setTextColor(getResources().getColor(R.color.text_black));
				tvPrice.setTextColor(getResources().getColor(R.color.text_black));
				// Price never clears the sort. Clicks alternate between price desc (down-arrow
				// label, priceSelected true) and price inc (up-arrow label, priceSelected false),
				// and the label stays highlighted both ways; e.g. three clicks give desc, inc,
				// desc.
				if (!priceSelected) {
					sortField = "price";
					priceSelected = true;
					sortOrder = "desc";
					tvPrice.setText("价格↓");
					tvPrice.setTextColor(getResources().getColor(R.color.pink_ff6e6c));
				} else {
					sortField = "price";
					sortOrder = "inc";
					priceSelected = false;
					tvPrice.setText("价格↑");
					tvPrice.setTextColor(getResources().getColor(R.color.pink_ff6e6c));
				}
				break;
			case R.id.fl_sales_count:
				distanceSelected = false;
				priceSelected = false;
				scoreSelected = false;
				sortField = "";
				sortOrder = "";
				tvPrice.setText("价格↑");
				tvDistance.setTextColor(getResources().getColor(R.color.text_black));
				tvScore.setTextColor(getResources().getColor(R.color.text_black));
				tvSalesCount.setTextColor(getResources().getColor(R.color.text_black));
				tvPrice.setTextColor(getResources().getColor(R.color.text_black));
				// Sales count, and score below, toggle like distance but sort desc while active.
				if (!salesCountSelected) {
					sortField = "sales_count";
					sortOrder = "desc";
					salesCountSelected = true;
					tvSalesCount.setTextColor(getResources().getColor(R.color.pink_ff6e6c));
				} else {
					sortField = "";
					sortOrder = "";
					salesCountSelected = false;
				}
				break;
			case R.id.fl_score:
				distanceSelected = false;
				priceSelected = false;
				salesCountSelected = false;
				sortField = "";
				sortOrder = "";
				tvPrice.setText("价格↑");
				tvDistance.setTextColor(getResources().getColor(R.color.text_black));
				tvScore.setTextColor(getResources().getColor(R.color.text_black));
				tvSalesCount.setTextColor(getResources().getColor(R.color.text_black));
				tvPrice.setTextColor(getResources().getColor(R.color.text_black));
				if (!scoreSelected) {
					sortField = "score";
					sortOrder = "desc";
					scoreSelected = true;
					tvScore.setTextColor(getResources().getColor(R.color.pink_ff6e6c));
				} else {
					sortField = "";
					sortOrder = "";
					scoreSelected = false;
				}
				break;
		}
		// Every header click reloads from page one with the new sort.
		loadBusinesses(cityCode, categoryId, regionId, sortField, sortOrder);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Replaces the exit animation with left_in and right_out after the default back handling.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with push in onCreate so ActivityStack drops this activity once it is
		// destroyed.
		ActivityStack.getInstance().removeActivity(this);
		// Cancels pending requests so their callbacks do not touch this activity's views or
		// adapter after it is destroyed.
		if (loadDisposable != null) {
			loadDisposable.dispose();
		}
		if (loadMoreDisposable != null) {
			loadMoreDisposable.dispose();
		}
	}

	@Override
	protected void onRetry() {
		super.onRetry();
		// Retry repeats the first-page load with the current filters and sort.
		loadBusinesses(cityCode, categoryId, regionId, sortField, sortOrder);
	}
}
