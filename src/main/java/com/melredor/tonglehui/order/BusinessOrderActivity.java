/*
 * Lists a business's client orders for a time range, together with revenue, settled and fee totals
 * fetched from ApiService.getBusinessOrders. onCreate takes the business id from the "id" extra,
 * and setupView falls back to the id in the cached business login when that extra is empty, or
 * shows a toast and finishes when no such login exists. loadOrders fills in default times, runs
 * the request on the io scheduler and handles the result on the main thread, where the order list
 * and totals are replaced. Tapping the time label opens ChooseDateActivity, and onActivityResult
 * stores the returned range, updates the label and reloads.
 */
package com.melredor.tonglehui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.ChooseDateActivity;
import com.melredor.tonglehui.adapter.BusinessOrderAdapter;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.BusinessLoginBean;
import com.melredor.tonglehui.bean.BusinessOrderBean2;
import com.melredor.tonglehui.bean.BusinessOrderInfo2;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.listener.OnItemClickListener;
import com.melredor.tonglehui.util.CommonUtil;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.util.Constants;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.melredor.tonglehui.util.AppGlobals;

public class BusinessOrderActivity extends BaseActivity
{
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_charge)
    TextView tvCharge;
    @BindView(R.id.tv_settlement)
    TextView tvSettlement;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    private BusinessOrderAdapter orderAdapter;
    /**
     * Handle of the latest request, kept so onDestroy can dispose it; each loadOrders call
     * overwrites it with the new subscription.
     */
    private Disposable ordersDisposable;
    private Context context;
    private String businessId = "";
    private List<BusinessOrderInfo2> orders = new ArrayList<>();
    /**
     * Request range as text; while empty, loadOrders fills in midnight of the current day as the
     * start and the current time as the end.
     */
    private String startTime = "", endTime = "";
    private static final int REQUEST_DATE = 0x1;
    /**
     * Passed to ChooseDateActivity and replaced by any "type" extra it returns; a value of 0
     * selects the single-date label format in onActivityResult.
     */
    private int dateType = 0x1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_order);
        ButterKnife.bind(this);
        if (getIntent() != null)
        {
            businessId = getIntent().getStringExtra("id");
        }
        setupView();
        // orderAdapter stays null when setupView found no valid login and called finish, so no
        // request is started in that case.
        if (orderAdapter != null)
        {
            loadOrders();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Disposing stops a pending request from calling back into the views after the activity is
        // gone.
        if (ordersDisposable != null)
        {
            ordersDisposable.dispose();
        }
        super.onDestroy();
    }

    private void setupView()
    {
        setTitleText("我的订单");
        context = this;
        String info = DataCache.getInstance(context).get(Constants.LOGIN_PATH, "");
        // A null cache value is rejected, and the login must contain "true" and "businessInfo" as
        // substrings.
        if (info != null && info.contains("true") && info.contains("businessInfo"))
        {
            // An id from the Intent wins; the cached login is parsed only when none was passed.
            if (TextUtils.isEmpty(businessId))
            {
                BusinessLoginBean businessLoginBean = AppGlobals.getGson().fromJson(info, BusinessLoginBean.class);
                businessId = businessLoginBean.getBusinessInfo().getId();
            }
            rvData.setLayoutManager(new LinearLayoutManager(context));
            rvData.setAdapter(orderAdapter = new BusinessOrderAdapter(context, orders));
            rvData.setItemAnimator(new DefaultItemAnimator());
            srlRefresh.setColorSchemeColors(getResources().getColor(R.color.pink_ff6e6c), getResources().getColor(R.color.blue), getResources().getColor(R.color.yellow_star));
            srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
            {
                public void onRefresh()
                {
                    loadOrders();
                }
            });
            orderAdapter.setOnItemClickListener(new OnItemClickListener()
            {
                public void onItemClick(View view, int position)
                {

                }

                public void onItemLongClick(View view, int position)
                {

                }
            });
        } else
        {
            AppUtils.showToast(context, "登录信息过期，请重新登录！");
            finish();
        }
    }

    private void loadOrders()
    {
        // Both values are filled only while empty, so later calls, including swipe refreshes,
        // reuse the stored range.
        if (TextUtils.isEmpty(startTime))
        {
            startTime = AppUtils.longToDateB(new Date().getTime()) + " " + "00:00:00";
        }
        if (TextUtils.isEmpty(endTime))
        {
            endTime = AppUtils.longToDateTime(new Date().getTime());
        }
        showContent();
        srlRefresh.setRefreshing(true);
        // subscribeOn moves the network call onto the io scheduler, and observeOn brings every
        // callback back to the main thread, where the views may be touched.
        ApiClient.createService(ApiService.class).getBusinessOrders(businessId, startTime, endTime).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer()
        {
            public void onSubscribe(Disposable d)
            {
                ordersDisposable = d;
            }

            public void onNext(Object value)
            {
                // The raw Observer receives Object, so the value is cast to BusinessOrderBean2
                // here.
                showOrders((BusinessOrderBean2) value);
            }

            public void onError(Throwable e)
            {
                showError();
                if (srlRefresh != null)
                {
                    srlRefresh.setRefreshing(false);
                }
            }

            public void onComplete()
            {

            }

            public void showOrders(BusinessOrderBean2 bean)
            {
                if (srlRefresh != null)
                {
                    srlRefresh.setRefreshing(false);
                }
                // A null bean leaves the previous list and totals on screen; otherwise the list is
                // cleared and refilled, and a null order list leaves it empty.
                if (bean != null)
                {
                    orders.clear();
                    if (bean.getBusinessClientOrderList() != null)
                    {
                        orders.addAll(bean.getBusinessClientOrderList());
                    }
                    orderAdapter.notifyDataSetChanged();
                    tvIncome.setText("营收：￥" + bean.getRevenue());
                    tvSettlement.setText("已结算：￥" + bean.getSettled());
                    tvCharge.setText("手续费：￥" + bean.getFee());
                    // The empty-state message is shown only when the response has no orders and is
                    // hidden again once rows arrive.
                    if (orders.size() == 0)
                    {
                        tvNoData.setText("暂无订单");
                        tvNoData.setVisibility(View.VISIBLE);
                    } else
                    {
                        tvNoData.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @OnClick(R.id.tv_time)
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_time:
                ChooseDateActivity.start(BusinessOrderActivity.this, dateType, startTime, endTime, REQUEST_DATE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for REQUEST_DATE is handled; a cancelled picker keeps the old
        // range and skips the reload.
        if (requestCode == REQUEST_DATE && resultCode == RESULT_OK)
        {
            if (data != null)
            {
                String start = data.getStringExtra("start");
                String end = data.getStringExtra("end");
                // -1 marks a missing type, which leaves the current dateType as it was.
                int type = data.getIntExtra("type", -1);
                if (type != -1)
                {
                    dateType = type;
                }
                // Both ends must be non-empty; otherwise the range stays as it was and nothing
                // reloads, even if dateType was just updated.
                if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end))
                {
                    startTime = start;
                    endTime = end;
                    // Type 0 shows the start converted by AppUtils.longToStr and formatted by
                    // CommonUtil.formatDisplayDate, and falls back to the raw start text when
                    // parsing fails.
                    if (dateType == 0)
                    {
                        try
                        {
                            String nowTime = CommonUtil.formatDisplayDate(AppUtils.longToStr(start));
                            tvTime.setText(nowTime);
                        } catch (ParseException e)
                        {
                            e.printStackTrace();
                            tvTime.setText(start);
                        }
                    } else
                    {
                        try
                        {
                            // These locals hold the text before the first space and shadow the
                            // fields, which keep the full strings used by the request; a start and
                            // end on the same day show one date, different days show two lines.
                            String startTime = start.split(" ")[0];
                            String endTime = end.split(" ")[0];
                            if (TextUtils.equals(startTime, endTime))
                            {
                                tvTime.setText(startTime);
                            } else
                            {
                                tvTime.setText(startTime + "\n" + endTime);
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            // Inside the catch these names refer to the fields, so the full start
                            // and end strings are shown on two lines.
                            tvTime.setText(startTime + "\n" + endTime);
                        }
                    }
                    loadOrders();
                }
            }
        }
    }
}
