/*
 * Lists the logged-in user's coupons in a pull-to-refresh list. initView reads the user id from
 * the cached login JSON and, only when that succeeds, builds the adapter and its listeners.
 * onCreate then loads the coupons only if the adapter exists, so a missing login closes the screen
 * without sending a request. bindViews is the single loader, reused by pull-down refresh, retry
 * and an RxBus listener, and each call replaces the whole coupon list. Tapping any coupon opens
 * DistanceActivity.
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

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.adapter.MyCouponAdapter;
import com.melredor.tonglehui.applicatioin.ActivityStack;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.bean.MyCouponBean;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.listener.ItemTouchListener;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.AppUtils;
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

import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends BaseActivity {//选择优惠券
    private Context context;
    private String userId;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;
    @BindView(R.id.rv_data)
    RecyclerView rv_data;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srl_refresh;
    /**
     * Shared with the adapter by reference; handleCoupons clears and refills it, then notifies the
     * adapter.
     */
    private List<MyCouponBean.CouponInfoBean> coupons = new ArrayList<>();
    private  MyCouponAdapter adapter;
    /**
     * Holds request subscriptions so onDestroy can dispose them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        ButterKnife.bind(this);
        context = this;
        ActivityStack.getInstance().push(this);
        initView();
        // The adapter is created only when a valid login was found. This check therefore skips the
        // request once initView has already called finish.
        if (adapter != null) {
            bindViews();
        }
    }

    private void bindViews() {
        showContent();
        // The spinner starts here; handleCoupons and onError both stop it.
        srl_refresh.setRefreshing(true);
        ApiClient.createService(ApiService.class)
                .getMyCoupon(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject() {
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
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        handleCoupons((MyCouponBean) o);
                    }

                    public void handleCoupons(@NonNull MyCouponBean myCouponBean) {
                        if (srl_refresh != null) {
                            srl_refresh.setRefreshing(false);
                        }
                        // When ret is false, the list and the empty-state text are left as they
                        // were.
                        if (myCouponBean.isRet()) {
                            List<MyCouponBean.CouponInfoBean> couponInfo = myCouponBean.getCouponInfo();
                            coupons.clear();
                            coupons.addAll(couponInfo);
                            adapter.notifyDataSetChanged();
                            // For example, zero coupons shows the empty-state text, while one or
                            // more hides it.
                            if (couponInfo.size()==0){
                                tv_no_data.setVisibility(View.VISIBLE);
                            }else {
                                tv_no_data.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        Logger.logError(MyCouponActivity.class, t.getMessage() + ":" + t.getLocalizedMessage());
                        // Switches to the base error view rather than the empty-state text, and
                        // keeps the previous list data.
                        showError();
                        if (srl_refresh != null) {
                            srl_refresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void initView() {
        setTitleText("选择优惠券");
        tv_no_data.setText("暂无优惠券");
        String loginInfo = DataCache.getInstance(context).get(Constants.LOGIN_PATH, "");
        // Any cached JSON containing "true" counts as a valid login; otherwise a toast is shown
        // and the screen closes.
        if (loginInfo.contains("true")) {
            PhoneLoginBean phoneLoginBean = AppGlobals.getGson().fromJson(loginInfo, PhoneLoginBean.class);
            userId = phoneLoginBean.getConsumer_info().getId();

            rv_data.setLayoutManager(new LinearLayoutManager(context));
            adapter = new MyCouponAdapter(context, coupons);
            rv_data.setAdapter(adapter);
            rv_data.setItemAnimator(new DefaultItemAnimator());
            srl_refresh.setColorSchemeColors(getResources().getColor(R.color.pink_ff6e6c)
                    , getResources().getColor(R.color.blue)
                    , getResources().getColor(R.color.yellow_star));
            //下拉刷新
            srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    bindViews();
                }
            });
            adapter.setClickListener(new ItemTouchListener() {
                @Override
                public void onItemPressed(View v, int position) {
                    // Every coupon leads to the same nearest-businesses screen, and the position
                    // is not used.
                    startActivity(new Intent(context,DistanceActivity.class));
                }

                @Override
                public void onItemReleased(View v, int position) {

                }
            });
        } else {
            AppUtils.showToast(context, "登录信息过期，请重新登录！");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing pending coupon requests keeps their callbacks from reaching a destroyed
        // activity.
        disposables.clear();
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);//出栈
    }

    //监听刷新指令
    private void listenForRefresh() {
        // Reloads the coupon list only for RxBus events of type 11. Every event on the bus is cast
        // to HomeItemData in map, so an object of any other class would throw ClassCastException
        // there.
        RxBus.getInstance().asObservable()
                .map(new Function<Object, HomeItemData>() {
                    @Override
                    public HomeItemData apply(@NonNull Object o) throws Exception {
                        return (HomeItemData) o;
                    }
                })
                .subscribe(new Consumer<HomeItemData>() {
                    @Override
                    public void accept(@NonNull HomeItemData homeItemData) throws Exception {
                        if (homeItemData.getType() == 11) {
                            bindViews();
                        }
                    }
                });
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retry reuses the same loader as the first load and pull-down refresh.
        bindViews();
    }
}
