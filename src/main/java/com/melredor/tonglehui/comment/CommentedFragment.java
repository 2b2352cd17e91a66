/*
 * The second tab of CommentActivity. It lists the comments the logged-in user has already posted,
 * fetched from ApiService.getCommentedBean with the user id and a current timestamp. onCreateView
 * finds the views by hand. onViewCreated reads the login record, sets up the list, then loads the
 * data and subscribes to RxBus, where a type 9 event triggers a reload. The show* helpers switch
 * between the loading, content, error and no-data panels. The network request and the bus
 * subscription share one CompositeDisposable, which onDestroyView clears.
 */
package com.melredor.tonglehui.comment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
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
import com.melredor.tonglehui.activity.DetailActivity;
import com.melredor.tonglehui.adapter.CommentedAdapter;
import com.melredor.tonglehui.base.BaseFragment;
import com.melredor.tonglehui.bean.CommentedBean;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.bean.PhoneLoginBean;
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
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

public class CommentedFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Set by a cast in onViewCreated, so this fragment works only when hosted by CommentActivity.
     */
    private CommentActivity activity;
    private LinearLayout loadingLayout;
    private ImageView loadingIcon;
    private LinearLayout errorLayout;
    private LinearLayout noDataLayout;
    private FrameLayout contentLayout;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Created by showLoading. retryLoad restarts this same instance, so it relies on showLoading
     * having run once, which onViewCreated ensures.
     */
    private RotateAnimation loadingAnimation;
    private TextView noDataText;
    private TextView noCommentTips;


    private CommentedAdapter adapter;
    /**
     * Shared with CommentedAdapter and changed only in place, so notifyDataSetChanged reflects the
     * new rows.
     */
    private List<CommentedBean> commentList = new ArrayList<>();
    /**
     * Taken from the cached login record in initList; the request is never sent without it,
     * because the activity finishes first.
     */
    private String userId;
    private boolean dataLoaded;
    private boolean viewCreated;
    /**
     * Holds the request and bus subscriptions together so they can be cancelled as one.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Flag read by loadData.
        viewCreated = true;
        // 引入布局
        View view = inflater.inflate(R.layout.fragment_commented, container, false);
        loadingLayout = view.findViewById(R.id.ll_loading);
        loadingIcon = view.findViewById(R.id.iv_loading);
        noCommentTips = view.findViewById(R.id.tv_no_tips);
        noDataText = view.findViewById(R.id.tv_no_data);
        errorLayout = view.findViewById(R.id.ll_error_refresh);
        // The error panel doubles as the retry button; onClick routes its id to retryLoad.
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
        activity = (CommentActivity) getActivity();
        // showLoading creates the animation that retryLoad later restarts. showContent then
        // immediately hides the loading panel and cancels the animation, leaving the list and its
        // pull-to-refresh spinner as the visible loading signal.
        showLoading();
        showContent();

        initList();
        // initList finishes the activity when no valid login is stored. Returning here skips the
        // request and the bus subscription, which would otherwise run with a null userId and no
        // adapter.
        if (activity.isFinishing()) {
            return;
        }

        loadComments();

        subscribeHomeRefresh();
    }

    /**
     * Reads the cached login JSON, which counts as logged in only when the raw text contains
     * "true". In that case the id comes from the parsed consumer info, and the list, adapter,
     * refresh colours and click handler are set up. Otherwise a toast asks the user to log in
     * again and the host activity is finished.
     */
    private void initList() {
        noDataText.setText("暂无评论");
        String loginData = DataCache.getInstance(activity).get(Constants.LOGIN_PATH, "");
        if (loginData != null && loginData.contains("true")) {
            PhoneLoginBean phoneLogin = AppGlobals.getGson().fromJson(loginData, PhoneLoginBean.class);
            userId = phoneLogin.getConsumer_info().getId();
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
            adapter = new CommentedAdapter(activity, commentList);
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // Setup refresh listener which triggers new data loading
            refreshLayout.setColorSchemeColors(
                    getResources().getColor(R.color.pink_ff6e6c),
                    getResources().getColor(R.color.blue),
                    getResources().getColor(R.color.yellow_star));
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadComments();
                }
            });

            adapter.setClickListener(new ItemTouchListener() {
                @Override
                public void onItemPressed(View view, int position) {
                    // position indexes commentList, the same list the adapter renders.
                    String business_id = commentList.get(position).getBusiness_id();
                    Intent intent = new Intent(activity, DetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("business_id", business_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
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

    @Override
    protected void loadData() {
        if (viewCreated && !userVisible) {
        }
    }

    @Override
    public void onDestroyView() {
        // clear disposes the pending request and the bus subscription so that no callback touches
        // views after they are gone. It also leaves the container usable if the view is created
        // again.
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * Shows the content panel with the pull-to-refresh spinner, then requests the user's posted
     * comments. The subscription is added to disposables in onSubscribe, so onDestroyView can
     * cancel it. Results are delivered on the main thread.
     */
    private void loadComments() {
        showContent();
        refreshLayout.setRefreshing(true);
        final String timestamp = AppUtils.getCurrentTimestamp();
        ApiService apiService = ApiClient.createService(ApiService.class);
        Logger.logError(CommentedFragment.class, "userId=" + userId + "::timestamp=" + timestamp);
        apiService.getCommentedBean(userId, timestamp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())     // 需要在主线程中运行
                .subscribe(new Subject<List<CommentedBean>>() {
                               @Override
                               public void onSubscribe(@NonNull Disposable d) {
                                   disposables.add(d);
                               }

                               @Override
                               public void onNext(@NonNull List<CommentedBean> commentedBeans) {
                                   handleComments(commentedBeans);
                               }

                               // Replaces the rows in place. An empty result keeps the content
                               // panel and only shows noDataText, rather than switching to the
                               // no-data panel.
                               public void handleComments(@NonNull List<CommentedBean> commentedBeans) {
                                   dataLoaded = true;
                                   commentList.clear();
                                   commentList.addAll(commentedBeans);
                                   adapter.notifyDataSetChanged();
                                   if (refreshLayout != null) {
                                       refreshLayout.setRefreshing(false);
                                   }
                                   if (commentedBeans.size() == 0) {
                                       noDataText.setVisibility(View.VISIBLE);
                                   } else {
                                       noDataText.setVisibility(View.GONE);
                                   }
                               }

                               @Override
                               public void onError(@NonNull Throwable e) {
                                   // Shows the error panel, whose tap calls retryLoad.
                                   showError();
                                   if (refreshLayout != null) {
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
                               protected void subscribeActual(Observer<? super List<CommentedBean>> observer) {

                               }
                           }

                );
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_error_refresh:
                retryLoad();
                break;
            default:
                break;
        }
    }

    /**
     * Content is set to INVISIBLE rather than GONE, so it keeps its layout space. Each call builds
     * a new rotation around the icon's centre: 0 to 360 degrees in 3000 ms at constant speed, then
     * 10 repeats. That makes 11 turns, about 33 seconds, unless hideLoading cancels it first.
     */
    private void showLoading() {
        if (contentLayout.getVisibility() != View.INVISIBLE) {
            contentLayout.setVisibility(View.INVISIBLE);
        }
        if (loadingLayout.getVisibility() != View.VISIBLE) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (errorLayout.getVisibility() != View.GONE) {
            errorLayout.setVisibility(View.GONE);
        }
        if (noDataLayout.getVisibility() != View.GONE) {
            noDataLayout.setVisibility(View.GONE);
        }
        loadingAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setDuration(3000);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setRepeatCount(10);
        loadingIcon.setAnimation(loadingAnimation);
        loadingAnimation.startNow();
    }

    private void hideLoading() {
        if (loadingLayout.getVisibility() != View.GONE) {
            loadingLayout.setVisibility(View.GONE);
        }
        // Guards against a call made before showLoading has created the animation.
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
    }

    /**
     * hideLoading runs first, so the animation is cancelled, not merely hidden.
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
        if (noDataLayout.getVisibility() != View.GONE) {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the loading panel the same way as showLoading but restarts the existing animation
     * instead of creating a new one. loadComments then immediately calls showContent, which hides
     * that panel again while the refresh spinner tracks the request.
     */
    private void retryLoad() {
        if (contentLayout.getVisibility() != View.INVISIBLE) {
            contentLayout.setVisibility(View.INVISIBLE);
        }
        if (loadingLayout.getVisibility() != View.VISIBLE) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (errorLayout.getVisibility() != View.GONE) {
            errorLayout.setVisibility(View.GONE);
        }
        if (noDataLayout.getVisibility() != View.GONE) {
            noDataLayout.setVisibility(View.GONE);
        }
        loadingAnimation.startNow();
        loadComments();
    }

    private void showError() {
        hideLoading();
        // As in showLoading, content becomes INVISIBLE and so keeps its space while the error
        // panel shows.
        if (contentLayout.getVisibility() != View.INVISIBLE) {
            contentLayout.setVisibility(View.INVISIBLE);
        }
        if (loadingLayout.getVisibility() != View.GONE) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (errorLayout.getVisibility() != View.VISIBLE) {
            errorLayout.setVisibility(View.VISIBLE);
        }
        if (noDataLayout.getVisibility() != View.GONE) {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    private void showEmpty() {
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
        if (noDataLayout.getVisibility() != View.VISIBLE) {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        noCommentTips.setText("暂无评价！");
    }

    /**
     * Listens on the app-wide RxBus and casts every event to HomeItemData. The disposable joins
     * disposables, so destroying the view ends the subscription.
     */
    private void subscribeHomeRefresh() {
        disposables.add(RxBus.getInstance().asObservable()
                .map(new Function<Object, HomeItemData>() {
                    @Override
                    public HomeItemData apply(@NonNull Object o) throws Exception {
                        return (HomeItemData) o;
                    }
                })
                .subscribe(new Consumer<HomeItemData>() {
                    @Override
                    public void accept(@NonNull HomeItemData homeItemData) throws Exception {
                        // Only type 9 events reload this tab.
                        if (homeItemData.getType() == 9) {
                            loadComments();
                        }
                    }
                }));

    }
}
