/*
 * Shows the consumer's orders fetched with the status "canceled" in a swipe-to-refresh list, and
 * lets the user open an order or request a cash-back amount on it. onViewCreated calls
 * initContent, which reads the cached login JSON to get consumerId and build the adapter. Only
 * when that succeeds does loadOrders run; it fetches on an io thread and delivers on the main
 * thread, refilling the orders list that the adapter shares. Each network call registers its
 * Disposable in disposables, and onDestroyView clears them. The show* helpers switch among the
 * loading, content, error and empty layouts.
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
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.bean.RefundBean;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.listener.ItemTouchListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CanceledFragment extends BaseFragment implements View.OnClickListener {
    private MyOrder1Activity orderActivity;
    private FrameLayout contentLayout;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout loadingLayout;
    private ImageView loadingIcon;
    private TextView noTipsText;
    private TextView noDataText;
    private LinearLayout errorLayout;
    private LinearLayout emptyLayout;
    private RotateAnimation loadingAnimation;
    /**
     * The same instance is handed to NewOrderAdapter, so it is only changed in place with clear
     * and addAll, never reassigned. The pos values in the click listeners index into it.
     */
    private List<AllOrderBean> orders = new ArrayList<>();
    private NewOrderAdapter adapter;
    /**
     * Read from the cached login JSON in initContent and sent with every order and refund request.
     * It stays null when the login check fails.
     */
    private String consumerId;
    private boolean loaded;
    /**
     * Set as soon as the view is inflated. loadData tests it together with BaseFragment's
     * userVisible.
     */
    private boolean viewCreated;
    /**
     * Collects the Disposable of every request so onDestroyView can cancel calls still in flight.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewCreated = true;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_all_order, container, false);
        loadingLayout = view.findViewById(R.id.ll_loading);
        loadingIcon = view.findViewById(R.id.iv_loading);
        noTipsText = view.findViewById(R.id.tv_no_tips);
        noDataText = view.findViewById(R.id.tv_no_data);
        errorLayout = view.findViewById(R.id.ll_error_refresh);
        // This is the only view wired to onClick, which reacts only to this id.
        errorLayout.setOnClickListener(this);
        emptyLayout = view.findViewById(R.id.ll_no_data);
        contentLayout = view.findViewById(R.id.fl_content);
        recyclerView = view.findViewById(R.id.rv_data);
        refreshLayout = view.findViewById(R.id.srl_refresh);
        return view;
    }

    @Override
    protected void loadData() {
        // Orders are loaded from onViewCreated instead.
        if (viewCreated && !userVisible) {
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast throws ClassCastException unless the fragment is hosted by MyOrder1Activity.
        orderActivity = (MyOrder1Activity) getActivity();
        // showLoadingState must run first because it creates loadingAnimation, which retry
        // restarts without a null check. showContent then hides the loading layout again and
        // cancels the animation.
        showLoadingState();
        showContent();
        initContent();
        // adapter is still null when initContent found no valid login and finished the activity.
        // Skipping loadOrders then avoids a request with a null consumerId.
        if (adapter != null) {
            loadOrders();
        }
    }

    @Override
    public void onDestroyView() {
        // clear, not dispose, leaves the composite usable, so a recreated view can register new
        // requests. Pending callbacks are cancelled so they cannot touch views that are gone.
        disposables.clear();
        // A refund request may still have its progress dialog on screen.
        AppUtils.dismissProgressDialog();
        super.onDestroyView();
    }

    private void initContent() {
        noDataText.setText("暂无订单");
        // The default is an empty string when nothing is cached. The login counts as valid when
        // the raw JSON text contains "true" anywhere; this is a substring test, not a parsed
        // field.
        String loginObjStr = DataCache.getInstance(orderActivity).get(Constants.LOGIN_PATH,"");
        if(loginObjStr!= null && loginObjStr.contains("true")){
            PhoneLoginBean phoneLoginBean = AppGlobals.getGson().fromJson(loginObjStr, PhoneLoginBean.class);
            consumerId = phoneLoginBean.getConsumer_info().getId();
            recyclerView.setLayoutManager(new LinearLayoutManager(orderActivity));
            adapter = new NewOrderAdapter(orderActivity, orders);
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // These are the colours the refresh spinner cycles through.
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.pink_ff6e6c),
                    getResources().getColor(R.color.blue),
                    getResources().getColor(R.color.yellow_star));
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadOrders();
                }
            });

            adapter.setClickListener(new ItemTouchListener() {
                @Override
                public void onItemPressed(View itemView, int pos) {
                    ImageView courseImage = itemView.findViewById(R.id.iv_course_img);
                    String business_id = orders.get(pos).getBusiness_id();
                    // Status 2 opens PayOrderActivity and any other status opens
                    // OrderDetailActivity. Both receive the whole order under
                    // Constants.ORDER_COURSE_PAGE plus its business_id, with a shared-element
                    // transition on the course image named "shareOrderPic".
                    if(orders.get(pos).getStatus() == 2 ){
                        Intent intent = new Intent(orderActivity, PayOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(Constants.ORDER_COURSE_PAGE, (Serializable) orders.get(pos));
                        bundle.putString("business_id", business_id);
                        intent.putExtras(bundle);
                        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(orderActivity, courseImage, "shareOrderPic").toBundle());
                    }else{
                        Intent intent = new Intent(orderActivity, OrderDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(Constants.ORDER_COURSE_PAGE, (Serializable) orders.get(pos));
                        bundle.putString("business_id", business_id);
                        intent.putExtras(bundle);
                        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(orderActivity, courseImage, "shareOrderPic").toBundle());
                    }

                }

                @Override
                public void onItemReleased(View itemView, int pos) {

                }


            });

            // Opens the cash-back amount dialog for the pressed order's id.
            adapter.setAwardClickListener(new ItemTouchListener() {
                @Override
                public void onItemPressed(View itemView, int pos) {
                    //立即返现

                    AllOrderBean orderBean = orders.get(pos);
                    String order_id = orderBean.getOrder_id();
                    String money = orderBean.getMoney();
                    showRefundInputDialog(order_id, money);
                }

                @Override
                public void onItemReleased(View itemView, int pos) {

                }
            });
        }else{

            // With no valid login, the user is told the login has expired and the host activity is
            // closed. adapter stays null, so no order request is made.
            AppUtils.showToast(orderActivity,"登录信息过期，请重新登录！");
            orderActivity.finish();
        }




    }

    private void showRefundInputDialog(final String orderId, final String money) {
        View payReqView = View.inflate(orderActivity, R.layout.dialog_award, null);
        final EditText input = payReqView.findViewById(R.id.et_msg);
        // The dialog uses the dialog_award layout, and its et_msg field holds the amount.
        new AlertDialog.Builder(orderActivity)
                .setTitle("立即返现")
                .setView(payReqView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String inputPrice = input.getText().toString().trim();
                        // The input is trimmed first, so " 50 " becomes "50". Only text that
                        // AppUtils.isValidIntegerId accepts is sent. Anything else shows an
                        // invalid-amount toast, and the dialog closes without a request.
                        if (AppUtils.isValidIntegerId(inputPrice)) {
                            requestRefund(orderId, inputPrice);
                        } else {

                            AppUtils.showToast(orderActivity,"您输入的金额有误");
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .show();


    }

    private void requestRefund(String orderId, String inputPrice) {
        // The progress dialog stays up until onRefundResult or onError dismisses it, or until
        // onDestroyView does.
        AppUtils.showProgressDialog(orderActivity, "正在申请返现中...");
        AppUtils.getCurrentTimestamp();
        // Sends the order id, consumer id and entered amount. The request runs on the io scheduler
        // and the callbacks run on the main thread, so they can update views.
        ApiClient.createService(ApiService.class).writeCoursePrice(orderId, consumerId, inputPrice).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subject<RefundBean>() {
                    @Override
                    public void onNext(@NonNull RefundBean value) {
                        onRefundResult(value);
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
                    protected void subscribeActual(Observer s) {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        // Registering the Disposable lets onDestroyView cancel the call.
                        disposables.add(disposable);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(orderActivity, "网络异常，请检查网络！");
                        Logger.logError(CanceledFragment.class, e.getMessage() + ":" + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    // When ret is true, the server's message is shown; otherwise a fixed retry
                    // prompt is shown. Either way, confirming that dialog reloads the list.
                    public void onRefundResult(@NonNull RefundBean refundBean) {
                        AppUtils.dismissProgressDialog();
                        if (refundBean.isRet()) {

                            showMessage(refundBean.getMsg());
                        } else {
                            showMessage("返现失败，请重试！");
                        }

                    }
                });

    }

    private void loadOrders() {
        showContent();
        // The spinner is turned on for every load, including the first load, retry and reloads
        // after a dialog, not only for swipes.
        refreshLayout.setRefreshing(true);
        String currentTime = AppUtils.getCurrentTimestamp();
        // Asks for the orders with status "canceled" for this consumer and passes the current
        // timestamp from AppUtils.
        ApiClient.createService(ApiService.class).getOrdersByStatus("canceled", consumerId, currentTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject<List<AllOrderBean>>() {
                    @Override
                    public void onNext(@NonNull List<AllOrderBean> orderBeanList) {
                        onOrdersLoaded(orderBeanList);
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
                    public void onSubscribe(@NonNull Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Hides the list and shows the tappable error layout, then stops the
                        // spinner.
                        showErrorState();
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                    public void onOrdersLoaded(@NonNull List<AllOrderBean> orderBeanList) {

                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }

                        // The list is refilled in place because the adapter holds this same list
                        // object. notifyDataSetChanged then redraws every row.
                        orders.clear();
                        orders.addAll(orderBeanList);
                        adapter.notifyDataSetChanged();
                        // For example, 0 orders shows noDataText ("暂无订单", set in initContent), and
                        // 3 orders hides it.
                        if(orderBeanList.size() == 0){
                            noDataText.setVisibility(View.VISIBLE);
                        }else {
                            noDataText.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void subscribeActual(Observer s) {

                    }
                });


    }

    /**
     * Asks for a refund on the order with only its id and the consumer id. Unlike requestRefund,
     * it shows the server's message whatever ret is.
     */
    private void applyRefund(String orderId) {
        AppUtils.showProgressDialog(orderActivity, "正在申请退款中...");
        AppUtils.getCurrentTimestamp();
        ApiClient.createService(ApiService.class).UserRefund(orderId, consumerId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subject<RefundBean>() {
                    @Override
                    public void onNext(@NonNull RefundBean value) {
                        onRefundResult(value);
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
                    protected void subscribeActual(Observer s) {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(orderActivity, "网络异常，请检查网络！");
                        Logger.logError(CanceledFragment.class, e.getMessage() + ":" + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onRefundResult(@NonNull RefundBean refundBean) {
                        AppUtils.dismissProgressDialog();
                        showMessage(refundBean.getMsg());
                    }
                });
    }


    private void showMessage(String msg) {

        // The message becomes the dialog title. Pressing OK reloads the list so the changed order
        // shows. The dialog keeps the default cancelable setting, so dismissing it with back does
        // not reload.
        new AlertDialog.Builder(orderActivity)
                .setTitle(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadOrders();

                    }
                })
                .show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.ll_error_refresh:
                retry();
                break;
        }
    }

    private void showLoadingState() {

        // Each state helper sets all four layouts (content, loading, error and empty). The checks
        // skip calls that would not change the visibility.
        if (contentLayout.getVisibility() != View.INVISIBLE)
            contentLayout.setVisibility(View.INVISIBLE);


        if (loadingLayout.getVisibility() != View.VISIBLE)
            loadingLayout.setVisibility(View.VISIBLE);


        if (errorLayout.getVisibility() != View.GONE)
            errorLayout.setVisibility(View.GONE);

        if (emptyLayout.getVisibility() != View.GONE)
            emptyLayout.setVisibility(View.GONE);
        // Spins the icon around its centre, one linear turn every 3000 ms. A repeat count of 10
        // gives 11 turns, so the animation stops after at most 33000 ms.
        loadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setDuration(3000);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setRepeatCount(10);
        loadingIcon.setAnimation(loadingAnimation);
        loadingAnimation.startNow();
    }

    /**
     * Hides the loading layout and stops the spinning icon. The null check covers a call made
     * before showLoadingState has created the animation.
     */
    private void hideLoading() {
        if (loadingLayout.getVisibility() != View.GONE) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
    }

    /**
     * Shows the list and hides the other three layouts.
     */
    private void showContent() {
        hideLoading();
        if (contentLayout.getVisibility() != View.VISIBLE) {
            contentLayout.setVisibility(View.VISIBLE);
        }
        if (loadingLayout.getVisibility() != View.GONE) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (errorLayout.getVisibility() != View.GONE) {
            errorLayout.setVisibility(View.GONE);
        }
        if (emptyLayout.getVisibility() != View.GONE) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private void retry() {
        // Uses the same layout states as showLoadingState but restarts the existing animation
        // instead of building a new one.
        if (contentLayout.getVisibility() != View.INVISIBLE) {
            contentLayout.setVisibility(View.INVISIBLE);
        }
        if (loadingLayout.getVisibility() != View.VISIBLE) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (errorLayout.getVisibility() != View.GONE) {
            errorLayout.setVisibility(View.GONE);
        }
        if (emptyLayout.getVisibility() != View.GONE) {
            emptyLayout.setVisibility(View.GONE);
        }
        loadingAnimation.startNow();

        // loadOrders calls showContent at once, so the loading layout is swapped for the list,
        // with the refresh spinner as the only progress indicator.
        loadOrders();


    }


    /**
     * INVISIBLE keeps the list's space in the layout while the tappable error layout is shown.
     */
    private void showErrorState() {
        hideLoading();
        if (contentLayout.getVisibility() != View.INVISIBLE) {
            contentLayout.setVisibility(View.INVISIBLE);
        }
        if (loadingLayout.getVisibility() != View.GONE) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (errorLayout.getVisibility() != View.VISIBLE) {
            errorLayout.setVisibility(View.VISIBLE);
        }
        if (emptyLayout.getVisibility() != View.GONE) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The list is GONE here and the empty layout shows the "暂无订单！" tip.
     */
    private void showEmptyState() {
        hideLoading();
        if (contentLayout.getVisibility() != View.GONE) {
            contentLayout.setVisibility(View.GONE);
        }
        if (loadingLayout.getVisibility() != View.GONE) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (errorLayout.getVisibility() != View.GONE) {
            errorLayout.setVisibility(View.GONE);
        }
        if (emptyLayout.getVisibility() != View.VISIBLE) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        noTipsText.setText("暂无订单！");
    }


}
