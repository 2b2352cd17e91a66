/*
 * Shows the user's saved businesses in a list with pull-to-refresh. Collection ids are read from
 * the local DataCache as a JSON string array, reversed, and joined into one comma-separated
 * string. That string is sent to ApiService.getInfo_by_ids, and the returned businesses replace
 * the contents of collectionList, which is the same list instance the adapter renders. A load runs
 * on creation, on pull-to-refresh and on an RxBus event of type 11; onRetry instead resends the
 * last joined id string. Tapping a row opens DetailActivity with that business's id.
 */
package com.melredor.tonglehui.collection;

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

import com.google.gson.reflect.TypeToken;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.DetailActivity;
import com.melredor.tonglehui.adapter.MyCollectionAdapter;
import com.melredor.tonglehui.applicatioin.ActivityStack;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.BannerList1;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.RxBus;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.listener.ItemTouchListener;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyCollectionActivity extends BaseActivity {

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;

    /**
     * Shared with MyCollectionAdapter, which receives this instance in bindViews. It is changed in
     * place with clear and addAll and never reassigned, so the adapter always renders the current
     * rows and click positions index the same data.
     */
    private List<BannerList1> collectionList = new ArrayList<>();
    /**
     * Ids parsed from the cache, held newest-first after readCollectionIds reverses the stored
     * order.
     */
    private List<String> collectionIds = new ArrayList<>();
    private MyCollectionAdapter adapter;
    private Context context;
    /**
     * Subscription to RxBus refresh events. It is disposed in onDestroy so that a later event
     * cannot start a reload in a destroyed activity.
     */
    private Disposable homeRefreshDisposable;
    /**
     * Comma-joined ids from the last successful readCollectionIds, for example "c,b,a". onRetry
     * resends this value without rereading the cache.
     */
    String collectionIdsString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        ButterKnife.bind(this);
        // 添加Activity到堆栈
        ActivityStack.getInstance().push(this);
        bindViews();
    }

    private void bindViews() {
        setTitleText("我的收藏");
        context = this;
        rvData.setLayoutManager(new LinearLayoutManager(context));
        rvData.setItemAnimator(new DefaultItemAnimator());
        adapter = new MyCollectionAdapter(context, collectionList);
        rvData.setAdapter(adapter);
        rvData.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        // Setup refresh listener which triggers new data loading
        srlRefresh.setColorSchemeColors(
                getResources().getColor(R.color.pink_ff6e6c),
                getResources().getColor(R.color.blue),
                getResources().getColor(R.color.yellow_star));
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCollections();
            }
        });
        // The bus subscription is made once here, so for the life of the activity, type 11 events
        // reload the list in addition to pull-to-refresh.
        subscribeHomeRefresh();

        // Initial load; it also starts the refresh spinner, which stands in for a separate loading
        // view.
        loadCollections();

        adapter.setClickListener(new ItemTouchListener() {
            @Override
            public void onItemPressed(View view, int position) {
                // position comes from the adapter and indexes collectionList directly, so it
                // matches only while the list is unchanged since the adapter last redrew.
                String business_id = collectionList.get(position).getId();
                Intent intent = new Intent(context, DetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("business_id", business_id);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onItemReleased(View view, int position) {

            }
        });
    }

    /**
     * Starts the spinner, then chooses between a server request and the empty state.
     * readCollectionIds() is evaluated right here, on the calling thread, when Maybe.just is
     * built. subscribeOn and observeOn only affect delivery of the Boolean already computed, which
     * reaches onSuccess on the main thread.
     */
    private void loadCollections() {
        srlRefresh.setRefreshing(true);
        Maybe.just(readCollectionIds())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MaybeObserver<Boolean>() {
                          @Override
                          public void onSubscribe(@NonNull Disposable d) {

                          }

                          @Override
                          public void onSuccess(@NonNull Boolean isSuc) {
                              handleResult(isSuc);
                          }

                          // true means at least one id was joined, so the server is queried and
                          // loadBusinesses' callbacks stop the spinner later. false means nothing
                          // is stored, so the spinner stops here and the no-data view is shown
                          // with its tip text.
                          public void handleResult(@NonNull Boolean isSuc) {
                              if (isSuc) {
                                  loadBusinesses(collectionIdsString);
                              } else {
                                  if (srlRefresh != null) {
                                      srlRefresh.setRefreshing(false);
                                  }
                                  showNoData();
                                  setTipsText("暂无收藏!");
                              }
                          }

                          @Override
                          public void onError(@NonNull Throwable e) {
                              // Only stops the spinner; the current view state is left as it was.
                              if (srlRefresh != null) {
                                  srlRefresh.setRefreshing(false);
                              }
                          }

                          @Override
                          public void onComplete() {

                          }
                      }
                );

    }

    /**
     * Parses the cached JSON array stored under key COLLECTION_ID, reverses it and joins it with
     * commas into collectionIdsString. Example: stored ["a","b","c"] gives collectionIds [c, b, a]
     * and, once the trailing comma is cut, the string "c,b,a". Returns true only when the joined
     * string is non-empty. An empty cache value skips parsing and returns false; a stored empty
     * array yields an empty string and also returns false.
     */
    private boolean readCollectionIds() {
        boolean isSuc = false;
        String collectionIdsStringValue = DataCache.getInstance(context).get("COLLECTION_ID", "");
        if (!collectionIdsStringValue.isEmpty()) {
            List<String> tempIds = AppGlobals.getGson().fromJson(collectionIdsStringValue, new TypeToken<List<String>>() {
            }.getType());
            // Cleared before refilling so that repeated loads do not accumulate duplicate ids.
            collectionIds.clear();
            collectionIds.addAll(tempIds);
            Collections.reverse(collectionIds);
            // Reset before rebuilding; otherwise the ids from the previous call would be prefixed
            // to the new ones.
            collectionIdsString = "";
            for (int i = 0; i < collectionIds.size(); i++) {
                collectionIdsString = collectionIdsString + collectionIds.get(i) + ",";
            }
            if (collectionIdsString.length() != 0) {
                // Cuts the trailing comma: "c,b,a," has length 6, and substring(0, 5) gives
                // "c,b,a".
                collectionIdsString = collectionIdsString.substring(0, collectionIdsString.length() - 1);
                isSuc = true;
            }
        }
        return isSuc;
    }

    /**
     * Requests business details for the comma-separated ids together with the current location. A
     * coordinate equal to 0 is treated as unknown and sent as an empty string; any other value is
     * sent in its decimal string form. Results arrive on the main thread, and only onNext and
     * onError do any work.
     */
    private void loadBusinesses(String businessId) {
        final ApiService apiService = ApiClient.createService(ApiService.class);
        String longitudeStr = "";
        String latitudeStr = "";
        if (Constants.longitude != 0) {
            longitudeStr = Constants.longitude + "";
        }
        if (Constants.latitude != 0) {
            latitudeStr = Constants.latitude + "";
        }
        // Logs the request parameters through the error-level logger so they show up in
        // diagnostics.
        Logger.logError(MyCollectionActivity.class, "businessId=" + businessId + ":longitude=" + longitudeStr + ":latitude=" + latitudeStr);
        apiService.getInfo_by_ids(businessId, longitudeStr, latitudeStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())     // 需要在主线程中运行
                .subscribe(new Subject<List<BannerList1>>() {
                               @Override
                               public void onSubscribe(@NonNull Disposable d) {

                               }

                               @Override
                               public void onNext(@NonNull List<BannerList1> businessList) {
                                   showBusinesses(businessList);
                               }

                               // A non-empty list replaces the rows in place and shows the
                               // content. A null or empty list shows the error view, not the
                               // no-data view used when nothing is stored. In both cases the
                               // spinner stops.
                               public void showBusinesses(@NonNull List<BannerList1> businessList) {
                                   if (businessList != null && businessList.size() > 0) {
                                       collectionList.clear();
                                       collectionList.addAll(businessList);
                                       adapter.notifyDataSetChanged();
                                       showContent();
                                   } else {
                                       showError();
                                   }
                                   srlRefresh.setRefreshing(false);
                               }

                               @Override
                               public void onError(@NonNull Throwable e) {
                                   // Logs the failure, shows the error view (whose retry leads to
                                   // onRetry) and stops the spinner.
                                   Logger.logError(MyCollectionActivity.class, e.getLocalizedMessage() + ":" + e.getMessage());
                                   showError();
                                   srlRefresh.setRefreshing(false);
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
                               protected void subscribeActual(Observer<? super List<BannerList1>> observer) {

                               }
                           }

                );
    }

    /**
     * Listens on the app-wide RxBus. Every event is cast to HomeItemData, and only type 11
     * triggers a full reload that starts again from the cache.
     */
    private void subscribeHomeRefresh() {
        homeRefreshDisposable = RxBus.getInstance().asObservable()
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
                            loadCollections();
                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is set only once bindViews has reached subscribeHomeRefresh, hence the null
        // check.
        if (homeRefreshDisposable != null) {
            homeRefreshDisposable.dispose();
        }
        // 推出Activity从堆栈
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Reuses the ids joined by the last readCollectionIds instead of rereading the cache, so
        // ids stored since then are not requested.
        loadBusinesses(collectionIdsString);
    }
}
