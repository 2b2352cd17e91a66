/*
 * Lists the logged-in consumer's redeem codes and lets the user copy one and open a web page to
 * use it. initView reads the cached login and either sets up the list, pull-to-refresh and click
 * handling or finishes the screen. loadRedeemCodes then fetches codes for the stored consumerId
 * and refills the couponCodes list that the adapter displays. Loads come from onCreate, a
 * pull-to-refresh, or onRetry after an error. Each request's disposable goes into a
 * CompositeDisposable that onDestroy clears.
 */
package com.melredor.tonglehui.card;

import android.content.ClipData;
import android.content.ClipboardManager;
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

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.H5Activity;
import com.melredor.tonglehui.adapter.RedeemCodeAdapter;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.bean.RedeemCodeBean;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.listener.OnItemClickListener;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.RxBus;
import com.melredor.tonglehui.listener.ApiService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.schedulers.Schedulers;

public class MyRedeemCodeActivity extends BaseActivity {
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    private Context context;
    /**
     * Starts empty and is set in initView from the cached login before any load runs.
     */
    private String consumerId = "";
    private RedeemCodeAdapter adapter;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The same list object is handed to the adapter and read by the item click listener, so a
     * position from a click indexes straight into it.
     */
    private List<RedeemCodeBean.MyCouponCodeListBean> couponCodes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_redeem_code);
        ButterKnife.bind(this);
        initView();
        // initView creates the adapter only for a valid login; otherwise it has finished the screen.
        if (adapter != null) {
            loadRedeemCodes();
        }
    }

    /**
     * A usable login is a cached string containing both "true" and "consumer_info". Anything else,
     * including the empty default, shows a login-expired toast and finishes the screen.
     */
    private void initView() {
        setTitleText("我的兑换码");
        context = this;
        String userInfo = DataCache.getInstance(context).get(Constants.LOGIN_PATH, "");
        if (userInfo != null && userInfo.contains("true") && userInfo.contains("consumer_info")) {
            PhoneLoginBean bean = AppGlobals.getGson().fromJson(userInfo, PhoneLoginBean.class);
            consumerId = bean.getConsumer_info().getId();
            rvData.setLayoutManager(new LinearLayoutManager(context));
            rvData.setAdapter(adapter = new RedeemCodeAdapter(context, couponCodes));
            rvData.setItemAnimator(new DefaultItemAnimator());
            srlRefresh.setColorSchemeColors(getResources().getColor(R.color.pink_ff6e6c), getResources().getColor(R.color.blue), getResources().getColor(R.color.yellow_star));
            srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadRedeemCodes();
                }
            });
            // Copies the tapped item's code to the clipboard as plain text, then opens H5Activity
            // with a fixed url extra so the code can be pasted there.
            adapter.setListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    String reedeemCode = couponCodes.get(position).getCode();
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", reedeemCode);
                    cm.setPrimaryClip(mClipData);
                    AppUtils.showToast(context, "兑换码复制成功！");
                    Intent intent = new Intent(context, H5Activity.class);
                    intent.putExtra("url", "http://mm.vipkid.com.cn/redemption");
                    context.startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
            // The "redeem_times" flag defaults to true. The event is posted only when the flag was
            // stored as false and the intent's "from" extra equals "me", ignoring case. Writing
            // true back stops it from firing again on later visits.
            boolean isFirst = DataCache.getInstance(context).get("redeem_times", true);
            String from = getIntent().getStringExtra("from");
            if (!isFirst&&"me".equalsIgnoreCase(from)) {
                DataCache.getInstance(context).put("redeem_times",true);
                sendRedeemEvent();
            }
        } else {
            AppUtils.showToast(context, "登录信息过期，请重新登录！");
            finish();
        }
    }

    private void sendRedeemEvent() {
        // Posts a HomeItemData of type 18 on the app-wide RxBus. Only the type is set.
        HomeItemData homeItem = new HomeItemData();
        homeItem.setType(18);
        RxBus.getInstance().post(homeItem);
    }

    private void loadRedeemCodes() {
        // showContent first hides any error view left from a failed load, so a retry shows the
        // list area while it loads.
        showContent();
        // The spinner is started by hand because loads also come from onCreate and onRetry, not
        // only from a swipe.
        srlRefresh.setRefreshing(true);
        ApiService api = ApiClient.createService(ApiService.class);
        api.getRedeemCodes(consumerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject<Object>() {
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
                    protected void subscribeActual(Observer<? super Object> _callback) {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Keeping the disposable lets onDestroy cancel a request still in flight,
                        // so its callbacks do not reach views of a destroyed screen.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Object response) {
                        onRedeemCodes((RedeemCodeBean) response);
                    }

                    // Stops the spinner, replaces the list contents in place and notifies the
                    // adapter. A null bean or null list keeps the previous rows and the previous
                    // empty-state visibility. An empty list shows the no-codes text in tvNoData,
                    // and a non-empty one hides it.
                    public void onRedeemCodes(@NonNull RedeemCodeBean bean) {
                        if (srlRefresh != null)
                            srlRefresh.setRefreshing(false);
                        if (bean != null && bean.getMyCouponCodeList() != null) {
                            couponCodes.clear();
                            couponCodes.addAll(bean.getMyCouponCodeList());
                            adapter.notifyDataSetChanged();
                            if (couponCodes.size() == 0) {
                                tvNoData.setText("暂无兑换码");
                                tvNoData.setVisibility(View.VISIBLE);
                            } else
                                tvNoData.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Shows the error view. onRetry from there retries the same load.
                        showError();
                        if (srlRefresh != null)
                            srlRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void observeRefreshEvent() {
        RxBus.getInstance().asObservable()
                .map(new Function<Object, HomeItemData>() {
                    @Override
                    public HomeItemData apply(@NonNull Object response) throws Exception {
                        return (HomeItemData) response;
                    }
                })
                .subscribe(new Consumer<HomeItemData>() {
                    @Override
                    public void accept(@NonNull HomeItemData homeItem) throws Exception {
                        // events of type 10 reload the code list
                        if (homeItem.getType() == 10) {
                            loadRedeemCodes();
                        }
                    }
                });
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Runs the same load again with the unchanged consumerId once the base class has handled
        // the retry.
        loadRedeemCodes();
    }

    @Override
    protected void onDestroy() {
        // Clearing before super.onDestroy disposes any pending getRedeemCodes request, so its
        // result is never delivered to this screen.
        disposables.clear();
        super.onDestroy();
    }
}
