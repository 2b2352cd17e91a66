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
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.listener.ItemTouchListener;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.RxBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 已付款订单
 */

public class PayedOrderFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Host activity, cast in onViewCreated; it is the context for every dialog, toast, intent and
     * cached-login lookup, so the cast throws ClassCastException if this fragment is placed in any
     * other activity.
     */
    private MyOrder1Activity orderActivity;

    /**
     * Text is set in initList; loadOrders shows it when the result list is empty and hides it
     * otherwise.
     */
    private TextView noDataText;

    private RecyclerView recyclerView;

    private SwipeRefreshLayout refreshLayout;

    private FrameLayout contentLayout;
    /**
     * Together with contentLayout these panels form the page states; showLoading, showContent,
     * showError, showEmpty and retryLoad each set all four visibilities at once.
     */
    private LinearLayout loadingLayout,errorLayout,noDataLayout;
    private ImageView loadingImage;
    private TextView noTipsText;

    /**
     * Created in showLoading; retryLoad restarts this same instance, so showLoading must have run
     * before the error panel can be clicked.
     */
    private RotateAnimation loadingAnimation;

    /**
     * Set at the start of onCreateView and read by loadData.
     */
    private boolean isViewCreated;	//View已经初始化完成
    private boolean isLoaded;

    /**
     * Parsed from the cached login in initList and null before that; requests append it to "", so
     * a null id would be sent as the text "null".
     */
    private String userId;

    private NewOrderAdapter orderAdapter;
    /**
     * Same list instance the adapter was built with; loadOrders refills it in place, and the click
     * listeners index into it by adapter position, so it must stay in step with what the adapter
     * shows.
     */
    private List<AllOrderBean> orders = new ArrayList<>();

    private Disposable refreshDisposable;
    /**
     * Holds the subscriptions of loadOrders, submitCashback and requestRefund so onDestroyView can
     * cancel them all together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isViewCreated = true;
        View view = inflater.inflate(R.layout.fragment_all_order,container,false);

        loadingLayout = view.findViewById(R.id.ll_loading);
        loadingImage = view.findViewById(R.id.iv_loading);
        noTipsText = view.findViewById(R.id.tv_no_tips);
        noDataText = view.findViewById(R.id.tv_no_data);

        errorLayout = view.findViewById(R.id.ll_error_refresh);
        // A tap on the error panel reaches onClick, which calls retryLoad.
        errorLayout.setOnClickListener(this);
        noDataLayout = view.findViewById(R.id.ll_no_data);
        contentLayout = view.findViewById(R.id.fl_content);
        recyclerView = view.findViewById(R.id.rv_data);
        refreshLayout = view.findViewById(R.id.srl_refresh);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity is needed before initList, which uses it as the context for the cache, the
        // adapter and the toasts.
        orderActivity = (MyOrder1Activity) getActivity();

        // showContent calls hideLoading, so the spinner started here is hidden and cancelled at
        // once, leaving the content panel and the swipe indicator as the visible progress.
        showLoading();
        showContent();

        initList();
        // initList finishes the activity when the cached login is missing; this check stops a
        // request from being sent in that case.
        if(orderActivity.isFinishing()){
            return;
        }

        loadOrders();
    }

    private void initList() {
        noDataText.setText("暂无订单");
        // Subscribes to the bus before the login check, so the subscription exists even when the
        // activity is about to finish; onDestroyView disposes it.
        subscribeRefresh();

        // The default is "", which lacks "true" and so takes the expired-login path: a toast, then
        // the activity finishes.
        String login = DataCache.getInstance(orderActivity).get(Constants.LOGIN_PATH,"");
        if(null==login||!login.contains("true")){
            AppUtils.showToast(orderActivity,"登录信息过期，请重新登录！");
            orderActivity.finish();
            return;
        }

        // The cached string is treated as the JSON of the phone-login response, and the consumer
        // id inside it becomes userId.
        PhoneLoginBean phoneLoginBean = AppGlobals.getGson().fromJson(login,PhoneLoginBean.class);
        userId = phoneLoginBean.getConsumer_info().getId();

        recyclerView.setLayoutManager(new LinearLayoutManager(orderActivity));
        // The adapter is created and attached in one step and keeps a reference to orders, which
        // is why loadOrders never replaces that list.
        recyclerView.setAdapter(orderAdapter = new NewOrderAdapter(orderActivity,orders));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.pink_ff6e6c),
                getResources().getColor(R.color.blue),getResources().getColor(R.color.yellow_star));
        // Pull-to-refresh calls the same loadOrders as the first load.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders();
            }
        });
        orderAdapter.setClickListener(new ItemTouchListener() {
            @Override
            public void onItemPressed(View view, int position) {
                // position comes from the adapter and indexes orders directly, so it assumes the
                // list has not been refilled since the row was bound.
                String businessId = orders.get(position).getBusiness_id();

                ImageView imageView = view.findViewById(R.id.iv_course_img);

                // Status 2 opens PayOrderActivity and every other status opens
                // OrderDetailActivity. Both get the whole bean under ORDER_COURSE_PAGE plus
                // business_id; e.g. an order with status 2 goes to the payment page.
                if(orders.get(position).getStatus()==2){    //去支付
                    Intent intent = new Intent(orderActivity,PayOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Constants.ORDER_COURSE_PAGE,(Serializable) orders.get(position));
                    bundle.putString("business_id",businessId);
                    intent.putExtras(bundle);
                    // The row's course image is the shared element named "shareOrderPic"; the
                    // target screen needs a view with the same transition name for the image to
                    // animate between screens.
                    startActivity(intent,
                            ActivityOptionsCompat.makeSceneTransitionAnimation(orderActivity,
                                    imageView,"shareOrderPic").toBundle());
                }else {
                    Intent intent = new Intent(orderActivity,OrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Constants.ORDER_COURSE_PAGE,(Serializable) orders.get(position));
                    bundle.putString("business_id",businessId);
                    intent.putExtras(bundle);
                    startActivity(intent,
                            ActivityOptionsCompat.makeSceneTransitionAnimation(orderActivity,
                                    imageView,"shareOrderPic").toBundle());
                }
            }

            @Override
            public void onItemReleased(View view, int position) {

            }
        });

        //立即返现
        orderAdapter.setAwardClickListener(new ItemTouchListener() {
            @Override
            public void onItemPressed(View view, int position) {
                // The cashback button reads the order id and paid amount from the bean at this
                // row; the amount is passed to showCashbackDialog, which does not use it.
                AllOrderBean orderBean = orders.get(position);
                String orderId = orderBean.getOrder_id();
                String payMoney = orderBean.getMoney();

                showCashbackDialog(orderId,payMoney);
            }

            @Override
            public void onItemReleased(View view, int position) {

            }
        });
    }


    /**
     * 立即返现
     * @param orderId 订单号
     * @param payMoney 订单金额
     */
    private void showCashbackDialog(final String orderId, final String payMoney) {
        // The dialog body comes from dialog_award, whose et_msg field takes the cashback amount.
        View view = View.inflate(orderActivity,R.layout.dialog_award,null);
        final EditText amountInput = view.findViewById(R.id.et_msg);
        // The dialog is not cancelable, so only its two buttons close it; a positive tap closes it
        // even when the amount is rejected, and the user must reopen it to retry.
        new AlertDialog.Builder(orderActivity)
                .setTitle("立即返现")
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String inputMoney = amountInput.getText().toString().trim();

                        // AppUtils.isValidAmount decides what counts as a valid amount; a rejected
                        // value only shows a toast and sends nothing.
                        if(!AppUtils.isValidAmount(inputMoney)){
                            AppUtils.showToast(orderActivity,"您输入的金额有误");
                        }else {
                            submitCashback(orderId,inputMoney);
                        }
                    }
                }).setNegativeButton("取消",null)
                .setCancelable(false).show();
    }

    /**
     * 提交申请返现
     * @param orderId 订单号
     * @param amount 返现金额
     */
    private void submitCashback(String orderId, String amount) {
        // This progress dialog is dismissed in onNext or onError, or in onDestroyView if the view
        // goes first.
        AppUtils.showProgressDialog(orderActivity, "正在申请返现中...");
        AppUtils.getCurrentTimestamp();
        // Sends orderId, userId and the entered amount on the IO scheduler; the callbacks below
        // run on the main thread, so they can touch views directly.
        ApiClient.createService(ApiService.class)
                .writeCoursePrice(orderId,""+userId,amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        // Registered so that onDestroyView can cancel the request before a
                        // callback reaches views that no longer exist.
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull Object _data) {
                        RefundBean data = (RefundBean) _data;
                        AppUtils.dismissProgressDialog();
                        // A true ret shows the server's message; otherwise a fixed retry message
                        // is shown. Either way, pressing OK in showMessage reloads the order list.
                        if(data.isRet()){
                            showMessage(data.getMsg());
                        }else {
                            showMessage("返现失败，请重试！");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(orderActivity,"网络异常，请检查网络！");
                        // Logs both the message and the localized message of the failure after
                        // telling the user to check the network.
                        Logger.logError(PayedOrderFragment.class,e.getMessage()+":"+e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Only the onSubscribe/onNext/onError callbacks carry behaviour in this
                    // subscriber; these Subject methods return fixed values and subscribeActual
                    // does nothing.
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


    /**
     * 获取已付款订单
     */
    private void loadOrders() {
        // Resets the panels first, so an error panel left by an earlier failure is hidden before
        // the swipe indicator starts.
        showContent();
        refreshLayout.setRefreshing(true);

        String timestamp = AppUtils.getCurrentTimestamp();
        // Requests the "payed" status list for userId, with a fresh timestamp, on the IO
        // scheduler.
        ApiClient.createService(ApiService.class)
                .getOrdersByStatus("payed",""+userId,timestamp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull Object data) {
                        // The response is cast unchecked to a list of AllOrderBean; the element
                        // type is not checked here.
                        List<AllOrderBean> result = (List<AllOrderBean>) data;
                        // The null check guards the case where this runs before refreshLayout is
                        // bound.
                        if(null != refreshLayout){
                            refreshLayout.setRefreshing(false);
                        }

                        // The list is cleared and refilled in place, then the adapter is told
                        // everything changed, because the adapter reads this same list.
                        orders.clear();
                        orders.addAll(result);
                        orderAdapter.notifyDataSetChanged();
                        // E.g. a result of zero orders leaves an empty RecyclerView with
                        // noDataText visible over it; noDataLayout is not used on this path.
                        if(result.size()==0){
                            noDataText.setVisibility(View.VISIBLE);
                        }else {
                            noDataText.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Swaps the content for the error panel, whose click runs retryLoad, and
                        // stops the swipe indicator.
                        showError();
                        if(null != refreshLayout){
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onComplete() {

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
                });
    }

    /**
     * 申请退款操作
     * @param orderId 订单号
     */
    private void requestRefund(String orderId) {
        // Same request pattern as submitCashback, but it sends only the order id and user id to
        // the refund endpoint.
        AppUtils.showProgressDialog(orderActivity, "正在申请退款中...");
        AppUtils.getCurrentTimestamp();
        ApiClient.createService(ApiService.class)
                .UserRefund(orderId,""+userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull Object _data) {
                        RefundBean data = (RefundBean) _data;
                        AppUtils.dismissProgressDialog();
                        // The server message is shown whatever its outcome, and confirming it
                        // reloads the list.
                        showMessage(data.getMsg());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(orderActivity,"网络异常，请检查网络！");
                        Logger.logError(PayedOrderFragment.class,e.getMessage()+":"+e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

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
                });
    }

    /**
     * Uses the message as the dialog title. OK reloads orders; the dialog is cancelable by
     * default, and closing it with back does not reload.
     */
    private void showMessage(String message){
        new AlertDialog.Builder(orderActivity)
                .setTitle(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadOrders();
                    }
                }).show();
    }

    /**
     * 订阅事件总线，收到类型为10的事件时刷新列表
     */
    private void subscribeRefresh(){
        // The bus events are cast to HomeItemData, and only type 10 triggers loadOrders. No
        // scheduler is set, so the reload runs on whichever thread posted the event.
        refreshDisposable = RxBus.getInstance().asObservable()
                .map(new Function<Object, HomeItemData>() {
                    @Override
                    public HomeItemData apply(@NonNull Object o) throws Exception {
                        return (HomeItemData) o;
                    }
                })
                .subscribe(new Consumer<HomeItemData>() {
                    @Override
                    public void accept(@NonNull HomeItemData homeItemData) throws Exception {
                        if(homeItemData.getType()==10){
                            loadOrders();
                        }
                    }
                });
    }


    @Override
    protected void loadData() {
        if(!isViewCreated||userVisible){
            return;
        }
    }

    @Override
    public void onDestroyView() {
        if(null != refreshDisposable){
            refreshDisposable.dispose();
            refreshDisposable = null;
        }
        // clear() rather than dispose() keeps the composite usable, so a recreated view can add
        // new subscriptions to the same final field.
        disposables.clear();
        AppUtils.dismissProgressDialog();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Only the error panel is registered with this listener, so this is the only id handled.
        switch (v.getId()){
            case R.id.ll_error_refresh:
                retryLoad();
                break;
        }
    }


    /**
     * 显示加载中
     */
    private void showLoading() {
        // Content is made INVISIBLE rather than GONE, so it keeps its layout space while the
        // loading panel shows; each visibility is set only when it differs.
        if(contentLayout.getVisibility()!=View.INVISIBLE){
            contentLayout.setVisibility(View.INVISIBLE);
        }
        if(loadingLayout.getVisibility()!=View.VISIBLE){
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if(errorLayout.getVisibility()!=View.GONE){
            errorLayout.setVisibility(View.GONE);
        }
        if(noDataLayout.getVisibility()!=View.GONE){
            noDataLayout.setVisibility(View.GONE);
        }

        // Spins the image about its centre, 3000 ms per turn at constant speed. A repeat count of
        // 10 gives 11 turns, about 33 s, before it stops by itself.
        loadingAnimation = new RotateAnimation(0f,360f,
                Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        loadingAnimation.setDuration(3000);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setRepeatCount(10);
        loadingImage.setAnimation(loadingAnimation);
        loadingAnimation.startNow();
    }
    /**
     * 隐藏加载中
     */
    private void hideLoading() {
        // Hides the loading panel and cancels the spinner if showLoading ever created one.
        if(loadingLayout.getVisibility()!=View.GONE){
            loadingLayout.setVisibility(View.GONE);
        }

        if(null != loadingAnimation){
            loadingAnimation.cancel();
        }
    }

    /**
     * 显示内容区域
     */
    private void showContent() {
        // Resets every panel so that only the content is visible, whichever state came before.
        hideLoading();
        if(contentLayout.getVisibility()!=View.VISIBLE){
            contentLayout.setVisibility(View.VISIBLE);
        }
        if(loadingLayout.getVisibility()!=View.GONE){
            loadingLayout.setVisibility(View.GONE);
        }
        if(errorLayout.getVisibility()!=View.GONE){
            errorLayout.setVisibility(View.GONE);
        }
        if(noDataLayout.getVisibility()!=View.GONE){
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 重试加载
     */
    private void retryLoad() {
        // Sets the same panel state as showLoading but restarts the existing animation instead of
        // creating a new one.
        if(contentLayout.getVisibility()!=View.INVISIBLE){
            contentLayout.setVisibility(View.INVISIBLE);
        }
        if(loadingLayout.getVisibility()!=View.VISIBLE){
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if(errorLayout.getVisibility()!=View.GONE){
            errorLayout.setVisibility(View.GONE);
        }
        if(noDataLayout.getVisibility()!=View.GONE){
            noDataLayout.setVisibility(View.GONE);
        }

        loadingAnimation.startNow();
        // loadOrders begins with showContent, so the loading panel shown just above is replaced at
        // once by the content and the swipe indicator.
        loadOrders();
    }

    /**
     * 显示错误信息
     */
    private void showError() {
        // Shows only the error panel. Content goes INVISIBLE, keeping its space, while the loading
        // and no-data panels go GONE.
        hideLoading();
        if(contentLayout.getVisibility()!=View.INVISIBLE){
            contentLayout.setVisibility(View.INVISIBLE);
        }
        if(loadingLayout.getVisibility()!=View.GONE){
            loadingLayout.setVisibility(View.GONE);
        }
        if(errorLayout.getVisibility()!=View.VISIBLE){
            errorLayout.setVisibility(View.VISIBLE);
        }
        if(noDataLayout.getVisibility()!=View.GONE){
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示空数据
     */
    private void showEmpty() {
        // Unlike the other states, content is set GONE here, so the no-data panel can take its
        // space; its tip text is set on each call.
        hideLoading();
        if(contentLayout.getVisibility()!=View.GONE){
            contentLayout.setVisibility(View.GONE);
        }
        if(loadingLayout.getVisibility()!=View.GONE){
            loadingLayout.setVisibility(View.GONE);
        }
        if(errorLayout.getVisibility()!=View.GONE){
            errorLayout.setVisibility(View.GONE);
        }
        if(noDataLayout.getVisibility()!=View.VISIBLE){
            noDataLayout.setVisibility(View.VISIBLE);
        }
        noTipsText.setText("暂无订单！");
    }

}
