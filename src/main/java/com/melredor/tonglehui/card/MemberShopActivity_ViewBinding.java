/*
 * Wires MemberShopActivity's annotated fields and its click handler to the inflated layout. The
 * constructor looks up each of the thirteen bound views by id, checks its class and assigns it to
 * the activity. Six of those views also get a debouncing click listener that forwards to
 * onViewClicked, and those six are kept in fields. unbind reverses this by nulling the activity's
 * fields and detaching the six listeners, and it may run only once.
 */
package com.melredor.tonglehui.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class MemberShopActivity_ViewBinding implements Unbinder {
  private MemberShopActivity target;

  /**
   * Each of these holds a clickable view so that unbind can remove the listener set on it. They
   * are assigned only in the constructor.
   */
  private View monthCardClick;
  private View yearCardClick;
  private View offlineDiscountClick;
  private View recommendClick;
  private View commentClick;
  private View confirmPayClick;

  /**
   * Uses the window's decor view as the search root, so any id in the activity's content is found.
   * ButterKnife.bind in onCreate runs after setContentView, and this lookup depends on that order.
   */
  @UiThread
  public MemberShopActivity_ViewBinding(MemberShopActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberShopActivity_ViewBinding(final MemberShopActivity target, View source) {
    this.target = target;

    View view;
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.llRealPrice = Utils.findRequiredViewAsType(source, R.id.ll_real_price, "field 'llRealPrice'", LinearLayout.class);
    target.tvCancelPrice = Utils.findRequiredViewAsType(source, R.id.tv_cancel_price, "field 'tvCancelPrice'", TextView.class);
    target.tvMonthCard = Utils.findRequiredViewAsType(source, R.id.tv_month_card, "field 'tvMonthCard'", TextView.class);
    // For clickable views the raw View is fetched first and then cast, so one object both fills
    // the field and carries the listener.
    view = Utils.findRequiredView(source, R.id.rl_month_card, "field 'rlMonthCard' and method 'onViewClicked'");
    target.rlMonthCard = Utils.castView(view, R.id.rl_month_card, "field 'rlMonthCard'", RelativeLayout.class);
    monthCardClick = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has finished
    // dispatching, so a quick double tap on pay does not open two order screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llRealPrice1 = Utils.findRequiredViewAsType(source, R.id.ll_real_price1, "field 'llRealPrice1'", LinearLayout.class);
    target.tvCancelPrice1 = Utils.findRequiredViewAsType(source, R.id.tv_cancel_price1, "field 'tvCancelPrice1'", TextView.class);
    target.tvYearCard = Utils.findRequiredViewAsType(source, R.id.tv_year_card, "field 'tvYearCard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_year_card, "field 'rlYearCard' and method 'onViewClicked'");
    target.rlYearCard = Utils.castView(view, R.id.rl_year_card, "field 'rlYearCard'", RelativeLayout.class);
    yearCardClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_offline_discount, "field 'tvOfflineDiscount' and method 'onViewClicked'");
    target.tvOfflineDiscount = Utils.castView(view, R.id.tv_offline_discount, "field 'tvOfflineDiscount'", TextView.class);
    offlineDiscountClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recommend_prize, "field 'tvRecommendPrize' and method 'onViewClicked'");
    target.tvRecommendPrize = Utils.castView(view, R.id.tv_recommend_prize, "field 'tvRecommendPrize'", TextView.class);
    recommendClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment_prize, "field 'tvCommentPrize' and method 'onViewClicked'");
    target.tvCommentPrize = Utils.castView(view, R.id.tv_comment_prize, "field 'tvCommentPrize'", TextView.class);
    commentClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm_pay, "field 'btnConfirmPay' and method 'onViewClicked'");
    target.btnConfirmPay = Utils.castView(view, R.id.btn_confirm_pay, "field 'btnConfirmPay'", Button.class);
    confirmPayClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * target is cleared first, so a second call finds null and throws. After this the activity's
   * view fields are null and must not be used.
   */
  @Override
  @CallSuper
  public void unbind() {
    MemberShopActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitle = null;
    target.llRealPrice = null;
    target.tvCancelPrice = null;
    target.tvMonthCard = null;
    target.rlMonthCard = null;
    target.llRealPrice1 = null;
    target.tvCancelPrice1 = null;
    target.tvYearCard = null;
    target.rlYearCard = null;
    target.tvOfflineDiscount = null;
    target.tvRecommendPrize = null;
    target.tvCommentPrize = null;
    target.btnConfirmPay = null;

    // Removing the listeners drops the anonymous classes that hold the final target reference to
    // the activity.
    monthCardClick.setOnClickListener(null);
    monthCardClick = null;
    yearCardClick.setOnClickListener(null);
    yearCardClick = null;
    offlineDiscountClick.setOnClickListener(null);
    offlineDiscountClick = null;
    recommendClick.setOnClickListener(null);
    recommendClick = null;
    commentClick.setOnClickListener(null);
    commentClick = null;
    confirmPayClick.setOnClickListener(null);
    confirmPayClick = null;
  }
}
