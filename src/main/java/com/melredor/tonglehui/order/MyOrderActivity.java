/*
 * Shows the logged-in user's orders in a pull-to-refresh list, with two drop-down panels for
 * choosing an order status or a time range. onCreate binds the views and sets up three adapters
 * and their click listeners. initData then reads the cached login to get the user id, and either
 * starts loadOrders or closes the screen. loadOrders sends statusFilter, userId and the current
 * timestamp to the order service, and replaces the shared orders list on the main thread; picking
 * a status entry changes statusFilter and reloads. onViewClicked keeps at most one panel open and
 * keeps the arrow icons matched to it, and tapping an order opens its detail screen.
 */
package com.melredor.tonglehui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.DetailActivity;
import com.melredor.tonglehui.adapter.OrderAdapter;
import com.melredor.tonglehui.adapter.SortOrderAdapter;
import com.melredor.tonglehui.applicatioin.ActivityStack;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.AllOrderBean;
import com.melredor.tonglehui.bean.FilterUrl;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.listener.ItemTouchListener;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.Logger;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class MyOrderActivity extends BaseActivity {
    @BindView(R.id.rv_order)
    RecyclerView rvOrder;
    @BindView(R.id.mFilterContentView)
    SwipeRefreshLayout srlRefresh;
    /**
     * Backing list shared with orderAdapter; it is cleared and refilled in place, so the adapter
     * keeps holding the same reference.
     */
    private List<AllOrderBean> orders = new ArrayList<>();
    private OrderAdapter orderAdapter;
    private String userId;
    /**
     * Handle of the running order request, kept so that a new load or onDestroy can dispose it.
     */
    private Disposable orderDisposable;
    @BindView(R.id.ll_sort_status)
    LinearLayout llSortStatus;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.ll_sort_time)
    LinearLayout llSortTime;
    @BindView(R.id.ll_sort)
    LinearLayout llSort;
    @BindView(R.id.rl_order_status)
    RecyclerView rlOrderStatus;
    @BindView(R.id.fl_order_status)
    FrameLayout flOrderStatus;
    @BindView(R.id.rl_order_time)
    RecyclerView rlOrderTime;
    @BindView(R.id.fl_order_time)
    FrameLayout flOrderTime;
    @BindView(R.id.activity_my_order)
    RelativeLayout activityMyOrder;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.iv_order_status)
    ImageView ivOrderStatus;
    @BindView(R.id.iv_order_time)
    ImageView ivOrderTime;
    @BindView(R.id.tv_no_order)
    TextView tvNoOrder;

    private SortOrderAdapter statusAdapter;
    private List<String> statusList = new ArrayList<>();
    private SortOrderAdapter timeAdapter;
    private List<String> timeList = new ArrayList<>();

    /**
     * Status key sent to the server. It starts as all and only the status panel's item listener
     * changes it.
     */
    private String statusFilter = "all";
    private Context context;
    /**
     * These labels are copied into statusList and timeList in initData. The status labels must
     * match the cases in the status listener's switch, or a pick falls to default and the previous
     * filter stays.
     */
    private String[] statusItems = {"全部订单", "已完成订单", "未支付订单", "已取消订单"};
    private String[] timeItems = {"全部订单", "本月订单", "半年内订单", "一年内订单"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        ButterKnife.bind(this);
        // Registers with the app-wide activity stack; onDestroy removes it again.
        ActivityStack.getInstance().push(this);
        // bindViews must run before initData, because initData calls notifyDataSetChanged on the
        // adapters created there.
        bindViews();
        initData();
    }

    private void bindViews() {
        setTitleText("我的订单");
        context = this;
        rvOrder.setLayoutManager(new LinearLayoutManager(context));
        rvOrder.setItemAnimator(new DefaultItemAnimator());
        rvOrder.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        orderAdapter = new OrderAdapter(context, orders);
        rvOrder.setAdapter(orderAdapter);
        srlRefresh.setColorSchemeColors(getResources().getColor(R.color.pink_ff6e6c), getResources().getColor(R.color.blue), getResources().getColor(R.color.yellow_star));
        // Pulling down reloads with whatever statusFilter is current.
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders();
            }
        });
        showContent();

        rlOrderStatus.setLayoutManager(new LinearLayoutManager(context));
        rlOrderStatus.setItemAnimator(new DefaultItemAnimator());
        rlOrderStatus.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        // Both panels use the same adapter type, each over its own list, which starts empty and is
        // filled in initData.
        statusAdapter = new SortOrderAdapter(context, statusList);
        rlOrderStatus.setAdapter(statusAdapter);

        rlOrderTime.setLayoutManager(new LinearLayoutManager(context));
        rlOrderTime.setItemAnimator(new DefaultItemAnimator());
        rlOrderTime.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        timeAdapter = new SortOrderAdapter(context, timeList);
        rlOrderTime.setAdapter(timeAdapter);
        statusAdapter.setClickListener(new ItemTouchListener() {
            @Override
            public void onItemPressed(View v, int position) {
                // Closes the panel, then maps the picked label to a status key. For example,
                // position 2 of statusList is the unpaid label, which gives unpay, and loadOrders
                // then sends it.
                flOrderStatus.setVisibility(View.GONE);
                String orderStatus = statusList.get(position);
                ivOrderStatus.setImageResource(R.drawable.triangle_down);
                switch (orderStatus) {
                    case "全部订单":
                        statusFilter = "all";
                        break;
                    case "未支付订单":
                        statusFilter = "unpay";
                        break;
                    case "已完成订单":
                        statusFilter = "payed";
                        break;
                    case "已取消订单":
                        statusFilter = "canceled";
                        break;
                    default:
                        break;
                }
                tvOrderStatus.setText(orderStatus);
                loadOrders();
            }

            @Override
            public void onItemReleased(View v, int position) {

            }
        });
        timeAdapter.setClickListener(new ItemTouchListener() {
            @Override
            public void onItemPressed(View v, int position) {
                // Hides the time panel and shows the chosen label in the time header, with its
                // arrow pointing down.
                flOrderTime.setVisibility(View.GONE);
                String timeFilter = timeList.get(position);
                tvOrderTime.setText(timeFilter);
                ivOrderTime.setImageResource(R.drawable.triangle_down);
            }

            @Override
            public void onItemReleased(View v, int position) {

            }
        });
        orderAdapter.setClickListener(new ItemTouchListener() {
            @Override
            public void onItemPressed(View v, int position) {
                // position indexes the shared orders list, so this relies on the adapter showing
                // that same list in the same order. The business id reaches DetailActivity under
                // the key business_id.
                String business_id = orders.get(position).getBusiness_id();
                Intent intent = new Intent(context, DetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("business_id", business_id);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onItemReleased(View v, int position) {

            }
        });
    }

    private void initData() {
        // Reads the cached login response. An entry containing the text true is taken as a valid
        // login and parsed for the consumer id.
        String info = DataCache.getInstance(context).get(Constants.LOGIN_PATH, "");
        if (info.contains("true")) {
            userId = AppGlobals.getGson().fromJson(info, PhoneLoginBean.class).getConsumer_info().getId();
            loadOrders();
        } else {
            // Without a valid login the screen closes, since every order request needs userId.
            AppUtils.showToast(context, "登录信息过期，请重新登录");
            finish();
        }

        // finish() does not end this method, so the panel lists are filled on both branches.
        for (int i = 0; i < statusItems.length; i++) {
            statusList.add(statusItems[i]);
        }
        statusAdapter.notifyDataSetChanged();

        for (int i = 0; i < timeItems.length; i++) {
            timeList.add(timeItems[i]);
        }
        timeAdapter.notifyDataSetChanged();
    }

    private void loadOrders() {
        // Disposing the request still in flight keeps a slower, earlier response from overwriting
        // the list after a new filter is picked.
        if (orderDisposable != null) {
            orderDisposable.dispose();
        }
        showContent();
        // The spinner shown here is turned off in onNext or onError.
        srlRefresh.setRefreshing(true);
        String createTime = AppUtils.getCurrentTimestamp();
        Logger.logError(MyOrderActivity.class, statusFilter + ":" + userId + ":" + createTime);
        ApiClient.createService(ApiService.class).getOrdersByStatus(statusFilter, userId, createTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject<List<AllOrderBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        orderDisposable = disposable;
                    }

                    @Override
                    public void onNext(@NonNull List<AllOrderBean> allOrderBeen) {
                        // srlRefresh is null-checked because unbinding clears the bound view
                        // fields, and a response can arrive after that.
                        if (srlRefresh != null) {
                            srlRefresh.setRefreshing(false);
                        }
                        // Replaces the list's contents rather than the list object. The
                        // empty-result label is then shown for an empty result and hidden
                        // otherwise.
                        orders.clear();
                        orders.addAll(allOrderBeen);
                        orderAdapter.notifyDataSetChanged();
                        if (allOrderBeen == null || allOrderBeen.size() == 0) {
                            showNoOrder();
                        } else {
                            showContent();
                            tvNoOrder.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On failure the spinner stops and the error state is shown; the list
                        // keeps its previous contents.
                        showError();
                        if (srlRefresh != null) {
                            srlRefresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    // State queries of the subscriber itself; not used here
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
                    protected void subscribeActual(Observer observer) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing first stops a pending response from touching the views of a destroyed screen.
        if (orderDisposable != null) {
            orderDisposable.dispose();
        }
        super.onDestroy();
        // Clears the shared FilterUrl state and drops this activity from the stack.
        FilterUrl.instance().clear();
        ActivityStack.getInstance().removeActivity(this);
    }

    @OnClick({R.id.ll_sort, R.id.ll_sort_status, R.id.fl_order_status, R.id.fl_order_time})
    public void onViewClicked(View view) {
        // At most one panel is open at a time. Each header toggles its own panel and hides the
        // other; the open panel's arrow points up and the other arrow points down.
        switch (view.getId()) {
            case R.id.ll_sort_status:
                if (flOrderStatus.getVisibility() != View.VISIBLE) {
                    flOrderStatus.setVisibility(View.VISIBLE);
                    ivOrderStatus.setImageResource(R.drawable.triangle_up);
                    ivOrderTime.setImageResource(R.drawable.triangle_down);
                } else {
                    flOrderStatus.setVisibility(View.GONE);
                    ivOrderStatus.setImageResource(R.drawable.triangle_down);
                    ivOrderTime.setImageResource(R.drawable.triangle_down);
                }
                if (flOrderTime.getVisibility() != View.GONE) {
                    flOrderTime.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_sort:
                if (flOrderStatus.getVisibility() != View.GONE) {
                    flOrderStatus.setVisibility(View.GONE);
                }
                if (flOrderTime.getVisibility() != View.VISIBLE) {
                    flOrderTime.setVisibility(View.VISIBLE);
                    ivOrderStatus.setImageResource(R.drawable.triangle_down);
                    ivOrderTime.setImageResource(R.drawable.triangle_up);
                } else {
                    flOrderTime.setVisibility(View.GONE);
                    ivOrderStatus.setImageResource(R.drawable.triangle_down);
                    ivOrderTime.setImageResource(R.drawable.triangle_down);
                }
                break;
            // A click on either panel frame closes both panels. For example, tapping the status
            // frame while it is open hides it and resets both arrows.
            case R.id.fl_order_status:
                if (flOrderStatus.getVisibility() != View.GONE) {
                    flOrderStatus.setVisibility(View.GONE);
                }
                if (flOrderTime.getVisibility() != View.GONE) {
                    flOrderTime.setVisibility(View.GONE);
                }
                ivOrderStatus.setImageResource(R.drawable.triangle_down);
                ivOrderTime.setImageResource(R.drawable.triangle_down);
                break;
            case R.id.fl_order_time:
                if (flOrderStatus.getVisibility() != View.GONE) {
                    flOrderStatus.setVisibility(View.GONE);
                }
                if (flOrderTime.getVisibility() != View.GONE) {
                    flOrderTime.setVisibility(View.GONE);
                }
                ivOrderStatus.setImageResource(R.drawable.triangle_down);
                ivOrderTime.setImageResource(R.drawable.triangle_down);
                break;
            default:
                break;
        }
    }

    /**
     * Only shows the empty label; loadOrders hides it again when a later result has orders.
     */
    private void showNoOrder() {
        tvNoOrder.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        loadOrders();
    }
}
