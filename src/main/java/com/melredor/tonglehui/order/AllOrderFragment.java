/*
 * Shows the signed-in user's complete order list, lets the user open a payment or detail screen
 * for an order, and sends rebate requests to the server. onCreateView binds the views, then
 * onViewCreated runs setupOrderList, which reads the cached login JSON, builds the adapter and
 * listeners, and triggers the first loadOrders only when that setup succeeded. loadOrders,
 * applyRebate and applyRefund make Retrofit-style calls on the IO scheduler, handle results on the
 * main thread, and refill the one orders list that the adapter renders. Every subscription goes
 * into a single CompositeDisposable that onDestroyView clears, and private helpers switch among
 * the loading, content, error and empty panes.
 */
package com.melredor.tonglehui.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.adapter.NewOrderAdapter;
import com.melredor.tonglehui.base.BaseFragment;
import com.melredor.tonglehui.bean.AllOrderBean;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.bean.RefundBean;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.RxBus;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.listener.ItemTouchListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.Subject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import io.reactivex.schedulers.Schedulers;

/**
 * 全部订单
 */
public class AllOrderFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Host activity, cast in onViewCreated; it serves as the Context for dialogs, toasts and
     * intents, and is finished when the login check fails. The cast throws ClassCastException if
     * the fragment is hosted by any other activity type.
     */
    private MyOrder1Activity activity;
    /**
     * Three of the four mutually exclusive panes; showLoading, showContent, showError, showEmpty
     * and retryLoad each set the whole group at once.
     */
    private LinearLayout errorLayout, noDataLayout, loadingLayout;
    private FrameLayout contentLayout;
    private ImageView loadingImage;
    private TextView noTipsText, noDataText;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NewOrderAdapter adapter;
    /**
     * The same list instance is handed to NewOrderAdapter, so loadOrders refills it in place with
     * clear and addAll; assigning a new list would leave the adapter drawing the old one.
     */
    private List<AllOrderBean> orders = new ArrayList<>();
    private RotateAnimation loadingAnimation;
    /**
     * Holds the network and event-bus subscriptions so onDestroyView can cancel them all with one
     * call.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private boolean isViewCreated;
    private boolean isLoaded;
    /**
     * Consumer id parsed from the cached login JSON and sent with every order, rebate and refund
     * request; it stays null if the login check fails.
     */
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before inflation so loadData can tell that the views exist.
        isViewCreated = true;
        View root = inflater.inflate(R.layout.fragment_all_order, container, false);
        loadingLayout = root.findViewById(R.id.ll_loading);
        loadingImage = root.findViewById(R.id.iv_loading);
        noTipsText = root.findViewById(R.id.tv_no_tips);
        noDataText = root.findViewById(R.id.tv_no_data);
        errorLayout = root.findViewById(R.id.ll_error_refresh);
        // The fragment is the click handler for the error pane; onClick routes that id to
        // retryLoad.
        errorLayout.setOnClickListener(this);
        noDataLayout = root.findViewById(R.id.ll_no_data);
        contentLayout = root.findViewById(R.id.fl_content);
        recyclerView = root.findViewById(R.id.rv_data);
        refreshLayout = root.findViewById(R.id.srl_refresh);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigned here rather than in onCreateView, so every helper that uses activity depends on
        // onViewCreated having run first.
        activity = (MyOrder1Activity) getActivity();
        // showLoading builds loadingAnimation, which retryLoad later restarts; showContent then
        // immediately hides the spinner again, so the list pane is what appears.
        showLoading();
        showContent();
        setupOrderList();
        // adapter is only created when the login check passes; on failure setupOrderList has
        // already finished the activity, so no request is sent.
        if(adapter != null) loadOrders();
    }

    private void setupOrderList() {
        noDataText.setText("暂无订单");
        // Registered before the login check, so the bus subscription exists on both paths; it is
        // released with the others in onDestroyView.
        subscribeRefreshEvent();
        String userInfo = DataCache.getInstance(activity).get(Constants.LOGIN_PATH, "");
        // A plain substring test on the raw cached JSON, not a parsed field; the empty-string
        // default fails it and leads to the toast and finish branch.
        if(userInfo != null && userInfo.contains("true")) {
            userId = AppGlobals.getGson().fromJson(userInfo, PhoneLoginBean.class).getConsumer_info().getId();
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(adapter = new NewOrderAdapter(activity, orders));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The three colours cycle in the pull-to-refresh spinner.
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.pink_ff6e6c), getResources().getColor(R.color.blue), getResources().getColor(R.color.yellow_star));
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A swipe reloads the full list; loadOrders turns the indicator off again in
                    // onNext or onError.
                    loadOrders();
                }
            });
            adapter.setClickListener(new ItemTouchListener() {
                @Override
                public void onItemPressed(View view, int position) {
                    // position indexes the shared orders list, which stays aligned with the rows
                    // because every refill is followed by notifyDataSetChanged.
                    String businessId = orders.get(position).getBusiness_id();
                    ImageView shareImage = view.findViewById(R.id.iv_course_img);
                    // Status 2 opens PayOrderActivity and every other status opens
                    // OrderDetailActivity; both receive the same bundle, holding the order object
                    // under ORDER_COURSE_PAGE and its business id.
                    if(orders.get(position).getStatus() == 2) {
                        Intent intent = new Intent(activity, PayOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(Constants.ORDER_COURSE_PAGE, (Serializable) orders.get(position));
                        bundle.putString("business_id", businessId);
                        intent.putExtras(bundle);
                        // Shared-element transition from the row's course image; the target screen
                        // needs a view with the same transition name, "shareOrderPic", for the
                        // image to animate across.
                        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, shareImage, "shareOrderPic").toBundle());
                    } else {
                        Intent intent = new Intent(activity, OrderDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(Constants.ORDER_COURSE_PAGE, (Serializable) orders.get(position));
                        bundle.putString("business_id", businessId);
                        intent.putExtras(bundle);
                        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, shareImage, "shareOrderPic").toBundle());
                    }
                }

                @Override
                public void onItemReleased(View view, int position) {

                }
            });
            adapter.setAwardClickListener(new ItemTouchListener() {
                @Override
                public void onItemPressed(View view, int position) {
                    // The award button passes the row's order id and stored money to the rebate
                    // dialog.
                    AllOrderBean bean = orders.get(position);
                    String orderId = bean.getOrder_id();
                    String rebateMoney = bean.getMoney();
                    showRebateDialog(orderId, rebateMoney);
                }

                @Override
                public void onItemReleased(View view, int position) {

                }
            });
        } else {
            AppUtils.showToast(activity, "登录信息过期，请重新登录！");
            activity.finish();
        }
    }

    /**
     * 显示返现对话框
     */
    private void showRebateDialog(final String orderId, String rebateMoney) {
        View view = View.inflate(activity, R.layout.dialog_award, null);
        final EditText input = view.findViewById(R.id.et_msg);
        new AlertDialog.Builder(activity)
                .setTitle("立即返现")
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String money = input.getText().toString().trim();
                        // Only input accepted by isValidIntegerId is sent; anything else,
                        // including an empty field, shows a toast, and the dialog closes without a
                        // request.
                        if(AppUtils.isValidIntegerId(money)) {
                            // The amount typed by the user, not the order's stored money, is what
                            // goes to the server.
                            applyRebate(orderId, money);
                        } else {
                            AppUtils.showToast(activity, "您输入的金额有误");
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .show();
    }

    private void applyRebate(String orderId, String rebateMoney) {
        // The progress dialog is dismissed in onNext or onError, or in onDestroyView if the view
        // goes away first.
        AppUtils.showProgressDialog(activity, "正在申请返现中...");
        AppUtils.getCurrentTimestamp();
        // The request runs on the IO scheduler, and observeOn moves its callbacks to the main
        // thread so they can touch views and dialogs.
        ApiClient.createService(ApiService.class)
                .writeCoursePrice(orderId, userId, rebateMoney)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject<RefundBean>() {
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
                    protected void subscribeActual(Observer<? super RefundBean> observer) {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        // Tracked so onDestroyView can cancel a request still in flight.
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull RefundBean refundBean) {
                        AppUtils.dismissProgressDialog();
                        // On success the server's message is shown, otherwise a fixed failure
                        // text; either way showMessageDialog reloads the list once it is
                        // confirmed.
                        if(refundBean.isRet()) {
                            showMessageDialog(refundBean.getMsg());
                        } else {
                            showMessageDialog("返现失败，请重试！");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On transport or parse errors the user gets a toast and the error is
                        // logged; the list is not reloaded.
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(activity, "网络异常，请检查网络！");
                        Logger.logError(AllOrderFragment.class, e.getMessage() + ":" + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void loadData() {
        // Both paths end without loading anything; orders are loaded from onViewCreated,
        // pull-to-refresh, bus events, dialog confirmations and retryLoad.
        if (!isViewCreated || userVisible) return;
    }

    private void loadOrders() {
        // Switches back to the list pane, so a reload started from the error pane shows the list
        // with the refresh indicator instead of the error view.
        showContent();
        // Turned on by hand because loadOrders is also called outside a swipe gesture.
        refreshLayout.setRefreshing(true);
        String timestamp = AppUtils.getCurrentTimestamp();
        ApiClient.createService(ApiService.class)
                .getOrdersByStatus("all", userId, timestamp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject<List<AllOrderBean>>() {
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
                    protected void subscribeActual(Observer<? super List<AllOrderBean>> observer) {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull List<AllOrderBean> orders) {
                        if(refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        // A null body leaves the existing rows untouched. The parameter shadows
                        // the field, so the qualified name is needed to reach the shared list.
                        if(orders != null) {
                            AllOrderFragment.this.orders.clear();
                            AllOrderFragment.this.orders.addAll(orders);
                            adapter.notifyDataSetChanged();
                            // Example: 3 rows shown and the server returns an empty list, so the
                            // list is cleared, the adapter is notified and noDataText becomes
                            // visible; the noDataLayout pane itself is not changed here.
                            if(orders.size() == 0) {
                                noDataText.setVisibility(View.VISIBLE);
                            } else {
                                noDataText.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Hides the list and shows the error pane, whose tap leads to retryLoad.
                        showError();
                        if(refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 申请退款
     */
    private void applyRefund(String orderId) {
        AppUtils.getCurrentTimestamp();
        // Logs the order and user ids before the refund request, using the error log level.
        Logger.logError(AllOrderFragment.class, "orderId=" + orderId + "::userId=" + userId);
        AppUtils.showProgressDialog(activity, "正在申请退款中...");
        // Same flow as applyRebate, but UserRefund takes only the order and user ids, and the
        // failure text refers to the refund.
        ApiClient.createService(ApiService.class)
                .UserRefund(orderId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject<RefundBean>() {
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
                    protected void subscribeActual(Observer<? super RefundBean> observer) {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull RefundBean refundBean) {
                        AppUtils.dismissProgressDialog();
                        if(refundBean.isRet()) {
                            showMessageDialog(refundBean.getMsg());
                        } else {
                            showMessageDialog("退款失败，请重试！");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(activity, "网络异常，请检查网络！");
                        Logger.logError(AllOrderFragment.class, e.getMessage() + ":" + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 显示消息对话框，确定后重新加载订单
     */
    private void showMessageDialog(String message) {
        // Not cancelable, so the user has to press OK, which reloads the list so it reflects the
        // server-side change.
        new AlertDialog.Builder(activity)
                .setTitle(message)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadOrders();
                    }
                })
                .show();
    }

    /**
     * Unlike showMessageDialog, this can be cancelled; only OK reloads the list.
     */
    private void showConfirmDialog(String message) {
        new AlertDialog.Builder(activity)
                .setTitle(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadOrders();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 订阅订单刷新事件
     */
    private void subscribeRefreshEvent() {
        // map casts every bus object to HomeItemData, so a bus event of any other type fails the
        // cast and ends this subscription.
        disposables.add(RxBus.getInstance().asObservable()
                .map(new Function<Object, HomeItemData>() {
                    @Override
                    public HomeItemData apply(@NonNull Object o) throws Exception {
                        return (HomeItemData) o;
                    }
                })
                .subscribe(new Consumer<HomeItemData>() {
                    @Override
                    public void accept(@NonNull HomeItemData itemData) throws Exception {
                        // Only type 10 triggers a reload; other event types are ignored.
                        if(itemData.getType() == 10) {
                            loadOrders();
                        }
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        // clear() disposes the current subscriptions but keeps the container usable, so a
        // recreated view can add new ones.
        disposables.clear();
        // Closes a progress dialog left open by a request whose callback will no longer run.
        AppUtils.dismissProgressDialog();
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // Only the error pane registers this fragment as its click listener.
        switch (view.getId()) {
            case R.id.ll_error_refresh:
                retryLoad();
                break;
        }
    }

    /**
     * 显示正在加载数据界面
     */
    private void showLoading() {
        // Each visibility guard only calls setVisibility when the state actually differs.
        if(contentLayout.getVisibility() != View.INVISIBLE) {
            contentLayout.setVisibility(View.INVISIBLE);
        }
        if(loadingLayout.getVisibility() != View.VISIBLE) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if(errorLayout.getVisibility() != View.GONE) {
            errorLayout.setVisibility(View.GONE);
        }
        if(noDataLayout.getVisibility() != View.GONE) {
            noDataLayout.setVisibility(View.GONE);
        }

        // Spins around the image's centre: 3000 ms per turn, linear, with 10 repeats, i.e. 11
        // turns or 33 seconds at most.
        loadingAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setDuration(3000);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setRepeatCount(10);
        loadingImage.setAnimation(loadingAnimation);
        loadingAnimation.startNow();
    }

    /**
     * 隐藏正在加载数据界面
     */
    private void hideLoading() {
        if(loadingLayout.getVisibility() != View.GONE) {
            loadingLayout.setVisibility(View.GONE);
        }
        if(loadingAnimation != null) {
            // Null check needed because hideLoading is reachable before showLoading has created
            // the animation.
            loadingAnimation.cancel();
        }
    }

    /**
     * 显示数据界面
     */
    private void showContent() {
        // hideLoading already sets loadingLayout to GONE, so the loadingLayout check below changes
        // nothing after it.
        hideLoading();
        if(contentLayout.getVisibility() != View.VISIBLE) {
            contentLayout.setVisibility(View.VISIBLE);
        }
        if(loadingLayout.getVisibility() != View.GONE) {
            loadingLayout.setVisibility(View.GONE);
        }
        if(errorLayout.getVisibility() != View.GONE) {
            errorLayout.setVisibility(View.GONE);
        }
        if(noDataLayout.getVisibility() != View.GONE) {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 数据加载失败，重新加载数据
     */
    private void retryLoad() {
        if(contentLayout.getVisibility() != View.INVISIBLE) {
            contentLayout.setVisibility(View.INVISIBLE);
        }
        if(loadingLayout.getVisibility() != View.VISIBLE) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if(errorLayout.getVisibility() != View.GONE) {
            errorLayout.setVisibility(View.GONE);
        }
        if(noDataLayout.getVisibility() != View.GONE) {
            noDataLayout.setVisibility(View.GONE);
        }
        // Reuses the animation created by showLoading during onViewCreated. loadOrders then calls
        // showContent, which hides this pane again, so only the swipe indicator stays visible
        // while the request runs.
        loadingAnimation.startNow();
        loadOrders();
    }

    /**
     * 加载数据失败
     */
    private void showError() {
        // The list pane is set INVISIBLE rather than GONE, so it keeps its layout space behind the
        // error pane.
        hideLoading();
        if(contentLayout.getVisibility() != View.INVISIBLE) {
            contentLayout.setVisibility(View.INVISIBLE);
        }
        if(loadingLayout.getVisibility() != View.GONE) {
            loadingLayout.setVisibility(View.GONE);
        }
        if(errorLayout.getVisibility() != View.VISIBLE) {
            errorLayout.setVisibility(View.VISIBLE);
        }
        if(noDataLayout.getVisibility() != View.GONE) {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示无数据界面
     */
    private void showEmpty() {
        hideLoading();
        // Unlike showError, the list pane is set GONE, so it takes no layout space while the
        // empty-state pane is shown.
        if(contentLayout.getVisibility() != View.GONE) {
            contentLayout.setVisibility(View.GONE);
        }
        if(loadingLayout.getVisibility() != View.GONE) {
            loadingLayout.setVisibility(View.GONE);
        }
        if(errorLayout.getVisibility() != View.GONE) {
            errorLayout.setVisibility(View.GONE);
        }
        if(noDataLayout.getVisibility() != View.VISIBLE) {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        // Sets the empty-state pane's tip text; this is separate from noDataText, which loadOrders
        // toggles inside the list pane.
        noTipsText.setText("暂无订单！");
    }
}
