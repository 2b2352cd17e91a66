/*
 * Binds MeFragment's layout to the fragment's fields and wires its click handling. The constructor
 * looks up each required view inside source, casts it to the field's type and stores it on the
 * target fragment. Twelve of these views also get a debounced listener that forwards every click
 * to the fragment's single onViewClicked method, and four more text views are bound without
 * listeners. The constructor must run once the layout exists, and unbind must run once when that
 * view hierarchy goes away; a second call throws.
 */
package com.melredor.tonglehui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment while bound; a null value marks the binding as already cleared.
   */
  private MeFragment target;

  /**
   * Each clickable view is also kept here, apart from the fragment's own fields, so unbind can
   * still detach its listener after those fields have been nulled.
   */
  private View viewIvPortrait;
  private View viewIvPhone;
  private View viewLlMemberLevel;
  private View viewLlMyCollection;
  private View viewLlMyCoupon;
  private View viewImageView;
  private View viewRlMySubscribe;
  private View viewLlMyOrder;
  private View viewRlMyEvaluate;
  private View viewRlMyMessage;
  private View viewLlFeedback;
  private View viewLlAboutUs;

  /**
   * Must run on the main thread because it touches views and sets listeners; source is the root of
   * the inflated layout, and every id is searched within it.
   */
  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method so a missing view can be reported by name;
    // findRequiredView fails instead of returning null, so every id used here must exist in the
    // layout.
    view = Utils.findRequiredView(source, R.id.iv_portrait, "field 'ivPortrait' and method 'onViewClicked'");
    // castView checks the found view against the field's declared type before it is stored on the
    // fragment.
    target.ivPortrait = Utils.castView(view, R.id.iv_portrait, "field 'ivPortrait'", ImageView.class);
    viewIvPortrait = view;
    // The listener captures the final target parameter rather than reading the field, so it keeps
    // the fragment reachable until unbind removes it. The debouncing base class drops a click that
    // arrives before the previous one has been handled, so a quick double tap calls onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All twelve listeners pass the clicked view to the same handler, which has to tell them
        // apart from that view.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phone, "field 'ivPhone' and method 'onViewClicked'");
    target.ivPhone = Utils.castView(view, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
    viewIvPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_member_level, "field 'llMemberLevel' and method 'onViewClicked'");
    target.llMemberLevel = Utils.castView(view, R.id.ll_member_level, "field 'llMemberLevel'", TextView.class);
    viewLlMemberLevel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_collection, "field 'llMyCollection' and method 'onViewClicked'");
    target.llMyCollection = Utils.castView(view, R.id.ll_my_collection, "field 'llMyCollection'", TextView.class);
    viewLlMyCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_coupon, "field 'llMyCoupon' and method 'onViewClicked'");
    target.llMyCoupon = Utils.castView(view, R.id.ll_my_coupon, "field 'llMyCoupon'", TextView.class);
    viewLlMyCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView, "field 'imageView' and method 'onViewClicked'");
    target.imageView = Utils.castView(view, R.id.imageView, "field 'imageView'", ImageView.class);
    viewImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_subscribe, "field 'rlMySubscribe' and method 'onViewClicked'");
    target.rlMySubscribe = Utils.castView(view, R.id.rl_my_subscribe, "field 'rlMySubscribe'", RelativeLayout.class);
    viewRlMySubscribe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_order, "field 'llMyOrder' and method 'onViewClicked'");
    target.llMyOrder = Utils.castView(view, R.id.ll_my_order, "field 'llMyOrder'", TextView.class);
    viewLlMyOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_evaluate, "field 'rlMyEvaluate' and method 'onViewClicked'");
    target.rlMyEvaluate = Utils.castView(view, R.id.rl_my_evaluate, "field 'rlMyEvaluate'", RelativeLayout.class);
    viewRlMyEvaluate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_message, "field 'rlMyMessage' and method 'onViewClicked'");
    target.rlMyMessage = Utils.castView(view, R.id.rl_my_message, "field 'rlMyMessage'", RelativeLayout.class);
    viewRlMyMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feedback, "field 'llFeedback' and method 'onViewClicked'");
    target.llFeedback = Utils.castView(view, R.id.ll_feedback, "field 'llFeedback'", TextView.class);
    viewLlFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about_us, "field 'llAboutUs' and method 'onViewClicked'");
    target.llAboutUs = Utils.castView(view, R.id.ll_about_us, "field 'llAboutUs'", LinearLayout.class);
    viewLlAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These four views only display text and get no listener, so findRequiredViewAsType does the
    // lookup and the cast in one step, and nothing is kept for unbind.
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvMySubscribe = Utils.findRequiredViewAsType(source, R.id.tv_my_subscribe, "field 'tvMySubscribe'", TextView.class);
    target.tvMyEvaluate = Utils.findRequiredViewAsType(source, R.id.tv_my_evaluate, "field 'tvMyEvaluate'", TextView.class);
    target.tvMyMessage = Utils.findRequiredViewAsType(source, R.id.tv_my_message, "field 'tvMyMessage'", TextView.class);
  }

  /**
   * Subclasses that override this must call it so that these clears still happen.
   */
  @CallSuper
  @Override
  public void unbind() {
    // The target is read and the field cleared first, so any later call finds null and throws
    // instead of clearing twice.
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to views from a layout that is being torn
    // down.
    target.ivPortrait = null;
    target.ivPhone = null;
    target.llMemberLevel = null;
    target.llMyCollection = null;
    target.llMyCoupon = null;
    target.imageView = null;
    target.rlMySubscribe = null;
    target.llMyOrder = null;
    target.rlMyEvaluate = null;
    target.rlMyMessage = null;
    target.llFeedback = null;
    target.llAboutUs = null;
    target.tvUsername = null;
    target.tvMySubscribe = null;
    target.tvMyEvaluate = null;
    target.tvMyMessage = null;

    // Removing each listener releases the fragment that the listener captured; the kept view
    // fields are used here because the fragment's own fields are already null.
    viewIvPortrait.setOnClickListener(null);
    viewIvPortrait = null;
    viewIvPhone.setOnClickListener(null);
    viewIvPhone = null;
    viewLlMemberLevel.setOnClickListener(null);
    viewLlMemberLevel = null;
    viewLlMyCollection.setOnClickListener(null);
    viewLlMyCollection = null;
    viewLlMyCoupon.setOnClickListener(null);
    viewLlMyCoupon = null;
    viewImageView.setOnClickListener(null);
    viewImageView = null;
    viewRlMySubscribe.setOnClickListener(null);
    viewRlMySubscribe = null;
    viewLlMyOrder.setOnClickListener(null);
    viewLlMyOrder = null;
    viewRlMyEvaluate.setOnClickListener(null);
    viewRlMyEvaluate = null;
    viewRlMyMessage.setOnClickListener(null);
    viewRlMyMessage = null;
    viewLlFeedback.setOnClickListener(null);
    viewLlFeedback = null;
    viewLlAboutUs.setOnClickListener(null);
    viewLlAboutUs = null;
  }
}
