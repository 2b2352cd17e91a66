/*
 * Shows a list of businesses from one of two sources: a list handed over in the intent, or the
 * result of a search request. The request runs on an IO thread and delivers on the main thread.
 * Both sources end in showResults, which refills the list the adapter already holds and then picks
 * the content or no-data state. Request subscriptions collect in a CompositeDisposable that is
 * cleared in onDestroy. A tap on a row opens DetailActivity for that business's id.
 */
package com.melredor.tonglehui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.adapter.BannerListAdapter;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.BannerList;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.listener.OnItemClickListener;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.Logger;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果：lists the businesses the caller already found ("home_item_data"), or runs the search
 * for "search_content" when "search_need" is true. A tap opens the business detail.
 */
public class SearchResultActivity extends BaseActivity {

    private RecyclerView rvSearchResult;
    private Context context;
    /**
     * The adapter holds this list, so it is refilled in place.
     */
    private ArrayList<BannerList> results = new ArrayList<>();
    private BannerListAdapter adapter;
    /**
     * Kept so onRetry can send the same query again.
     */
    private String searchContent;
    /**
     * Holds each search subscription so all of them can be cancelled together when the screen is
     * destroyed.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        context = this;
        rvSearchResult = findViewById(R.id.rv_search_result);
        initViews();
        bindViews();
    }

    private void initViews() {
        setTitleText("搜索结果");
        rvSearchResult.setLayoutManager(new LinearLayoutManager(context));
        rvSearchResult.setItemAnimator(new DefaultItemAnimator());
        rvSearchResult.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        // The adapter receives results itself, not a copy, so later edits to it show up after
        // notifyDataSetChanged.
        adapter = new BannerListAdapter(context, results);
        rvSearchResult.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, DetailActivity.class);
                Bundle bundle = new Bundle();
                // The id becomes a string by concatenation, so id 42 is stored under "business_id"
                // as "42".
                bundle.putString("business_id", "" + results.get(position).getId());
                intent.putExtras(bundle);
                startActivity(intent);
                // The two animations replace the default transition for this start.
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    private void bindViews() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            // No extras means an empty list and so the no-data state.
            showResults(null);
            return;
        }
        if (extras.getBoolean("search_need", false)) {
            // The query is read with getSerializable and cast to String. A missing key gives null,
            // which goes to the request unchanged.
            searchContent = (String) extras.getSerializable("search_content");
            searchBusinesses(searchContent);
        } else {
            // The unchecked cast needs a List of BannerList under "home_item_data". A missing key
            // gives null, which showResults treats as empty.
            showResults((List<BannerList>) extras.getSerializable("home_item_data"));
        }
    }

    private void showResults(List<BannerList> list) {
        // Clearing first makes each new result replace the old one instead of adding to it.
        results.clear();
        if (list != null) {
            results.addAll(list);
        }
        adapter.notifyDataSetChanged();
        if (results.size() > 0) {
            showContent();
        } else {
            showNoData();
            setTipsText("暂无搜索结果");
        }
    }

    private void searchBusinesses(String name) {
        // A coordinate of 0 is unknown and is sent as "".
        String longitude = "";
        if (Constants.longitude != 0) {
            // Concatenation gives the plain decimal text, so 113.25 is sent as "113.25".
            longitude = Constants.longitude + "";
        }
        String latitude = "";
        if (Constants.latitude != 0) {
            latitude = Constants.latitude + "";
        }
        // The request runs on the IO scheduler, and callbacks come back on the main thread so
        // showResults can touch views.
        ApiClient.createService(ApiService.class)
                .searchBanners(Constants.SEARCH_TYPE, name, longitude, latitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<BannerList>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Registered as soon as the subscription starts, so onDestroy can cancel a
                        // request still in flight.
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(@NonNull List<BannerList> list) {
                        // Each delivered list replaces whatever was shown before.
                        showResults(list);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failure is logged and shown as the error state; results keeps its
                        // previous contents.
                        Logger.logError(SearchResultActivity.class, e.getMessage() + ":" + e.getLocalizedMessage());
                        showError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        searchBusinesses(searchContent);
    }

    @Override
    protected void onDestroy() {
        // Clearing before super.onDestroy stops pending callbacks from reaching views of a
        // finished screen.
        disposables.clear();
        super.onDestroy();
    }
}
