/*
 * Shows the coupon choices passed in through the launching Intent and hands the user's pick to
 * other screens through RxBus before closing. onCreate binds the views, registers the activity
 * with ActivityStack and calls initData. initData checks the cached login text, loads the
 * unselected and selected coupon lists and the reward balance from the Intent extras, and builds
 * the adapter over them. Row 0 means no coupon, row 1 means the reward balance, and rows from 2 on
 * map to coupons. Every accepted choice goes through finishWithCoupon, which posts one
 * HomeItemData and finishes.
 */
package com.melredor.tonglehui.message;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.adapter.UseCashCouponAdapter;
import com.melredor.tonglehui.applicatioin.ActivityStack;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.CashCouponInfo;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.listener.OnItemClickListener;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.RxBus;

import java.util.ArrayList;
import java.util.List;

public class UseCashCouponActivity extends BaseActivity
{
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srl_refresh;
    @BindView(R.id.rv_data)
    RecyclerView rv_data;
    private UseCashCouponAdapter couponAdapter;
    /**
     * Coupons offered for selection; a row position p maps to index p - 2 here because two fixed
     * rows come first.
     */
    private List<CashCouponInfo> coupons = new ArrayList<>();
    private List<CashCouponInfo> selectedCoupons = new ArrayList<>();
    private Context context;
    private String userId;
    /**
     * Check box of the last tapped coupon row; it is unchecked before a new one is checked, so
     * only one row shows as ticked.
     */
    private CheckBox checkedBox;
    /**
     * Reward balance as text; initData replaces it with the REWARD_AMOUNT extra, which also
     * defaults to "0.00", and it is parsed only when row 1 is tapped.
     */
    private String rewardAmount = "0.00";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_coupon);
        ButterKnife.bind(this);
        context = this;
        ActivityStack.getInstance().push(this);
        initData();
    }

    private void initData()
    {
        showContent();
        // Pull-to-refresh is switched off, so the refresh listener below is never triggered by a
        // swipe; the list comes only from the Intent extras.
        srl_refresh.setEnabled(false);
        setTitleText("我的优惠券");
        tv_no_data.setText("暂无优惠券");
        String info = DataCache.getInstance(context).get(Constants.LOGIN_PATH, "");
        // The cached login JSON is accepted only if it contains both "true" and "consumer_info" as
        // substrings; any other value, including the empty default, ends in the toast and finish
        // below.
        if(info.contains("true") && info.contains("consumer_info"))
        {
            PhoneLoginBean loginInfo = AppGlobals.getGson().fromJson(info, PhoneLoginBean.class);
            userId = loginInfo.getConsumer_info().getId();
            Bundle bundle = getIntent().getExtras();
            // Either list may be absent from the extras; the null checks below then leave the
            // matching list empty.
            ArrayList uncheckedList = (ArrayList) bundle.getSerializable(Constants.COUPON_LIST);
            ArrayList checkedList = (ArrayList) bundle.getSerializable(Constants.SELECTED_COUPON_LIST);
            String reward = bundle.getString(Constants.REWARD_AMOUNT, "0.00");
            coupons.clear();
            selectedCoupons.clear();
            if(uncheckedList != null)
            {
                coupons.addAll(uncheckedList);
            }
            if(checkedList != null)
            {
                selectedCoupons.addAll(checkedList);
            }
            rewardAmount = reward;
            rv_data.setLayoutManager(new LinearLayoutManager(context));
            rv_data.setAdapter(couponAdapter = new UseCashCouponAdapter(context, coupons, selectedCoupons, rewardAmount));
            rv_data.setItemAnimator(new DefaultItemAnimator());
            srl_refresh.setColorSchemeColors(getResources().getColor(R.color.pink_ff6e6c), getResources().getColor(R.color.blue), getResources().getColor(R.color.yellow_star));
            srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
            {
                public void onRefresh()
                {

                }
            });
            couponAdapter.setClickListener(new OnItemClickListener()
            {
                // 0：不使用优惠券，1：使用奖励金，之后为优惠券列表项
                public void onItemClick(View view, int position)
                {
                    if (position == 0)
                    {
                        finishWithCoupon("不使用优惠券", "", "0", null);
                    } else if (position == 1)
                    {
                        try
                        {
                            // A non-numeric amount throws, and the catch shows the same toast as a
                            // zero balance; e.g. "0.00" parses to 0 and is refused, while "5.50"
                            // is sent as the amount with the fixed id "-2".
                            if (Double.parseDouble(rewardAmount) > 0)
                            {
                                finishWithCoupon("使用奖励金", "-2", rewardAmount, null);
                            } else
                            {
                                AppUtils.showToast(context, "暂无可用奖励金");
                            }
                        } catch (Exception e)
                        {
                            AppUtils.showToast(context, "暂无可用奖励金");
                        }
                    } else
                    {
                        // Rows past the coupon list are ignored; e.g. with 3 coupons, positions 2
                        // to 4 map to indexes 0 to 2 and position 5 does nothing.
                        if (position - 2 < coupons.size())
                        {
                            if (checkedBox != null)
                            {
                                checkedBox.setChecked(false);
                            }
                            checkedBox = view.findViewById(R.id.cb_coupon);
                            checkedBox.setChecked(true);

                            CashCouponInfo selected = coupons.get(position - 2);
                            // The face value serves as both the display name and the amount, and
                            // the id is turned into text by concatenating it with an empty string.
                            finishWithCoupon(selected.getFace(), selected.getId() + "", selected.getFace(), selected);
                        }
                    }
                }

                public void onItemLongClick(View view, int position)
                {

                }
            });
        }else
        {
            AppUtils.showToast(context, "登录信息过期，请重新登录！");
            finish();
        }
    }

    /**
     * Packs the choice into a HomeItemData of type 12, posts it on RxBus and closes the screen, so
     * the result travels through the bus rather than setResult; for the no-coupon row the id is
     * empty and the face is "0".
     */
    private void finishWithCoupon(String name, String couponId, String couponFace, CashCouponInfo info)
    {
        HomeItemData bean = new HomeItemData();
        bean.setCouponInfo(name);
        bean.setType(12);
        bean.setCouponFace(couponFace);
        bean.setCouponId(couponId);
        bean.setCashCouponInfo(info);
        // 通过RxBus发送选择结果
        RxBus.getInstance().post(bean);
        finish();
    }
}
