/*
 * Reads the stored login record to get the consumer id, then fetches that consumer's orders on an
 * IO thread and shows them in a RecyclerView. onCreate must run initViews before loadOrders,
 * because initViews sets consumerId, builds the adapter and may finish the activity when no valid
 * login is stored. Each successful response clears the orders list and refills it in place, then
 * notifies the adapter. The request and the bus subscription both go into one CompositeDisposable,
 * which onDestroy disposes.
 */
package com.melredor.tonglehui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.adapter.UserOrderAdapter;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.bean.UserOrderListBean;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.listener.OnItemClickListener;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.RxBus;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Lists the signed-in consumer's orders. It reloads them on pull-to-refresh, on onRetry and on
 * bus events of type 10, and opens a screen for a tapped order according to its status.
 */
public class UserOrderActivity extends BaseActivity {

    /**
     * Made visible with a placeholder text only when a response holds no orders, and hidden after
     * any non-empty response.
     */
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    /**
     * Set to this in initViews and used for the cache, toasts, the adapter and the intents.
     */
    private Context context;
    private UserOrderAdapter adapter;
    /**
     * Stays empty until initViews parses the login record; loadOrders sends it as the request's
     * only argument.
     */
    private String consumerId = "";
    /**
     * This same list object is handed to the adapter in initViews and is only cleared and refilled
     * in place, never reassigned; the click handler indexes it by the clicked position.
     */
    private List<UserOrderListBean.OrderListBean> orders = new ArrayList<>();
    /**
     * After onDestroy disposes it, RxJava disposes any disposable added later at once, so a late
     * onSubscribe cannot keep a request alive.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_order);
        ButterKnife.bind(this);
        initViews();
        // adapter is null only when initViews finished the activity for lack of a valid login, so
        // no request is sent in that case.
        if (adapter != null) {
            loadOrders();
        }
        subscribeRefresh();
    }

    @Override
    protected void onDestroy() {
        // Disposing before the superclass teardown stops pending responses and bus events from
        // being delivered to this activity's views.
        disposables.dispose();
        super.onDestroy();
    }

    private void initViews() {
        setTitleText("我的订单");
        context = this;
        // The stored login record is JSON text. It is parsed only when it contains both "true" and
        // "consumer_info", which is a plain substring check made before any parsing.
        String loginInfo = DataCache.getInstance(context).get(Constants.LOGIN_PATH, "");
        if (loginInfo != null && loginInfo.contains("true") && loginInfo.contains("consumer_info")) {
            PhoneLoginBean.ConsumerInfoBean consumerInfo = AppGlobals.getGson().fromJson(loginInfo, PhoneLoginBean.class).getConsumer_info();
            consumerId = consumerInfo.getId();
        } else {
            AppUtils.showToast(context, "登录信息过期，请重新登录！");
            // finish() does not leave this method by itself; the return below keeps the list,
            // adapter and listeners from being set up.
            finish();
            return;
        }
        rvData.setLayoutManager(new LinearLayoutManager(context));
        adapter = new UserOrderAdapter(context, orders);
        rvData.setAdapter(adapter);
        rvData.setItemAnimator(new DefaultItemAnimator());
        // Sets the spinner colours shown during a refresh.
        srlRefresh.setColorSchemeColors(getResources().getColor(R.color.pink_ff6e6c)
                , getResources().getColor(R.color.blue)
                , getResources().getColor(R.color.yellow_star));
        // A pull gesture runs the same full reload as onCreate, onRetry and the bus event.
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders();
            }
        });
        adapter.setItemListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                ImageView courseImage = v.findViewById(R.id.iv_course_img);
                Intent intent = null;
                Bundle bundle = new Bundle();
                // The position is used directly as an index into orders.
                UserOrderListBean.OrderListBean orderListBean = orders.get(position);
                // Status and type are compared as strings, and a null status makes this switch
                // throw NullPointerException. Example: status "0" with type "7" opens
                // PayedCourseOrActivityOrderActivity, status "0" with type "1" opens
                // PayedNewOrderActivity, and status "2" opens UserOrderDetailActivity.
                switch (orderListBean.getStatus()) {
                    case "0":
                        // The constant comes first in equals, so a null type falls through to
                        // PayedNewOrderActivity.
                        if ("4".equals(orderListBean.getType()) || "7".equals(orderListBean.getType())) {
                            intent = new Intent(context, PayedCourseOrActivityOrderActivity.class);
                        } else {
                            intent = new Intent(context, PayedNewOrderActivity.class);
                        }
                        break;
                    case "2":
                        intent = new Intent(context, UserOrderDetailActivity.class);
                        break;
                    default:
                        break;
                }
                // Orders in any other status have no screen to open
                if (intent == null) {
                    return;
                }
                // The whole bean travels as a Serializable extra under ORDER_COURSE_PAGE, the key
                // UserOrderDetailActivity reads it back from.
                bundle.putSerializable(Constants.ORDER_COURSE_PAGE, orderListBean);
                intent.putExtras(bundle);
                // The tapped row's iv_course_img view is the shared element of the scene
                // transition, under the name "shareOrderPic".
                startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(UserOrderActivity.this, courseImage, "shareOrderPic").toBundle());
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
    }

    /**
     * Shows the list and the spinner before the request; the spinner is the only progress shown,
     * and both a response and an error stop it.
     */
    private void loadOrders() {
        showContent();
        srlRefresh.setRefreshing(true);
        ApiService apiService = ApiClient.createService(ApiService.class);
        // The request runs on the IO scheduler and all callbacks, including the view updates, run
        // on the main thread.
        apiService.getOrders(consumerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subject() {
            // Used only as an observer; the subject members do nothing
            @Override
            public void onNext(@NonNull Object data) {
                showOrders((UserOrderListBean) data);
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
            protected void subscribeActual(Observer observer) {

            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Registers the request so onDestroy can cancel it.
                disposables.add(d);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // On failure only the loading state and the spinner are stopped; the orders
                // already listed stay unchanged and no message is shown here.
                hideLoading();
                if (srlRefresh != null) {
                    srlRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onComplete() {

            }

            // Called from onNext with the cast response. It stops the spinner, then replaces the
            // list contents. Example: with 5 orders listed and a response holding 0, the list is
            // cleared, the adapter is notified and the placeholder text appears. If getOrderList
            // returns null, ArrayList.addAll throws NullPointerException.
            public void showOrders(@NonNull UserOrderListBean data) {
                if (srlRefresh != null) {
                    srlRefresh.setRefreshing(false);
                }
                // Logs the response through its toString.
                Logger.logInfo("order is " + data);
                if (data != null) {
                    orders.clear();
                    orders.addAll(data.getOrderList());
                    adapter.notifyDataSetChanged();
                    if (orders.size() == 0) {
                        tvNoData.setText("暂无订单");
                        tvNoData.setVisibility(View.VISIBLE);
                    } else {
                        tvNoData.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void subscribeRefresh() {
        // map casts each bus item to HomeItemData, so the cast assumes that everything posted on
        // the bus has that type. Only items whose type is 10 trigger a reload, and all others are
        // ignored.
        disposables.add(RxBus.getInstance().asObservable()
                .map(new Function<Object, HomeItemData>() {
                    @Override
                    public HomeItemData apply(@NonNull Object object) throws Exception {
                        return (HomeItemData) object;
                    }
                })
                .subscribe(new Consumer<HomeItemData>() {
                    @Override
                    public void accept(@NonNull HomeItemData bean) throws Exception {
                        if (bean.getType() == 10) {
                            loadOrders();
                        }
                    }
                }));
    }

    @Override
    protected void onRetry() {
        // Runs BaseActivity's retry handling first, then sends the request again with the current
        // consumerId.
        super.onRetry();
        loadOrders();
    }
}
