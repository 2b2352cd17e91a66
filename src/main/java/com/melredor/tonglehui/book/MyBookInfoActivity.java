/*
 * Shows the signed-in user's bookings in a pull-to-refresh list and opens a detail screen for a
 * tapped entry. On creation the activity binds its views, reads the cached login record to get the
 * user id, then loads the list; the refresh gesture reruns the load, and the base class's retry
 * hook repeats the login check before loading. Each load fetches on an IO thread, delivers on the
 * main thread, refills bookList in place for the adapter that shares it, and posts the new count
 * on the RxBus as a type-8 HomeItemData. Every load's subscription is collected in a
 * CompositeDisposable that onDestroy disposes.
 */
package com.melredor.tonglehui.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.DetailActivity;
import com.melredor.tonglehui.adapter.BookAdapter;
import com.melredor.tonglehui.applicatioin.ActivityStack;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.bean.MyBookBean;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.RxBus;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.listener.ItemTouchListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

public class MyBookInfoActivity extends BaseActivity {

    @BindView(R.id.rv_book)
    RecyclerView rvBook;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;

    /**
     * The same list object is handed to BookAdapter in bindViews, and setBooks clears and refills
     * it rather than assigning a new list.
     */
    private List<MyBookBean> bookList = new ArrayList<>();
    private Context context;
    private BookAdapter bookAdapter;
    /**
     * Set only when the cached login record passes the check in checkLoginAndLoad; loadBookList
     * sends it unchanged.
     */
    private String userId;
    /**
     * Each load adds its subscription here through onSubscribe; disposing it in onDestroy stops
     * events from reaching the callbacks below once the screen is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_book_info);
        ButterKnife.bind(this);
        // Paired with removeActivity in onDestroy; the two calls must stay together.
        ActivityStack.getInstance().push(this);
        // bindViews must run first: it sets context, which DataCache.getInstance needs, and
        // creates the adapter and refresh layout that loadBookList touches.
        bindViews();
        checkLoginAndLoad();
    }

    private void bindViews() {
        setTitleText("我的预约");
        context = this;

        rvBook.setLayoutManager(new LinearLayoutManager(context));
        rvBook.setItemAnimator(new DefaultItemAnimator());
        bookAdapter = new BookAdapter(context, bookList);
        rvBook.setAdapter(bookAdapter);
        rvBook.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        srlRefresh.setColorSchemeColors(getResources().getColor(R.color.pink_ff6e6c));
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBookList();
            }
        });

        // Positions index bookList directly, so row n opens the detail screen for bookList.get(n)
        // with its business id under the key "business_id".
        bookAdapter.setOnItemClickListener(new ItemTouchListener() {
            @Override
            public void onItemPressed(View view, int position) {
                String businessId = bookList.get(position).getBusiness_id();
                Intent intent = new Intent(context, DetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("business_id", businessId);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onItemReleased(View view, int position) {

            }
        });
    }

    private void checkLoginAndLoad() {
        // With no record cached, the empty default fails the check below and the else branch
        // closes the screen.
        String loginInfo = DataCache.getInstance(context).get(Constants.LOGIN_PATH, "");
        // This is a substring test on the raw JSON text, not a parsed field; only a record that
        // passes is parsed for the consumer id.
        if (loginInfo.contains("true")) {
            PhoneLoginBean loginBean = AppGlobals.getGson().fromJson(loginInfo, PhoneLoginBean.class);
            PhoneLoginBean.ConsumerInfoBean consumerInfoBean = loginBean.getConsumer_info();
            userId = consumerInfoBean.getId();
            loadBookList();
        } else {
            AppUtils.showToast(context, "登录信息过期，请重新登录");
            finish();
        }
    }

    private void loadBookList() {
        // The content view and spinner are shown before the request; setBooks or onError turns the
        // spinner off again.
        showContent();
        srlRefresh.setRefreshing(true);
        AppUtils.getCurrentTimestamp();
        // The request runs on the IO scheduler and its result is observed on the main thread, so
        // the callbacks below may touch views.
        ApiClient.createService(ApiService.class).getMyBook(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject<Object>() {
                    @Override
                    protected void subscribeActual(Observer observer) {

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
                    public void onNext(@NonNull Object o) {
                        // The response is cast straight to a list of MyBookBean and handed to
                        // setBooks.
                        setBooks((List<MyBookBean>) o);
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        // The error view is shown and no count is posted; retrying goes through
                        // onRetry, which checks the login again before reloading.
                        showError();
                        if (srlRefresh != null) {
                            srlRefresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }


                    // Order matters: refill the shared list, notify the adapter, choose content or
                    // the no-data view, stop the spinner, then post the count. For an empty
                    // response the no-data view gets its tip text and a count of 0 is posted.
                    public void setBooks(@NonNull List<MyBookBean> list) {
                        bookList.clear();
                        bookList.addAll(list);
                        bookAdapter.notifyDataSetChanged();

                        if (list != null && list.size() != 0) {
                            showContent();
                        } else {
                            showNoData();
                            setTipsText("暂无预约信息！");
                        }

                        if (srlRefresh != null) {
                            srlRefresh.setRefreshing(false);
                        }

                        // Runs after the list is refilled, so the posted count matches what the
                        // list now shows.
                        reportBookCount();
                    }
                });

    }

    /**
     * Posts the current bookList size on the RxBus, wrapped in a HomeItemData whose type is set to
     * 8.
     */
    private void reportBookCount() {
        int bookNumber = bookList.size();
        HomeItemData statistics = new HomeItemData();
        statistics.setType(8);
        statistics.setBookNumber(bookNumber);
        RxBus.getInstance().post(statistics);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        checkLoginAndLoad();
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so no pending load finishes against a destroyed screen.
        disposables.dispose();
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }
}
