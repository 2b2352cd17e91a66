/*
 * Lists the signed-in user's withdrawal records in a RecyclerView with pull-to-refresh. initViews
 * reads the consumer id from the cached login JSON and creates the adapter only when that login is
 * valid. onCreate then loads records only if the adapter exists. Each load clears and refills
 * orderList, which the adapter was built with, and then notifies the adapter. Request
 * subscriptions are collected in a CompositeDisposable that onDestroy disposes, and onRetry runs
 * the same load again.
 */
package com.melredor.tonglehui.order;

import android.content.Context;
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
import com.melredor.tonglehui.adapter.ScholarshipWithdrawAdapter;
import com.melredor.tonglehui.base.BaseActivity;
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
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

/**
   * 提现记录
   */
  public class WithDrawRecordActivity extends BaseActivity {
      @BindView(R.id.tv_no_data)
      TextView tvNoData;
      @BindView(R.id.rv_data)
      RecyclerView rvData;
      @BindView(R.id.srl_refresh)
      SwipeRefreshLayout srlRefresh;
      private Context context;
      /**
       * The field is never reassigned. Each load clears and refills this instance before
       * notifyDataSetChanged.
       */
      private List<WithdrawCashInfoBean.OrderListBean> orderList = new ArrayList<>();
      private ScholarshipWithdrawAdapter adapter;
      private String consumerId;
      /**
       * Holds each request's Disposable so that disposing it in onDestroy stops callbacks after
       * the screen is gone.
       */
      private final CompositeDisposable disposables = new CompositeDisposable();

      @Override
      protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_with_draw_record);
          ButterKnife.bind(this);
          initViews();
          // adapter is null when initViews found no valid login and called finish(). In that case
          // no request is sent with a null consumerId.
          if (adapter != null) {
              loadWithdrawRecords();
          }
        }

      @Override
      protected void onDestroy() {
          // Disposing before super.onDestroy cancels any load still in flight.
          disposables.dispose();
          super.onDestroy();
        }
  
      private void initViews() {
          context = this;
          setTitleText("我的提现记录");
          String loginJson = DataCache.getInstance(context).get(Constants.LOGIN_PATH, "");
          // Same substring test as the withdrawal screen, with an extra null check on the cached
          // string.
          if (loginJson != null && loginJson.contains("true")
                  && loginJson.contains("consumer_info")) {
              PhoneLoginBean loginBean = AppGlobals.getGson().fromJson(loginJson, PhoneLoginBean.class);
              consumerId = loginBean.getConsumer_info().getId();

              rvData.setLayoutManager(new LinearLayoutManager(context));
              adapter = new ScholarshipWithdrawAdapter(context, orderList);
              rvData.setAdapter(adapter);
              rvData.setItemAnimator(new DefaultItemAnimator());
              srlRefresh.setColorSchemeColors(getResources().getColor(R.color.pink_ff6e6c), getResources().getColor(R.color.blue),
                      getResources().getColor(R.color.yellow_star));
              // A pull-to-refresh gesture runs the same full reload as the first load.
              srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                  @Override
                  public void onRefresh() {
                      loadWithdrawRecords();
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
          } else {
              AppUtils.showToast(context, "登录信息过期，请重新登录！");
              finish();
            }

    }

      /**
       * Shows the content view and the spinner first, so a reload after an error or empty result
       * clears that state. Both success and error turn the spinner off.
       */
      private void loadWithdrawRecords() {
          showContent();
          srlRefresh.setRefreshing(true);
          AppUtils.getCurrentTimestamp();
          ApiClient.createService(ApiService.class)
                  .getWithdrawRecords(consumerId)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Subject() {
                      @Override
                      public void onSubscribe(@NonNull Disposable d) {
                          // Registering the Disposable here is what lets onDestroy cancel an
                          // unfinished load.
                          disposables.add(d);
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
                      public void onNext(@NonNull Object o) {
                          handleRecords((WithdrawCashInfoBean) o);
                    }

                      public void handleRecords(@NonNull WithdrawCashInfoBean bean) {
                          if (srlRefresh != null)
                              srlRefresh.setRefreshing(false);
                          // The list is replaced, not appended. For example, two rows followed by
                          // a refresh that returns one record leave one row.
                          List<WithdrawCashInfoBean.OrderListBean> beanList = bean.getOrderList();
                          orderList.clear();
                          orderList.addAll(beanList);
                          adapter.notifyDataSetChanged();
                          // The adapter is emptied first, and then a zero-size result switches to
                          // the no-data view.
                          if (beanList.size() == 0) {
                              showNoData();
                      }
                  }

                      @Override
                      public void onError(@NonNull Throwable e) {
                          // The error view is shown and the old rows stay in orderList. A retry
                          // reloads them.
                          showError();
                          if (srlRefresh != null)
                              srlRefresh.setRefreshing(false);
                    }

                      @Override
                      public void onComplete() {
                    }
                });
        }

      @Override
      protected void onRetry() {
          super.onRetry();
          loadWithdrawRecords();
        }
  }
