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

/**
 * Binds MainActivity's view fields and routes six click targets to onViewClicked, which tells them
 * apart by view id.
 */
public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View rl1View;
    private View rl2View;
    private View rl3View;
    private View flowerView;
    private View closeView;
    private View receiveView;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the window's decor view as the lookup root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has the wrong type; the message names the field.
        target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", NoScrollViewPager.class);
        target.rb1 = Utils.findRequiredViewAsType(source, R.id.rb_1, "field 'rb1'", RadioButton.class);
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rl_1, "field 'rl1' and method 'onViewClicked'");
        target.rl1 = Utils.castView(view, R.id.rl_1, "field 'rl1'", RelativeLayout.class);
        // Kept so unbind can detach the listener.
        rl1View = view;
        // The debouncing listener drops further clicks until the next frame, so a double tap runs
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rb2 = Utils.findRequiredViewAsType(source, R.id.rb_2, "field 'rb2'", RadioButton.class);
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_2, "field 'rl2' and method 'onViewClicked'");
        target.rl2 = Utils.castView(view, R.id.rl_2, "field 'rl2'", RelativeLayout.class);
        rl2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rb3 = Utils.findRequiredViewAsType(source, R.id.rb_3, "field 'rb3'", RadioButton.class);
        target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_3, "field 'rl3' and method 'onViewClicked'");
        target.rl3 = Utils.castView(view, R.id.rl_3, "field 'rl3'", RelativeLayout.class);
        rl3View = view;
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
        target.rlRedPackage = Utils.findRequiredViewAsType(source, R.id.rl_red_package, "field 'rlRedPackage'", RelativeLayout.class);
        target.flMasking = Utils.findRequiredViewAsType(source, R.id.fl_masking, "field 'flMasking'", FrameLayout.class);
        target.ivCoupon = Utils.findRequiredViewAsType(source, R.id.iv_coupon, "field 'ivCoupon'", ImageView.class);
    }

    /**
     * Second call throws; target is cleared first so no field is released twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.vpMain = null;
        target.rb1 = null;
        target.tv1 = null;
        target.rl1 = null;
        target.rb2 = null;
        target.tv2 = null;
        target.rl2 = null;
        target.rb3 = null;
        target.tv3 = null;
        target.rl3 = null;
        target.mFlowerImg = null;
        target.mNumberImg = null;
        target.viewClose = null;
        target.viewReceive = null;
        target.rlRedPackage = null;
        target.flMasking = null;
        target.ivCoupon = null;

        // Detaching listeners stops the views from holding the activity after unbind.
        rl1View.setOnClickListener(null);
        rl1View = null;
        rl2View.setOnClickListener(null);
        rl2View = null;
        rl3View.setOnClickListener(null);
        rl3View = null;
        flowerView.setOnClickListener(null);
        flowerView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        receiveView.setOnClickListener(null);
        receiveView = null;
    }
}
