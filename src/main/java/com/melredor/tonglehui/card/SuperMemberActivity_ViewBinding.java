/*
 * Binds the views of SuperMemberActivity's layout onto that activity's fields and sends clicks on
 * six of them to its single onViewClicked method. The constructor looks up every view once under a
 * root view and stores it in the matching field. For each clickable view it also keeps a private
 * reference, so that unbind can later remove the listener. unbind nulls the activity's fields and
 * detaches those listeners, and it may be called only once per binding.
 */
package com.melredor.tonglehui.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class SuperMemberActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound, cleared by unbind; a null value here is how a repeated unbind is
   * detected.
   */
  private SuperMemberActivity target;

  /**
   * This and the five View fields below keep the clickable views, so unbind can detach their
   * listeners without searching the hierarchy again.
   */
  private View offlineDiscountView;

  private View recommendPrizeView;

  private View commentPrizeView;

  private View memberCardView;

  private View qrCodeView;

  private View addMemberView;

  @UiThread
  public SuperMemberActivity_ViewBinding(SuperMemberActivity target) {
    // Uses the window's decor view as the search root, so the activity must already have set its
    // content view, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuperMemberActivity_ViewBinding(final SuperMemberActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing under source or the view is not a
    // TextView; the quoted text names the field in that error.
    target.tvMemberCardName = Utils.findRequiredViewAsType(source, R.id.tv_member_card_name, "field 'tvMemberCardName'", TextView.class);
    target.tvMemberCardCode = Utils.findRequiredViewAsType(source, R.id.tv_member_card_code, "field 'tvMemberCardCode'", TextView.class);
    target.tvValidTime = Utils.findRequiredViewAsType(source, R.id.tv_valid_time, "field 'tvValidTime'", TextView.class);
    // Clickable views are looked up as plain View first, so the same object can be cast into the
    // field and also kept for listener removal.
    view = Utils.findRequiredView(source, R.id.tv_offline_discount, "field 'tvOfflineDiscount' and method 'onViewClicked'");
    target.tvOfflineDiscount = Utils.castView(view, R.id.tv_offline_discount, "field 'tvOfflineDiscount'", TextView.class);
    offlineDiscountView = view;
    // The debouncing listener drops clicks that arrive in quick succession. Each of the six
    // listeners calls the same onViewClicked(v), so the activity must tell the views apart by v's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recommend_prize, "field 'tvRecommendPrize' and method 'onViewClicked'");
    target.tvRecommendPrize = Utils.castView(view, R.id.tv_recommend_prize, "field 'tvRecommendPrize'", TextView.class);
    recommendPrizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment_prize, "field 'tvCommentPrize' and method 'onViewClicked'");
    target.tvCommentPrize = Utils.castView(view, R.id.tv_comment_prize, "field 'tvCommentPrize'", TextView.class);
    commentPrizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSimilarRecommend = Utils.findRequiredViewAsType(source, R.id.tv_similar_recommend, "field 'tvSimilarRecommend'", TextView.class);
    target.rvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rvRecommend'", RecyclerView.class);
    // A RelativeLayout is cast here; if the layout declares another type under rl_member_card,
    // castView throws with the given field text.
    view = Utils.findRequiredView(source, R.id.rl_member_card, "field 'rlMemberCard' and method 'onViewClicked'");
    target.rlMemberCard = Utils.castView(view, R.id.rl_member_card, "field 'rlMemberCard'", RelativeLayout.class);
    memberCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivQRcode = Utils.findRequiredViewAsType(source, R.id.iv_QRcode, "field 'ivQRcode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_QRcode, "field 'rlQRcode' and method 'onViewClicked'");
    target.rlQRcode = Utils.castView(view, R.id.rl_QRcode, "field 'rlQRcode'", RelativeLayout.class);
    qrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llMemberCard = Utils.findRequiredViewAsType(source, R.id.ll_member_card, "field 'llMemberCard'", LinearLayout.class);
    target.tvPrivilegeExplain = Utils.findRequiredViewAsType(source, R.id.tv_privilege_explain, "field 'tvPrivilegeExplain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_add_member, "field 'llAddMember' and method 'onViewClicked'");
    target.llAddMember = Utils.castView(view, R.id.ll_add_member, "field 'llAddMember'", LinearLayout.class);
    addMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llRecommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'llRecommend'", LinearLayout.class);
    target.rlMemberCardInfo = Utils.findRequiredViewAsType(source, R.id.rl_member_card_info, "field 'rlMemberCardInfo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the nulling below still has
    // an object to work on.
    SuperMemberActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any activity code that runs after unbind
    // must check them before use.
    target.tvMemberCardName = null;
    target.tvMemberCardCode = null;
    target.tvValidTime = null;
    target.tvOfflineDiscount = null;
    target.tvRecommendPrize = null;
    target.tvCommentPrize = null;
    target.tvSimilarRecommend = null;
    target.rvRecommend = null;
    target.rlMemberCard = null;
    target.ivQRcode = null;
    target.rlQRcode = null;
    target.llMemberCard = null;
    target.tvPrivilegeExplain = null;
    target.llAddMember = null;
    target.llRecommend = null;
    target.rlMemberCardInfo = null;

    // Each listener is removed before its reference is dropped, so a later click can no longer
    // reach the activity through these views.
    offlineDiscountView.setOnClickListener(null);
    offlineDiscountView = null;
    recommendPrizeView.setOnClickListener(null);
    recommendPrizeView = null;
    commentPrizeView.setOnClickListener(null);
    commentPrizeView = null;
    memberCardView.setOnClickListener(null);
    memberCardView = null;
    qrCodeView.setOnClickListener(null);
    qrCodeView = null;
    addMemberView.setOnClickListener(null);
    addMemberView = null;
  }
}
