/*
 * Lets the user pick a coupon for an order and sends the choice back over RxBus. onCreate runs
 * bindViews, which checks the cached login and loads usable (SureList) and unusable (NotList)
 * coupons from the "create_order" or "no_pay_order" intent extra. bindViews then shows both lists
 * through UseCouponAdapter with pull-to-refresh disabled. Tapping row 0 returns "不使用优惠券", and
 * tapping a usable coupon row checks its box and returns that coupon. returnCoupon posts a type-12
 * HomeItemData and closes the screen.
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
import com.melredor.tonglehui.adapter.UseCouponAdapter;
import com.melredor.tonglehui.applicatioin.ActivityStack;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.AllOrderBean;
import com.melredor.tonglehui.bean.CreateOrderBean1;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.bean.NotListBean;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.bean.SureListBean;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.RxBus;
import com.melredor.tonglehui.listener.ItemTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 使用优惠券
 */

public class UseCouponActivity extends BaseActivity {

    private Context context;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;
    @BindView(R.id.rv_data)
    RecyclerView rv_data;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srl_refresh;
    /**
     * Usable coupons; row pos maps to index pos - 1 because row 0 is the no-coupon choice.
     */
    private List<SureListBean> sureCoupons = new ArrayList<>();
    private List<NotListBean> notCoupons = new ArrayList<>();
    private UseCouponAdapter couponAdapter;
    /**
     * Last checked box, unchecked before another is checked so at most one appears selected.
     */
    private CheckBox selectedCheckBox;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_coupon);
        ButterKnife.bind(this);
        context = this;
        ActivityStack.getInstance().push(this);
        bindViews();
    }

    private void bindViews() {
        showContent();
        // Refresh is disabled, so the listener registered below never runs.
        srl_refresh.setEnabled(false);
        setTitleText("我的优惠券");
        tv_no_data.setText("暂无优惠券");

        //获取登录用户信息
        String loginInfo = DataCache.getInstance(context).get(Constants.LOGIN_PATH, "");
        // The same login test as the message screen: the cached string must contain "true".
        if (loginInfo.contains("true")) {
            PhoneLoginBean loginBean = AppGlobals.getGson().fromJson(loginInfo, PhoneLoginBean.class);
            userId = loginBean.getConsumer_info().getId();

            Bundle bundle = getIntent().getExtras();
            CreateOrderBean1 createOrderBean = (CreateOrderBean1) bundle.getSerializable("create_order");
            if (createOrderBean != null) {
                sureCoupons.clear();
                sureCoupons.addAll(createOrderBean.getSureList());
                notCoupons.clear();
                notCoupons.addAll(createOrderBean.getNotList());
            }

            // Applied after create_order, so if both extras are present the no_pay_order coupons
            // replace the others.
            AllOrderBean allOrderBean = (AllOrderBean) bundle.getSerializable("no_pay_order");
            if (allOrderBean != null) {
                sureCoupons.clear();
                sureCoupons.addAll(allOrderBean.getSureList());
                notCoupons.clear();
                notCoupons.addAll(allOrderBean.getNotList());
            }

            rv_data.setLayoutManager(new LinearLayoutManager(context));
            couponAdapter = new UseCouponAdapter(context, sureCoupons, notCoupons);
            rv_data.setAdapter(couponAdapter);
            rv_data.setItemAnimator(new DefaultItemAnimator());
            srl_refresh.setColorSchemeColors(getResources().getColor(R.color.pink_ff6e6c),
                    getResources().getColor(R.color.blue),
                    getResources().getColor(R.color.yellow_star));
            srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {

                }
            });
            couponAdapter.setItemClickListener(new ItemTouchListener() {

                @Override
                public void onItemPressed(View v, int pos) {
                    if (pos == 0) {
                        // The no-coupon choice sends an empty id and a face of "0".
                        returnCoupon("不使用优惠券", "", "0");
                    } else {
                        // Only rows 1 through sureCoupons.size() act; with 2 usable coupons, pos 3
                        // gives index 2, which fails the check, so nothing is sent.
                        if (pos - 1 < sureCoupons.size()) {
                            if (selectedCheckBox != null) {
                                selectedCheckBox.setChecked(false);
                            }
                            selectedCheckBox = v.findViewById(R.id.cb_coupon);
                            selectedCheckBox.setChecked(true);
                            SureListBean couponsBean = sureCoupons.get(pos - 1);
                            // The coupon's face value is used as both the display text and the
                            // face value.
                            returnCoupon(couponsBean.getFace(), couponsBean.getId(), couponsBean.getFace());
                        }
                    }
                }

                @Override
                public void onItemReleased(View v, int pos) {

                }
            });

        } else {
            AppUtils.showToast(context, "登录信息过期，请重新登录！");
            finish();
        }
    }

    /**
     * Builds a type-12 HomeItemData with the coupon text, face and id, posts it on RxBus, then
     * finishes the picker.
     */
    private void returnCoupon(String couponInfo, String couponId, String couponFace) {
        HomeItemData homeItemData = new HomeItemData();
        homeItemData.setCouponInfo(couponInfo);
        homeItemData.setType(12);
        homeItemData.setCouponFace(couponFace);
        homeItemData.setCouponId(couponId);
        RxBus.getInstance().post((homeItemData));
        finish();
    }

}
