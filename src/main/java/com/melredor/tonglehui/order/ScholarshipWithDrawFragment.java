/*
 * Shows withdrawal records fetched by getWithdrawRecords for the logged-in consumer in a
 * swipe-to-refresh list hosted by MyOrder1Activity. onCreateView looks up the loading, error,
 * empty and content layouts; onViewCreated reads the consumer id from the cached login record,
 * attaches the adapter over the orders list and calls loadData. loadData requests the records on
 * an IO thread and delivers results on the main thread, where handleResult refills the list or
 * onError switches to the error layout. A tap on the error layout retries, and each request's
 * Disposable is collected so onDestroyView can cancel pending work.
 */
package com.melredor.tonglehui.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.adapter.ScholarshipWithdrawAdapter;
import com.melredor.tonglehui.base.BaseFragment;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.bean.WithdrawCashInfoBean;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.listener.OnItemClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.schedulers.Schedulers;

public class ScholarshipWithDrawFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreateView; lazyLoad tests it together with hasLoadedOnce.
     */
    private boolean isViewCreated;
    private ScholarshipWithdrawAdapter adapter;
    private LinearLayout loadingLayout;
    private boolean hasData;
    private ImageView loadingImage;
    private RotateAnimation loadingAnimation;
    private TextView noTipsText;
    private LinearLayout errorLayout;
    private LinearLayout noDataLayout;
    private FrameLayout contentLayout;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Host activity, cast in onViewCreated; a host other than MyOrder1Activity makes that cast
     * throw.
     */
    private MyOrder1Activity activity;
    /**
     * Filled by setupList from the cached login record and sent with every loadData request.
     */
    private String consumerId;
    private TextView noDataText;
    /**
     * Collects each request's subscription so onDestroyView can dispose them together; clear keeps
     * the container usable if the view is created again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The list the adapter is built over; handleResult refills it in place rather than replacing
     * it.
     */
    private List<WithdrawCashInfoBean.OrderListBean> orders=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isViewCreated = true;
        View view = inflater.inflate(R.layout.fragment_all_order, container, false);
        loadingLayout = view.findViewById(R.id.ll_loading);
        loadingImage = view.findViewById(R.id.iv_loading);
        noTipsText = view.findViewById(R.id.tv_no_tips);
        noDataText = view.findViewById(R.id.tv_no_data);
        errorLayout = view.findViewById(R.id.ll_error_refresh);
        // Only the error layout is clickable here; onClick turns a tap on it into retryLoad.
        errorLayout.setOnClickListener(this);
        noDataLayout = view.findViewById(R.id.ll_no_data);
        contentLayout = view.findViewById(R.id.fl_content);
        recyclerView = view.findViewById(R.id.rv_data);
        refreshLayout = view.findViewById(R.id.srl_refresh);
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (isViewCreated && !hasLoadedOnce) {
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (MyOrder1Activity) getActivity();
        // showLoading creates loadingAnimation, which retryLoad later restarts; showContent right
        // after hides the loading layout and cancels that animation, leaving loadData's swipe
        // spinner as the visible progress.
        showLoading();
        showContent();
        setupList();
        // setupList finishes the activity when no valid login is cached; this check then skips
        // loadData, which would otherwise run without a consumer id.
        if (activity.isFinishing()) {
            return;
        }
        loadData();
    }

    @Override
    public void onDestroyView() {
        // Disposing pending requests here keeps their callbacks from touching views after the view
        // is destroyed.
        disposables.clear();
        super.onDestroyView();
    }


    private void setupList() {
        noDataText.setText("暂无记录");
        // The cached login JSON is accepted only if it contains both "true" and "consumer_info"; a
        // null string or one lacking either substring shows a toast and closes the activity.
        String loginString=DataCache.getInstance(activity).get(Constants.LOGIN_PATH,"");
        if (loginString==null||!loginString.contains("true")||!loginString.contains("consumer_info")){
            AppUtils.showToast(activity, "登录信息过期，请重新登录！");
            activity.finish();
            return;
        }
        // Only after that text check is the JSON parsed with the shared Gson instance and the id
        // taken from consumer_info.
        PhoneLoginBean loginBean= AppGlobals.getGson().fromJson(loginString,PhoneLoginBean.class);
        consumerId= loginBean.getConsumer_info().getId();

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter = new ScholarshipWithdrawAdapter(activity, orders));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.pink_ff6e6c),
                getResources().getColor(R.color.blue),
                getResources().getColor(R.color.yellow_star));
        // Pulling to refresh repeats the same request and replaces the whole list.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
            }

            @Override
            public void onItemLongClick(View v, int position) {
            }
        });
    }

    protected void loadData() {
        showContent();
        // The spinner is turned on explicitly so first loads and retries show progress;
        // handleResult and onError both turn it off.
        refreshLayout.setRefreshing(true);
        AppUtils.getCurrentTimestamp();
        ApiClient.createService(ApiService.class).getWithdrawRecords(consumerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        // The element is cast to WithdrawCashInfoBean; any other type would throw
                        // here.
                        handleResult((WithdrawCashInfoBean) o);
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
                    public void onSubscribe(@NonNull Disposable disposable) {
                        // Registered so onDestroyView can cancel the request.
                        disposables.add(disposable);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Switches to the error layout, whose tap handler retries, then stops the
                        // spinner if the view still exists.
                        showError();
                        if (refreshLayout != null)
                            refreshLayout.setRefreshing(false);
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void handleResult(@NonNull WithdrawCashInfoBean withdrawCashInfoBean) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        List<WithdrawCashInfoBean.OrderListBean> list=withdrawCashInfoBean.getOrderList();
        // Cleared and refilled in place so the object given to the adapter in setupList holds the
        // new records before notifyDataSetChanged redraws.
        orders.clear();
        orders.addAll(list);
        adapter.notifyDataSetChanged();
        // An empty result keeps the content layout and shows noDataText inside it; for example
        // zero records makes it VISIBLE, three records hide it.
        if (list.size()==0){
            noDataText.setVisibility(View.VISIBLE);
        }else{
            noDataText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_error_refresh:
                retryLoad();
                break;
            default:
                break;
        }
    }


    /**
     * Each state method makes one of the four layouts visible and hides the rest, checking the
     * current visibility first so unchanged views are not set again.
     */
    private void showLoading() {
        if (contentLayout.getVisibility() != View.INVISIBLE)
            contentLayout.setVisibility(View.INVISIBLE);
        if (loadingLayout.getVisibility() != View.VISIBLE)
            loadingLayout.setVisibility(View.VISIBLE);
        if (errorLayout.getVisibility() != View.GONE)
            errorLayout.setVisibility(View.GONE);
        if (noDataLayout.getVisibility() != View.GONE)
            noDataLayout.setVisibility(View.GONE);
        // Spins the image one full turn about its centre every 3000 ms at constant speed; a repeat
        // count of 10 gives 11 turns, about 33 seconds, before it stops by itself.
        loadingAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF
                , 0.5f);
        loadingAnimation.setDuration(3000);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setRepeatCount(10);
        loadingImage.setAnimation(loadingAnimation);
        loadingAnimation.startNow();
    }

    private void hideLoading() {
        if (loadingLayout.getVisibility() != View.GONE)
            loadingLayout.setVisibility(View.GONE);
        // loadingAnimation stays null until showLoading has run, hence the check.
        if (loadingAnimation != null)
            loadingAnimation.cancel();
    }

    /**
     * 显示内容
     */
    private void showContent() {
        // hideLoading runs first so the spinner animation is cancelled before content is shown.
        hideLoading();
        if (contentLayout.getVisibility() != View.VISIBLE)
            contentLayout.setVisibility(View.VISIBLE);
        if (loadingLayout.getVisibility() != View.GONE)
            loadingLayout.setVisibility(View.GONE);
        if (errorLayout.getVisibility() != View.GONE)
            errorLayout.setVisibility(View.GONE);
        if (noDataLayout.getVisibility() != View.GONE)
            noDataLayout.setVisibility(View.GONE);
    }

    /**
     * 重试加载
     */
    private void retryLoad() {
        // Shows the loading layout and restarts the animation built by showLoading, which must
        // therefore have run; loadData then calls showContent, which hides this layout again.
        if (contentLayout.getVisibility() != View.INVISIBLE)
            contentLayout.setVisibility(View.INVISIBLE);
        if (loadingLayout.getVisibility() != View.VISIBLE)
            loadingLayout.setVisibility(View.VISIBLE);
        if (errorLayout.getVisibility() != View.GONE)
            errorLayout.setVisibility(View.GONE);
        if (noDataLayout.getVisibility() != View.GONE)
            noDataLayout.setVisibility(View.GONE);
        loadingAnimation.startNow();
        loadData();
    }

    /**
     * 显示加载出错
     */
    private void showError() {
        hideLoading();

        // Content is made INVISIBLE here, keeping its space, whereas showEmpty removes it with
        // GONE.
        if (contentLayout.getVisibility() != View.INVISIBLE)
            contentLayout.setVisibility(View.INVISIBLE);
        if (loadingLayout.getVisibility() != View.GONE)
            loadingLayout.setVisibility(View.GONE);
        if (errorLayout.getVisibility() != View.VISIBLE)
            errorLayout.setVisibility(View.VISIBLE);
        if (noDataLayout.getVisibility() != View.GONE)
            noDataLayout.setVisibility(View.GONE);
    }

    /**
     * 显示数据为空
     */
    private void showEmpty() {
        hideLoading();

        if (contentLayout.getVisibility() != View.GONE)
            contentLayout.setVisibility(View.GONE);
        if (loadingLayout.getVisibility() != View.GONE)
            loadingLayout.setVisibility(View.GONE);
        if (errorLayout.getVisibility() != View.GONE)
            errorLayout.setVisibility(View.GONE);
        if (noDataLayout.getVisibility() != View.VISIBLE)
            noDataLayout.setVisibility(View.VISIBLE);

        // The tip text is set on every call, overwriting whatever the layout held.
        noTipsText.setText("暂无记录！");
    }
}
