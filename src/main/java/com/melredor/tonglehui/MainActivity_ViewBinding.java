/*
 * Connects MainActivity's view fields and click handler to its inflated layout. The two-argument
 * constructor finds each view by id under the source view, casts it to the field's type and
 * assigns it to the target. Each of the six clickable views also gets a listener that forwards to
 * onViewClicked and is kept in a private field. unbind reverses this: it nulls every target field,
 * removes the six listeners and forgets the target, so a second unbind throws. Binding must follow
 * setContentView, which MainActivity's onCreate ensures before calling ButterKnife.bind.
 */
package com.melredor.tonglehui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melredor.tonglehui.view.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View rlHomeView;
    private View rlRecommendView;
    private View rlMeView;
    private View flowerView;
    private View closeView;
    private View receiveView;

    /**
     * Uses the window's decor view as the source, so the whole activity hierarchy is searched.
     */
    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type. The
        // description string names the field in that error.
        target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", NoScrollViewPager.class);
        target.rbHome = Utils.findRequiredViewAsType(source, R.id.rb_1, "field 'rbHome'", RadioButton.class);
        target.tvHomeBadge = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tvHomeBadge'", TextView.class);
        View view;
        // Finding and casting are split so the raw view can also be stored for listener removal in
        // unbind. The same local is reused for each clickable view.
        view = Utils.findRequiredView(source, R.id.rl_1, "field 'rlHome' and method 'onViewClicked'");
        target.rlHome = Utils.castView(view, R.id.rl_1, "field 'rlHome'", RelativeLayout.class);
        rlHomeView = view;
        // The debouncing listener filters rapid repeat taps, so a double tap reaches onViewClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rbRecommend = Utils.findRequiredViewAsType(source, R.id.rb_2, "field 'rbRecommend'", RadioButton.class);
        target.tvRecommendBadge = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tvRecommendBadge'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_2, "field 'rlRecommend' and method 'onViewClicked'");
        target.rlRecommend = Utils.castView(view, R.id.rl_2, "field 'rlRecommend'", RelativeLayout.class);
        rlRecommendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rbMe = Utils.findRequiredViewAsType(source, R.id.rb_3, "field 'rbMe'", RadioButton.class);
        target.tvMeBadge = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tvMeBadge'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_3, "field 'rlMe' and method 'onViewClicked'");
        target.rlMe = Utils.castView(view, R.id.rl_3, "field 'rlMe'", RelativeLayout.class);
        rlMeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_flower, "field 'mFlowerImg' and method 'onViewClicked'");
        target.mFlowerImg = Utils.castView(view, R.id.iv_flower, "field 'mFlowerImg'", ImageView.class);
        flowerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mNumberImg = Utils.findRequiredViewAsType(source, R.id.iv_number_im, "field 'mNumberImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.view_close, "field 'viewClose' and method 'onViewClicked'");
        // This field is typed as plain View, so no cast step is needed.
        target.viewClose = view;
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_receive, "field 'viewReceive' and method 'onViewClicked'");
        target.viewReceive = view;
        receiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These last three views only fill fields and get no click listener.
        target.rlRedPackage = Utils.findRequiredViewAsType(source, R.id.rl_red_package, "field 'rlRedPackage'", RelativeLayout.class);
        target.flMasking = Utils.findRequiredViewAsType(source, R.id.fl_masking, "field 'flMasking'", FrameLayout.class);
        target.ivCoupon = Utils.findRequiredViewAsType(source, R.id.iv_coupon, "field 'ivCoupon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.vpMain = null;
        target.rbHome = null;
        target.tvHomeBadge = null;
        target.rlHome = null;
        target.rbRecommend = null;
        target.tvRecommendBadge = null;
        target.rlRecommend = null;
        target.rbMe = null;
        target.tvMeBadge = null;
        target.rlMe = null;
        target.mFlowerImg = null;
        target.mNumberImg = null;
        target.viewClose = null;
        target.viewReceive = null;
        target.rlRedPackage = null;
        target.flMasking = null;
        target.ivCoupon = null;

        // Removing the listeners stops the views from holding callbacks into the released
        // activity.
        rlHomeView.setOnClickListener(null);
        rlHomeView = null;
        rlRecommendView.setOnClickListener(null);
        rlRecommendView = null;
        rlMeView.setOnClickListener(null);
        rlMeView = null;
        flowerView.setOnClickListener(null);
        flowerView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        receiveView.setOnClickListener(null);
        receiveView = null;
    }
}
