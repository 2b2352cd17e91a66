/*
 * Connects DetailActivity to its layout. The constructor looks up each view by ID under a root
 * view, casts it to the field's declared type and stores it in the activity. For the clickable
 * views it also keeps the view in this object and attaches a debouncing listener that forwards to
 * target.onViewClicked. unbind() reverses all of this exactly once: it nulls the activity's fields
 * and removes the listeners from the kept views. The binder has to be built after the activity's
 * content view is set, because every lookup is required and throws when the ID is absent.
 */
package com.melredor.tonglehui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.melredor.tonglehui.view.MyListView;
import com.melredor.tonglehui.view.flow.FlowTagLayout;
import com.melredor.tonglehui.view.pullzoom.PullToZoomScrollView;
import com.melredor.tonglehui.view.rating.BaseRatingBar;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class DetailActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. unbind() sets it back to null, so a null here means the bindings are
     * already cleared and a second unbind() is rejected.
     */
    private DetailActivity target;

    /**
     * This field and the other View fields up to flUnfoldView keep each clickable view. unbind()
     * reaches them through these fields, because by then the activity's matching fields have
     * already been nulled.
     */
    private View subscribeAuditionView;

    private View contactMerchantView;

    private View businessIntroduceView;

    private View btnUnfoldView;

    private View watchCommentView;

    private View confirmPriceView;

    private View payView;

    private View selectCorseView;

    private View introduceCorseView;

    private View navigationView;

    private View unfoldView;

    private View unfoldCommentsView;

    private View maskingView;

    private View closeView;

    private View businessPhoneView;

    private View collectionView;

    private View shareView;

    private View buyView;

    private View flUnfoldView;

    @UiThread
    public DetailActivity_ViewBinding(DetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DetailActivity_ViewBinding(final DetailActivity target, View source) {
        this.target = target;

        // Reused holder for each clickable view. It is found untyped first so the same instance
        // can be cast into the activity field, kept in a local field, and given a listener.
        View view;
        // findRequiredViewAsType combines the lookup and the cast. The quoted description goes
        // into the IllegalStateException thrown when the ID is missing or the class does not
        // match.
        target.tvAvgPrice = Utils.findRequiredViewAsType(source, R.id.tv_avg_price, "field 'tvAvgPrice'", TextView.class);
        target.tvNormalPrice = Utils.findRequiredViewAsType(source, R.id.tv_normal_price, "field 'tvNormalPrice'", TextView.class);
        // For clickable views the description names both the field and onViewClicked, so a missing
        // ID points to the click handler as well as the field.
        view = Utils.findRequiredView(source, R.id.ll_subscribe_audition, "field 'llSubscribeAudition' and method 'onViewClicked'");
        // Cast to TextView as declared in the activity, regardless of the ll prefix in the ID. If
        // the layout element is not a TextView or a subclass, castView throws at bind time.
        target.llSubscribeAudition = Utils.castView(view, R.id.ll_subscribe_audition, "field 'llSubscribeAudition'", TextView.class);
        subscribeAuditionView = view;
        // Butterknife's DebouncingOnClickListener shares one enabled flag across all such
        // listeners. It drops a click that arrives before the re-enable posted by the previous
        // click has run, so a fast double tap on any of these views reaches onViewClicked only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view in this binder calls the same onViewClicked, which has to
                // tell them apart by v.getId().
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_contact_merchant, "field 'llContactMerchant' and method 'onViewClicked'");
        // The same cast rule applies: ll_contact_merchant must be a TextView in the layout even
        // though its field name starts with ll.
        target.llContactMerchant = Utils.castView(view, R.id.ll_contact_merchant, "field 'llContactMerchant'", TextView.class);
        contactMerchantView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
        target.tvAvgAge = Utils.findRequiredViewAsType(source, R.id.tv_avg_age, "field 'tvAvgAge'", TextView.class);
        target.tvOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_open_time, "field 'tvOpenTime'", TextView.class);
        target.activityDetail = Utils.findRequiredViewAsType(source, R.id.activity_detail, "field 'activityDetail'", LinearLayout.class);
        target.ivDetailHome = Utils.findRequiredViewAsType(source, R.id.iv_detail_home, "field 'ivDetailHome'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_business_introduce, "field 'tvBusinessIntroduce' and method 'onViewClicked'");
        target.tvBusinessIntroduce = Utils.castView(view, R.id.tv_business_introduce, "field 'tvBusinessIntroduce'", TextView.class);
        businessIntroduceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // An ImageView can be a click target too; only the cast class differs from the text
        // fields.
        view = Utils.findRequiredView(source, R.id.iv_btn_unfold, "field 'ivBtnUnfold' and method 'onViewClicked'");
        target.ivBtnUnfold = Utils.castView(view, R.id.iv_btn_unfold, "field 'ivBtnUnfold'", ImageView.class);
        btnUnfoldView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_watch_comment, "field 'tvWatchComment' and method 'onViewClicked'");
        target.tvWatchComment = Utils.castView(view, R.id.tv_watch_comment, "field 'tvWatchComment'", TextView.class);
        watchCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvJutianshiPrice = Utils.findRequiredViewAsType(source, R.id.tv_jutianshi_price, "field 'tvJutianshiPrice'", TextView.class);
        target.tvOtherPrice = Utils.findRequiredViewAsType(source, R.id.tv_other_price, "field 'tvOtherPrice'", TextView.class);
        target.tvSelectCourse = Utils.findRequiredViewAsType(source, R.id.tv_select_course, "field 'tvSelectCourse'", TextView.class);
        target.tvCourseTime = Utils.findRequiredViewAsType(source, R.id.tv_course_time, "field 'tvCourseTime'", TextView.class);
        // btnConfirmPrice and btnPay are the two fields cast to Button. Changing either element to
        // another widget type in the layout breaks binding unless the field type changes with it.
        view = Utils.findRequiredView(source, R.id.btn_confirm_price, "field 'btnConfirmPrice' and method 'onViewClicked'");
        target.btnConfirmPrice = Utils.castView(view, R.id.btn_confirm_price, "field 'btnConfirmPrice'", Button.class);
        confirmPriceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
        target.tvEconomy = Utils.findRequiredViewAsType(source, R.id.tv_economy, "field 'tvEconomy'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onViewClicked'");
        target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", Button.class);
        payView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // rvPay is cast to RelativeLayout, while rvMap, rvRecommend, rvComment and rvDiscountTips
        // are cast to RecyclerView. The class passed here is what the layout element must be.
        target.rvPay = Utils.findRequiredViewAsType(source, R.id.rv_pay, "field 'rvPay'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_select_corse, "field 'llSelectCorse' and method 'onViewClicked'");
        target.llSelectCorse = Utils.castView(view, R.id.ll_select_corse, "field 'llSelectCorse'", TextView.class);
        selectCorseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_introduce_corse, "field 'llIntroduceCorse' and method 'onViewClicked'");
        target.llIntroduceCorse = Utils.castView(view, R.id.ll_introduce_corse, "field 'llIntroduceCorse'", TextView.class);
        introduceCorseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The layout must hold a JCVideoPlayerStandard from the jcvideoplayer library here. The
        // cast accepts that class or a subclass.
        target.jcVideo = Utils.findRequiredViewAsType(source, R.id.jc_video, "field 'jcVideo'", JCVideoPlayerStandard.class);
        target.rvMap = Utils.findRequiredViewAsType(source, R.id.rv_map, "field 'rvMap'", RecyclerView.class);
        target.rlMap = Utils.findRequiredViewAsType(source, R.id.rl_map, "field 'rlMap'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_navigation, "field 'llNavigation' and method 'onViewClicked'");
        target.llNavigation = Utils.castView(view, R.id.ll_navigation, "field 'llNavigation'", LinearLayout.class);
        navigationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_unfold, "field 'tvUnfold' and method 'onViewClicked'");
        target.tvUnfold = Utils.castView(view, R.id.tv_unfold, "field 'tvUnfold'", TextView.class);
        unfoldView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The ID tv_unfold1 feeds the field llUnfoldComments as a LinearLayout. Error messages use
        // the field name, so a failure here mentions llUnfoldComments, not the ID.
        view = Utils.findRequiredView(source, R.id.tv_unfold1, "field 'llUnfoldComments' and method 'onViewClicked'");
        target.llUnfoldComments = Utils.castView(view, R.id.tv_unfold1, "field 'llUnfoldComments'", LinearLayout.class);
        unfoldCommentsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Project views such as PullToZoomScrollView, FlowTagLayout, BaseRatingBar and MyListView
        // must be declared with these classes, or subclasses of them, in the layout.
        target.nsvScroll = Utils.findRequiredViewAsType(source, R.id.nsv_scroll, "field 'nsvScroll'", PullToZoomScrollView.class);
        target.ftlCourseType = Utils.findRequiredViewAsType(source, R.id.ftl_course_type, "field 'ftlCourseType'", FlowTagLayout.class);
        target.tvNoComment = Utils.findRequiredViewAsType(source, R.id.tv_no_comment, "field 'tvNoComment'", TextView.class);
        target.tvSimilarRecommend = Utils.findRequiredViewAsType(source, R.id.tv_similar_recommend, "field 'tvSimilarRecommend'", TextView.class);
        // The FrameLayout at fl_masking is clickable and routed to onViewClicked like the others,
        // so a tap on it reaches the same handler.
        view = Utils.findRequiredView(source, R.id.fl_masking, "field 'flMasking' and method 'onViewClicked'");
        target.flMasking = Utils.castView(view, R.id.fl_masking, "field 'flMasking'", FrameLayout.class);
        maskingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.srbRate = Utils.findRequiredViewAsType(source, R.id.srb_rate, "field 'srbRate'", BaseRatingBar.class);
        target.tvCourseType = Utils.findRequiredViewAsType(source, R.id.tv_course_type, "field 'tvCourseType'", TextView.class);
        target.llCourseSelect = Utils.findRequiredViewAsType(source, R.id.ll_course_select, "field 'llCourseSelect'", LinearLayout.class);
        target.llPay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'llPay'", LinearLayout.class);
        // findRequiredView without a class leaves the result as a plain View, so any widget type
        // with this ID is accepted. viewBottom below is bound the same way.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv1'", ImageView.class);
        target.lvPic = Utils.findRequiredViewAsType(source, R.id.lv_pic, "field 'lvPic'", MyListView.class);
        target.rvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rvRecommend'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onViewClicked'");
        target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvSleepTime = Utils.findRequiredViewAsType(source, R.id.tv_sleep_time, "field 'tvSleepTime'", TextView.class);
        target.llRestTime = Utils.findRequiredViewAsType(source, R.id.ll_rest_time, "field 'llRestTime'", LinearLayout.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        target.tvBusinessPhone = Utils.findRequiredViewAsType(source, R.id.tv_business_phone, "field 'tvBusinessPhone'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_business_phone, "field 'llBusinessPhone' and method 'onViewClicked'");
        target.llBusinessPhone = Utils.castView(view, R.id.ll_business_phone, "field 'llBusinessPhone'", LinearLayout.class);
        businessPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_collection, "field 'tvCollection' and method 'onViewClicked'");
        target.tvCollection = Utils.castView(view, R.id.tv_collection, "field 'tvCollection'", TextView.class);
        collectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
        target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onViewClicked'");
        target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
        buyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvSymbol = Utils.findRequiredViewAsType(source, R.id.tv_symbol, "field 'tvSymbol'", TextView.class);
        target.tvShopTips = Utils.findRequiredViewAsType(source, R.id.tv_shop_tips, "field 'tvShopTips'", TextView.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
        target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
        target.llBottomNav = Utils.findRequiredViewAsType(source, R.id.ll_bottom_nav, "field 'llBottomNav'", RelativeLayout.class);
        target.rvSelectCourse = Utils.findRequiredViewAsType(source, R.id.rv_select_course, "field 'rvSelectCourse'", RelativeLayout.class);
        target.viewBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'viewBottom'");
        target.lineShadowFold = Utils.findRequiredViewAsType(source, R.id.line_shadow_fold, "field 'lineShadowFold'", TextView.class);
        // The last clickable view. Its listener and kept field are released last in unbind().
        view = Utils.findRequiredView(source, R.id.fl_unfold, "field 'flUnfold' and method 'onViewClicked'");
        target.flUnfold = Utils.castView(view, R.id.fl_unfold, "field 'flUnfold'", FrameLayout.class);
        flUnfoldView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The final lookup. It only runs if every earlier required ID was found and cast.
        target.rvDiscountTips = Utils.findRequiredViewAsType(source, R.id.rv_discount_tips, "field 'rvDiscountTips'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailActivity target = this.target;
        // A second call finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later call fails the check above even if this one throws partway
        // through.
        this.target = null;

        // Nulls every activity field that the constructor assigned, in the same sequence. The
        // activity then stops holding views of a layout that is being torn down.
        target.tvAvgPrice = null;
        target.tvNormalPrice = null;
        target.llSubscribeAudition = null;
        target.llContactMerchant = null;
        target.tvAddress = null;
        target.tvNumber = null;
        target.tvAge = null;
        target.tvAvgAge = null;
        target.tvOpenTime = null;
        target.activityDetail = null;
        target.ivDetailHome = null;
        target.tvBusinessIntroduce = null;
        target.ivBtnUnfold = null;
        target.tvWatchComment = null;
        target.tvJutianshiPrice = null;
        target.tvOtherPrice = null;
        target.tvSelectCourse = null;
        target.tvCourseTime = null;
        target.btnConfirmPrice = null;
        target.tvTotalPrice = null;
        target.tvEconomy = null;
        target.btnPay = null;
        target.rvPay = null;
        target.llSelectCorse = null;
        target.llIntroduceCorse = null;
        target.jcVideo = null;
        target.rvMap = null;
        target.rlMap = null;
        target.llNavigation = null;
        target.tvUnfold = null;
        target.llUnfoldComments = null;
        target.nsvScroll = null;
        target.ftlCourseType = null;
        target.tvNoComment = null;
        target.tvSimilarRecommend = null;
        target.flMasking = null;
        target.srbRate = null;
        target.tvCourseType = null;
        target.llCourseSelect = null;
        target.llPay = null;
        target.view = null;
        target.iv1 = null;
        target.lvPic = null;
        target.rvRecommend = null;
        target.tvClose = null;
        target.tvSleepTime = null;
        target.llRestTime = null;
        target.tvTips = null;
        target.tvBusinessPhone = null;
        target.llBusinessPhone = null;
        target.tvCollection = null;
        target.tvShare = null;
        target.tvBuy = null;
        target.tvSymbol = null;
        target.tvShopTips = null;
        target.tvUnit = null;
        target.rvComment = null;
        target.llBottomNav = null;
        target.rvSelectCourse = null;
        target.viewBottom = null;
        target.lineShadowFold = null;
        target.flUnfold = null;
        target.rvDiscountTips = null;

        // The listeners captured the activity through the final target parameter. Setting them to
        // null drops that reference from each view. Clearing the kept field afterwards releases
        // the view from this binder.
        subscribeAuditionView.setOnClickListener(null);
        subscribeAuditionView = null;
        contactMerchantView.setOnClickListener(null);
        contactMerchantView = null;
        businessIntroduceView.setOnClickListener(null);
        businessIntroduceView = null;
        btnUnfoldView.setOnClickListener(null);
        btnUnfoldView = null;
        watchCommentView.setOnClickListener(null);
        watchCommentView = null;
        confirmPriceView.setOnClickListener(null);
        confirmPriceView = null;
        payView.setOnClickListener(null);
        payView = null;
        selectCorseView.setOnClickListener(null);
        selectCorseView = null;
        introduceCorseView.setOnClickListener(null);
        introduceCorseView = null;
        navigationView.setOnClickListener(null);
        navigationView = null;
        unfoldView.setOnClickListener(null);
        unfoldView = null;
        unfoldCommentsView.setOnClickListener(null);
        unfoldCommentsView = null;
        maskingView.setOnClickListener(null);
        maskingView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        businessPhoneView.setOnClickListener(null);
        businessPhoneView = null;
        collectionView.setOnClickListener(null);
        collectionView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        buyView.setOnClickListener(null);
        buyView = null;
        flUnfoldView.setOnClickListener(null);
        flUnfoldView = null;
    }
}
