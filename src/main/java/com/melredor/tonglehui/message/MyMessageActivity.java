/*
 * Shows the logged-in user's message list in a swipe-to-refresh RecyclerView. onCreate runs
 * initView, which reads the cached login JSON. If the login is valid, initView takes the consumer
 * id, wires the adapter, refresh listener and item clicks, and fires the red-message request;
 * otherwise it shows a toast and finishes. onCreate then loads the messages through bindViews only
 * if the adapter was created, and the refresh gesture and onRetry reload the same way. A
 * successful red-message reply posts a type-11 HomeItemData with a message count of 0 on RxBus,
 * and onDestroy clears the message-list subscriptions held in disposables.
 */
package com.melredor.tonglehui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melredor.tonglehui.MainActivity;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.H5Activity;
import com.melredor.tonglehui.adapter.MyMessageAdapter;
import com.melredor.tonglehui.applicatioin.ActivityStack;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.bean.MessageListBean;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.bean.RefundBean;
import com.melredor.tonglehui.order.MyOrder1Activity;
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
 * Description: 我的消息
 */

public class MyMessageActivity extends BaseActivity {

    /**
     * Set to this in onCreate before initView runs, because initView needs it for DataCache, the
     * adapter and intents.
     */
    private Context context;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;
    @BindView(R.id.rv_data)
    RecyclerView rv_data;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srl_refresh;
    /**
     * Read from the "is_push" intent extra in initView, defaulting to false.
     */
    private boolean isPush;
    /**
     * Backing list shared with MyMessageAdapter; it is refilled in place so the adapter's
     * reference stays valid.
     */
    private List<MessageListBean.MsgInfoBean> messages = new ArrayList<>();
    private MyMessageAdapter messageAdapter;
    /**
     * Holds the subscription from each bindViews request so onDestroy can dispose them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Consumer id from the cached login, sent as the argument of both getMessage and
     * getRedMessage.
     */
    private String consumerId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        ButterKnife.bind(this);
        context = this;
        ActivityStack.getInstance().push(this);
        initView();
        // messageAdapter is non-null only when initView found a valid login, so the load is
        // skipped on the path that calls finish().
        if (messageAdapter != null) {
            bindViews();
        }
    }

    /**
     * Shows content, starts the refresh spinner and requests messages for consumerId on the io
     * scheduler, delivering on the main thread; onNext hands the result to handleMessageList,
     * which stops the spinner, and onError shows the error view and stops it.
     */
    private void bindViews() {
        showContent();
        srl_refresh.setRefreshing(true);
        ApiClient.createService(ApiService.class)
                .getMessage(consumerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject<MessageListBean>() {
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

                    @Override protected void subscribeActual(Observer<? super MessageListBean> subscriber) {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Registering the Disposable here lets onDestroy cancel a request still in
                        // flight.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull MessageListBean messageBean) {
                        handleMessageList(messageBean);
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        showError();
                        // The null check guards against the view field having been cleared when
                        // the error arrives.
                        if (srl_refresh != null) {
                            srl_refresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取信息列表
     */
    public void handleMessageList(@NonNull MessageListBean result) {
        // The spinner is stopped for every delivered result, whether or not ret is true.
        if (srl_refresh != null) {
            srl_refresh.setRefreshing(false);
        }
        // When ret is false the current list and the empty-state text are left as they were.
        if (result.isRet()) {
            List<MessageListBean.MsgInfoBean> msgInfo = result.getMsgInfo();
            // Clear then addAll replaces the contents without replacing the list; for example 3
            // old items and 2 new ones leave 2 rows after notifyDataSetChanged.
            messages.clear();
            messages.addAll(msgInfo);
            messageAdapter.notifyDataSetChanged();
            // An empty reply shows the "暂无消息" text; any item hides it.
            if (msgInfo.size() == 0) {
                tv_no_data.setVisibility(View.VISIBLE);
            } else {
                tv_no_data.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requests the red-message status for consumerId once, from initView after the list is wired;
     * a delivered reply goes to handleRefundResult.
     */
    private void requestRefundStatus() {
        ApiClient.createService(ApiService.class)
                .getRedMessage(consumerId)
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

                    @Override protected void subscribeActual(Observer<? super RefundBean> subscriber) {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull RefundBean refundBean) {
                        handleRefundResult(refundBean);
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 成功后通知消息数清零
     */
    public void handleRefundResult(@NonNull RefundBean result) {
        Logger.logError(MyMessageActivity.class, "消息=" + result.isRet());
        // Only a true ret posts the type-11 event that resets the message count.
        if (result.isRet()) {
            postRefreshEvent();
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // The retry action from BaseActivity reloads the list through the same request path.
        bindViews();
    }

    private void initView() {
        setTitleText("我的消息");

        isPush = getIntent().getBooleanExtra("is_push", false);

        tv_no_data.setText("暂无消息");

        //获取登录用户信息
        String loginInfo = DataCache.getInstance(context).get(Constants.LOGIN_PATH, "");
        // The cached login string counts as valid when it contains the text "true"; only then is
        // it parsed with Gson to get the consumer id.
        if (loginInfo.contains("true")) {
            PhoneLoginBean loginBean = AppGlobals.getGson().fromJson(loginInfo, PhoneLoginBean.class);
            consumerId = loginBean.getConsumer_info().getId();
            rv_data.setLayoutManager(new LinearLayoutManager(context));
            messageAdapter = new MyMessageAdapter(context, messages);
            rv_data.setAdapter(messageAdapter);
            rv_data.setItemAnimator(new DefaultItemAnimator());
            // Three colours cycle in the refresh spinner.
            srl_refresh.setColorSchemeColors(getResources().getColor(R.color.pink_ff6e6c), getResources().getColor(R.color.blue),
                    getResources().getColor(R.color.yellow_star));
            srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // Pulling down reloads the whole list through bindViews.
                    bindViews();
                }
            });
            messageAdapter.setClickListener(new ItemTouchListener() {

                @Override
                public void onItemPressed(View v, int pos) {
                    // pos indexes messages directly, so list rows and the messages entries must
                    // stay in the same order.
                    MessageListBean.MsgInfoBean infoBean = messages.get(pos);
                    // Type "1" opens the order list and type "2" opens H5Activity with the
                    // message's URL under the "url" extra; any other type does nothing.
                    switch (infoBean.getType()){
                        case "1":
                            startActivity(new Intent(context ,MyOrder1Activity.class));
                            break;
                        case "2":
                            Intent intent = new Intent(context, H5Activity.class);
                            intent.putExtra("url", infoBean.getUrl());
                            startActivity(intent);
                            break;

                    }
                }

                @Override
                public void onItemReleased(View v, int pos) {

                }
            });

            // The red-message request is sent only after a valid login has set consumerId.
            requestRefundStatus();
        }
        else{
            // Without a valid login the screen shows a toast and closes before any list request is
            // made.
            AppUtils.showToast(context, "登录信息过期，请重新登录！");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // When Constants.MAIN_ACTIVITY_ALIVE is false, MainActivity is started as this screen
        // closes.
        if(!Constants.MAIN_ACTIVITY_ALIVE){
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent);
        }
        ActivityStack.getInstance().removeActivity(this);
        // clear() disposes every collected subscription, so no reply reaches the views after
        // destruction.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Casts each RxBus event to HomeItemData and reloads the list when its type is 11, the same
     * type that postRefreshEvent posts.
     */
    private void observeHomeEvents() {
        RxBus.getInstance().asObservable()
                .map(new Function<Object, HomeItemData>() {
                    @Override public HomeItemData apply(@NonNull Object o) throws Exception {
                        return (HomeItemData) o;
                    }
                })
                .subscribe(new Consumer<HomeItemData>() {
                    @Override public void accept(@NonNull HomeItemData homeItemData) throws Exception {
                        if (homeItemData.getType() == 11) {
                            bindViews();
                        }
                    }
                });
    }

    /**
     * Posts a HomeItemData of type 11 with a message count of 0 to every RxBus subscriber.
     */
    private void postRefreshEvent() {
        HomeItemData homeItemData = new HomeItemData();
        homeItemData.setType(11);
        homeItemData.setMessageNum(0);
        RxBus.getInstance().post((homeItemData));
    }
}
