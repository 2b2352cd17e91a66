/*
 * Loads the signed-in user's pending orders and keeps them in orderList, which the adapter shows.
 * onViewCreated calls initList first, which sets userId and the adapter, and only then starts the
 * first load and the bus subscription. Without a cached login, userId stays null, neither of those
 * runs, and the host activity closes. Loads run on the io scheduler and deliver on the main
 * thread, where the list is replaced in place. onDestroyView disposes both subscriptions and sets
 * refreshLayout to null, which the callbacks check before touching views.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.adapter.UnvaluedAdapter;
import com.melredor.tonglehui.base.BaseFragment;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.bean.UnValueInfoBean;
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
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 待评价：the signed-in user's orders still to be rated. A tap opens WriteCommentActivity for that
 * order; a posted comment (bus type 9) reloads the list.
 */
public class UnValueFragment extends BaseFragment implements View.OnClickListener {

    private CommentActivity activity;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView noDataText;
    private LinearLayout errorLayout;

    private UnvaluedAdapter adapter;
    /**
     * The adapter holds this list, so it is cleared and refilled in place.
     */
    private List<UnValueInfoBean> orderList = new ArrayList<>();
    /**
     * Null until initList reads a login; no load starts while it is null.
     */
    private String userId;
    /**
     * Disposed in onDestroyView, so no bus-driven reload runs after the view is gone.
     */
    private Disposable busDisposable;
    /**
     * Set on each subscribe, so it refers to the most recent load.
     */
    private Disposable loadDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unvalue, container, false);
        refreshLayout = view.findViewById(R.id.srl_refresh);
        recyclerView = view.findViewById(R.id.rv_data);
        noDataText = view.findViewById(R.id.tv_no_data);
        errorLayout = view.findViewById(R.id.ll_error_refresh);
        // The error layout also acts as a retry button, handled in onClick.
        errorLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host is always CommentActivity.
        activity = (CommentActivity) getActivity();
        initList();
        // userId is null here only when initList found no login and has already called finish.
        if (userId != null) {
            loadOrders();
            subscribeCommentEvents();
        }
    }

    /**
     * Reads userId from the cached login. Without a login the host activity closes.
     */
    private void initList() {
        // The default is an empty string when nothing is cached, and that fails the check below.
        String loginData = DataCache.getInstance(activity).get(Constants.LOGIN_PATH, "");
        // This is a plain substring test: any cached text that contains "true", such as a reply
        // with ret true, is parsed as a login.
        if (loginData != null && loginData.contains("true")) {
            PhoneLoginBean phoneLogin = AppGlobals.getGson().fromJson(loginData, PhoneLoginBean.class);
            // Gson fills consumer_info by field name, and its id becomes the parameter of every
            // order request.
            userId = phoneLogin.getConsumer_info().getId();
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Built once here; later loads only refill orderList and notify the adapter.
            adapter = new UnvaluedAdapter(activity, orderList);
            adapter.setItemClickListener(new ItemTouchListener() {
                @Override
                public void onItemPressed(View view, int position) {
                    Intent intent = new Intent(activity, WriteCommentActivity.class);
                    Bundle bundle = new Bundle();
                    // putSerializable needs UnValueInfoBean to be Serializable.
                    bundle.putSerializable(Constants.NO_COMMENT_BEAN_KEY, orderList.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                @Override
                public void onItemReleased(View view, int position) {

                }
            });
            recyclerView.setAdapter(adapter);

            refreshLayout.setColorSchemeColors(
                    getResources().getColor(R.color.pink_ff6e6c),
                    getResources().getColor(R.color.blue),
                    getResources().getColor(R.color.yellow_star));
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull to refresh runs the same load as the first load and the retry.
                    loadOrders();
                }
            });
        } else {
            AppUtils.showToast(activity, "登录信息过期，请重新登录！");
            // In this case no adapter is set and no load starts, because userId stays null.
            activity.finish();
        }
    }

    /**
     * Left empty; this fragment starts its load from onViewCreated instead.
     */
    @Override
    protected void loadData() {
    }

    private void loadOrders() {
        // The error view is hidden and the spinner shown before the request, so a retry starts
        // from a clean screen.
        errorLayout.setVisibility(View.GONE);
        refreshLayout.setRefreshing(true);
        ApiClient.createService(ApiService.class)
                .doComment(userId, AppUtils.getCurrentTimestamp())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UnValueInfoBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        loadDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull List<UnValueInfoBean> orders) {
                        // The list is replaced, not appended: 3 old orders and a reply of 2 leave
                        // a list of 2.
                        orderList.clear();
                        orderList.addAll(orders);
                        adapter.notifyDataSetChanged();
                        // refreshLayout is null after onDestroyView. The list and adapter are
                        // still updated above, but the views are left alone.
                        if (refreshLayout == null) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        // An empty reply shows the no-data text, and any order hides it.
                        noDataText.setVisibility(orders.size() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The error is only logged; the user sees the error layout, which retries
                        // on a tap.
                        Logger.logError(UnValueFragment.class, e.getMessage() + ":" + e.getLocalizedMessage());
                        if (refreshLayout == null) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        errorLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Only the error layout is registered with this listener.
        if (view.getId() == R.id.ll_error_refresh) {
            loadOrders();
        }
    }

    /**
     * Reloads when a comment was posted (HomeItemData type 9).
     */
    private void subscribeCommentEvents() {
        busDisposable = RxBus.getInstance().toObservable(HomeItemData.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HomeItemData>() {
                    @Override
                    public void accept(@NonNull HomeItemData homeItemData) throws Exception {
                        // Other event types on the same bus are ignored, and the null check skips
                        // reloads once the view is gone.
                        if (homeItemData.getType() == 9 && refreshLayout != null) {
                            loadOrders();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (busDisposable != null) {
            busDisposable.dispose();
        }
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        // Marks the view as gone for the callbacks that test refreshLayout for null.
        refreshLayout = null;
    }
}
