/*
 * Binds the views of an activity detail screen into fields of an ActivityDetailActivity and sends
 * clicks on seven of them to its onViewClicked method. The two-argument constructor looks up each
 * view by resource id under a root view, casts it to the field's widget type and stores it on the
 * target. The one-argument constructor uses the activity's window decor view as that root. Each
 * view that gets a click listener is also kept in a field of this object so that unbind can detach
 * the listener later. unbind may run once after construction: it clears the target's fields and
 * the listeners, and a second call throws.
 */
package com.melredor.tonglehui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class ActivityDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields get filled in; it is set to null by unbind, which is how a repeated
     * unbind is detected.
     */
    private ActivityDetailActivity target;

    /**
     * Clickable views kept only so unbind can remove their listeners; tvChatBusinessView and
     * llBusinessInfoView have no matching field on the target.
     */
    private View btnBuyView;
    private View flMaskingView;
    private View llWechatView;
    private View llNavigationView;
    private View ivBusinessView;
    private View tvChatBusinessView;
    private View llBusinessInfoView;

    @UiThread
    public ActivityDetailActivity_ViewBinding(ActivityDetailActivity activity) {
        // Using the decor view as root lets any id in the activity's whole window be found.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ActivityDetailActivity_ViewBinding(final ActivityDetailActivity target, View view) {
        this.target = target;
        // findRequiredViewAsType fails with an error naming the quoted field when the id is
        // missing or the view has another type. A layout change that drops a view therefore fails
        // here at bind time instead of as a null later.
        target.image = Utils.findRequiredViewAsType(view, R.id.image, "field 'image'", ImageView.class);
        // The id tv_name fills the field tvTitle; ids and fields are paired by these lines, not by
        // matching names.
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvTitle'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(view, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvAllPrice = Utils.findRequiredViewAsType(view, R.id.tv_all_price, "field 'tvAllPrice'", TextView.class);
        target.tvLook = Utils.findRequiredViewAsType(view, R.id.tv_look, "field 'tvLook'", TextView.class);
        target.tvShare = Utils.findRequiredViewAsType(view, R.id.tv_share, "field 'tvShare'", TextView.class);
        target.tvSale = Utils.findRequiredViewAsType(view, R.id.tv_sale, "field 'tvSale'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvAge = Utils.findRequiredViewAsType(view, R.id.tv_age, "field 'tvAge'", TextView.class);
        target.tvWechat = Utils.findRequiredViewAsType(view, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
        target.tvBtnPrice = Utils.findRequiredViewAsType(view, R.id.tv_btn_price, "field 'tvBtnPrice'", TextView.class);
        target.tvVipPrice = Utils.findRequiredViewAsType(view, R.id.tv_vip_price, "field 'tvVipPrice'", TextView.class);
        target.btnQuestion = Utils.findRequiredViewAsType(view, R.id.btn_question, "field 'btnQuestion'", Button.class);
        // Fetched as a plain View first so the same object can be cast into the field and also
        // kept for listener removal; the description names both uses for the error message.
        View buyView = Utils.findRequiredView(view, R.id.btn_buy, "field 'btnBuy' and method 'onViewClicked'");
        target.btnBuy = Utils.castView(buyView, R.id.btn_buy, "field 'btnBuy'", Button.class);
        btnBuyView = buyView;
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the
        // main thread, so a quick double tap reaches onViewClicked once.
        buyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All seven listeners call the same method with the clicked view, so its id is
                // what tells the sources apart.
                target.onViewClicked(v);
            }
        });
        target.webView = Utils.findRequiredViewAsType(view, R.id.web_view, "field 'webView'", WebView.class);
        target.rvMap = Utils.findRequiredViewAsType(view, R.id.rv_map, "field 'rvMap'", RecyclerView.class);
        target.rlMap = Utils.findRequiredViewAsType(view, R.id.rl_map, "field 'rlMap'", RelativeLayout.class);
        // Same pattern as the buy button: one lookup serves the field, the stored reference and
        // the listener.
        View maskingView = Utils.findRequiredView(view, R.id.fl_masking, "field 'flMasking' and method 'onViewClicked'");
        target.flMasking = Utils.castView(maskingView, R.id.fl_masking, "field 'flMasking'", FrameLayout.class);
        flMaskingView = maskingView;
        maskingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View wechatView = Utils.findRequiredView(view, R.id.ll_wechat, "field 'llWechat' and method 'onViewClicked'");
        target.llWechat = Utils.castView(wechatView, R.id.ll_wechat, "field 'llWechat'", LinearLayout.class);
        llWechatView = wechatView;
        wechatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View navigationView = Utils.findRequiredView(view, R.id.ll_navigation, "field 'llNavigation' and method 'onViewClicked'");
        target.llNavigation = Utils.castView(navigationView, R.id.ll_navigation, "field 'llNavigation'", LinearLayout.class);
        llNavigationView = navigationView;
        navigationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llBusiness = Utils.findRequiredViewAsType(view, R.id.ll_business, "field 'llBusiness'", LinearLayout.class);
        View businessView = Utils.findRequiredView(view, R.id.iv_business, "field 'ivBusiness' and method 'onViewClicked'");
        target.ivBusiness = Utils.castView(businessView, R.id.iv_business, "field 'ivBusiness'", ImageView.class);
        ivBusinessView = businessView;
        businessView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvBusinessName = Utils.findRequiredViewAsType(view, R.id.tv_business_name, "field 'tvBusinessName'", TextView.class);
        target.tvBuyCount = Utils.findRequiredViewAsType(view, R.id.tv_buy_count, "field 'tvBuyCount'", TextView.class);
        target.rvBuy = Utils.findRequiredViewAsType(view, R.id.rv_buy, "field 'rvBuy'", RecyclerView.class);
        // The target has no field for this view; it is bound only for its click, so the error text
        // mentions just the method.
        tvChatBusinessView = Utils.findRequiredView(view, R.id.tv_chat_business, "method 'onViewClicked'");
        tvChatBusinessView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Also bound only for its click, like the chat view above.
        llBusinessInfoView = Utils.findRequiredView(view, R.id.ll_business_info, "method 'onViewClicked'");
        llBusinessInfoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before the field is cleared, so the target's fields can still be reset
        // below.
        ActivityDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so that a second unbind reaches the check above and throws.
        this.target = null;

        // After this, the target's view fields are null, so activity code that touches them before
        // binding again gets a NullPointerException.
        target.image = null;
        target.tvTitle = null;
        target.tvPrice = null;
        target.tvAllPrice = null;
        target.tvLook = null;
        target.tvShare = null;
        target.tvSale = null;
        target.tvAddress = null;
        target.tvTime = null;
        target.tvAge = null;
        target.tvWechat = null;
        target.tvBtnPrice = null;
        target.tvVipPrice = null;
        target.btnQuestion = null;
        target.btnBuy = null;
        target.webView = null;
        target.rvMap = null;
        target.rlMap = null;
        target.flMasking = null;
        target.llWechat = null;
        target.llNavigation = null;
        target.llBusiness = null;
        target.ivBusiness = null;
        target.tvBusinessName = null;
        target.tvBuyCount = null;
        target.rvBuy = null;

        // Each anonymous listener holds the target activity; clearing it removes that link from
        // views that may outlive the activity.
        btnBuyView.setOnClickListener(null);
        btnBuyView = null;
        flMaskingView.setOnClickListener(null);
        flMaskingView = null;
        llWechatView.setOnClickListener(null);
        llWechatView = null;
        llNavigationView.setOnClickListener(null);
        llNavigationView = null;
        ivBusinessView.setOnClickListener(null);
        ivBusinessView = null;
        tvChatBusinessView.setOnClickListener(null);
        tvChatBusinessView = null;
        llBusinessInfoView.setOnClickListener(null);
        llBusinessInfoView = null;
    }
}
