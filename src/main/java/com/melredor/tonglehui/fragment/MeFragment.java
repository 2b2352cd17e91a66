/*
 * Fills the user tab from the cached login and three server counts, and keeps them current from
 * bus events. onCreateView binds the views and marks them present, and onViewCreated subscribes to
 * the bus and loads if the tab is already visible. loadData parses the login JSON: when logged in
 * it shows name and portrait and starts three requests, each updating its own badge on the main
 * thread; otherwise it resets everything. Bus events from other screens change the name, portrait
 * or counts without a reload. onViewClicked sends every row to the login screen while userId is
 * null, and onDestroyView disposes the subscription and unbinds.
 */
package com.melredor.tonglehui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.tonglehui.MainActivity;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.aboutus.AboutUsActivity;
import com.melredor.tonglehui.base.BaseFragment;
import com.melredor.tonglehui.bean.GetNewMessageBean;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.bean.MyBookBean;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.bean.RefundBean;
import com.melredor.tonglehui.bean.UnValueInfoBean;
import com.melredor.tonglehui.book.MyBookInfoActivity;
import com.melredor.tonglehui.card.SuperMemberActivity;
import com.melredor.tonglehui.collection.MyCollectionActivity;
import com.melredor.tonglehui.comment.CommentActivity;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.member.LoginActivity;
import com.melredor.tonglehui.member_info.MemberInfoActivity;
import com.melredor.tonglehui.message.MyCouponActivity;
import com.melredor.tonglehui.message.MyMessageActivity;
import com.melredor.tonglehui.order.MyOrder1Activity;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.RxBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 我的：the signed-in user's name and portrait from the cached login, the counts of bookings,
 * unrated orders and new messages, and one row for each of the user's screens. Without a cached
 * login every row opens LoginActivity, as MainActivity's third tab does.
 */
public class MeFragment extends BaseFragment {

    /**
     * Filled by ButterKnife.bind in onCreateView and set to null by unbind in onDestroyView; the
     * helpers that null-check them use this to skip replies that arrive after the view is gone.
     */
    ImageView ivPortrait;
    ImageView ivPhone;
    TextView llMemberLevel;
    TextView llMyCollection;
    TextView llMyCoupon;
    ImageView imageView;
    RelativeLayout rlMySubscribe;
    TextView llMyOrder;
    RelativeLayout rlMyEvaluate;
    RelativeLayout rlMyMessage;
    TextView llFeedback;
    LinearLayout llAboutUs;
    TextView tvUsername;
    TextView tvMySubscribe;
    TextView tvMyEvaluate;
    TextView tvMyMessage;

    private Unbinder unbinder;
    /**
     * True from onCreateView until onDestroyView; loadData and the logged-out event check it
     * because they write to views.
     */
    private boolean viewCreated;
    private PhoneLoginBean loginInfo;
    /**
     * Null means logged out and is the login test in onViewClicked; it is set and cleared together
     * with loginInfo.
     */
    private String userId;
    /**
     * Counts kept between events: types 5 and 9 adjust the unrated count by a delta, while the
     * others replace their count outright.
     */
    private int bookNumber;
    private int unCommentNumber;
    private int messageNumber;
    /**
     * Made in onViewCreated and disposed in onDestroyView, so a recreated view subscribes again.
     */
    private Disposable busDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_me, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The subscription lives only while a view exists, so events posted between views are not
        // seen here; the next loadData fetches the counts again.
        subscribeUserEvents();
        // The visible hint can arrive before the view exists; the load then waits for it here.
        if (userVisible) {
            loadData();
        }
    }

    @Override
    protected void loadData() {
        // Visibility changes can call this before the view exists or after it is gone, and without
        // views there is nothing to fill.
        if (!viewCreated) {
            return;
        }
        String loginPath = DataCache.getInstance(getActivity()).get(Constants.LOGIN_PATH, "");
        // Logged in only when the cached JSON contains both true and consumer_info, since
        // consumer_info is read next.
        if (loginPath.contains("true") && loginPath.contains("consumer_info")) {
            loginInfo = AppGlobals.getGson().fromJson(loginPath, PhoneLoginBean.class);
            userId = loginInfo.getConsumer_info().getId();
            showUser(loginInfo.getConsumer_info().getName(), loginInfo.getConsumer_info().getIcon());
            // Three independent requests; each updates only its own count when it answers, in any
            // order.
            loadBookNumber();
            loadUnCommentNumber();
            loadMessageNumber();
        } else {
            loginInfo = null;
            userId = null;
            showLoggedOut();
        }
    }

    private void showUser(String name, String iconUrl) {
        if (tvUsername == null) {
            return;
        }
        tvUsername.setText(name);
        showPortrait(iconUrl);
    }

    private void showPortrait(String iconUrl) {
        if (ivPortrait == null) {
            return;
        }
        Glide.with(this)
                .load(iconUrl)
                .placeholder(R.drawable.me_touxiang)
                .centerCrop()
                .dontAnimate()
                .bitmapTransform(new CropCircleTransformation(Glide.get(getActivity()).getBitmapPool()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivPortrait);
    }

    /**
     * Zeroed counts hide all three badges through showCount. Unlike the other helpers this writes
     * tvUsername and ivPortrait without null checks, so its callers check viewCreated first.
     */
    private void showLoggedOut() {
        tvUsername.setText("未登录");
        ivPortrait.setImageResource(R.drawable.me_touxiang);
        bookNumber = 0;
        unCommentNumber = 0;
        messageNumber = 0;
        showCount(tvMySubscribe, 0);
        showCount(tvMyEvaluate, 0);
        showCount(tvMyMessage, 0);
    }

    /**
     * A count above 0 shows as a number; 0 hides the view.
     */
    private void showCount(TextView view, int count) {
        // Also covers replies that arrive after onDestroyView has unbound the views.
        if (view == null) {
            return;
        }
        // For example 3 shows as 3, while 0 or a negative count hides the badge.
        if (count > 0) {
            view.setVisibility(View.VISIBLE);
            view.setText(count + "");
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 我的预约数量
     */
    private void loadBookNumber() {
        ApiClient.createService(ApiService.class).getMyBook(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MyBookBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<MyBookBean> books) {
                        // The badge is the list length; on error the previous count stays.
                        bookNumber = books.size();
                        showCount(tvMySubscribe, bookNumber);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.logError(MeFragment.class, e.getMessage() + ":" + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 待评价数量
     */
    private void loadUnCommentNumber() {
        ApiClient.createService(ApiService.class).doComment(userId, AppUtils.getCurrentTimestamp())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UnValueInfoBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<UnValueInfoBean> orders) {
                        // doComment is called with the user id and the current timestamp, and the
                        // number of orders it returns is the unrated count.
                        unCommentNumber = orders.size();
                        showCount(tvMyEvaluate, unCommentNumber);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.logError(MeFragment.class, e.getMessage() + ":" + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 新消息数量，同时显示在第三个标签上
     */
    private void loadMessageNumber() {
        ApiClient.createService(ApiService.class).getNewMessage(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetNewMessageBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull GetNewMessageBean bean) {
                        // Only a reply with ret true changes the count; otherwise the old one
                        // stays.
                        if (bean.isRet()) {
                            showMessageNumber(bean.getNum());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.logError(MeFragment.class, e.getMessage() + ":" + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showMessageNumber(int num) {
        messageNumber = num;
        showCount(tvMyMessage, num);
        // instanceof is false while detached, so the tab badge is then skipped; a count of 0 or
        // less is passed to the tab as -1.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setMeBadge(num > 0 ? num : -1);
        }
    }

    /**
     * Types: 2 nickname, 3 portrait, 5 one more order to rate, 6 logged in, 7 logged out, 8 number
     * of bookings, 9 one order rated, 11 messages read.
     */
    private void subscribeUserEvents() {
        busDisposable = RxBus.getInstance().toObservable(HomeItemData.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HomeItemData>() {
                    @Override
                    public void accept(@NonNull HomeItemData homeItemData) throws Exception {
                        // Any type not listed here is ignored.
                        switch (homeItemData.getType()) {
                            case 2:
                                if (tvUsername != null) {
                                    tvUsername.setText(homeItemData.getNickName());
                                }
                                break;
                            case 3:
                                showPortrait(homeItemData.getHeadPath());
                                break;
                            case 5:
                            case 9:
                                // Deltas apply only while logged in: with 3 unrated, the type 9
                                // event carrying -1 from WriteCommentActivity leaves 2, and
                                // reaching 0 hides the badge.
                                if (userId != null) {
                                    unCommentNumber = unCommentNumber + homeItemData.getUnCommentNumber();
                                    showCount(tvMyEvaluate, unCommentNumber);
                                }
                                break;
                            case 6:
                                // loadData repeats the viewCreated check, so a login while the
                                // view is gone waits for the next load.
                                loadData();
                                break;
                            case 7:
                                // showLoggedOut writes to views without null checks, hence this
                                // guard.
                                if (viewCreated) {
                                    loginInfo = null;
                                    userId = null;
                                    showLoggedOut();
                                }
                                break;
                            case 8:
                                // The booking count arrives as a total, not a delta.
                                bookNumber = homeItemData.getBookNumber();
                                showCount(tvMySubscribe, bookNumber);
                                break;
                            case 11:
                                showMessageNumber(homeItemData.getMessageNum());
                                break;
                        }
                    }
                });
    }

    public void onViewClicked(View view) {
        // Every row needs a login; without one the login screen opens instead.
        if (userId == null) {
            // The login screen slides in from the right.
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
            return;
        }
        switch (view.getId()) {
            // Both the portrait and the image view open the member info screen.
            case R.id.iv_portrait:
            case R.id.imageView:
                startActivity(new Intent(getActivity(), MemberInfoActivity.class));
                break;
            case R.id.iv_phone:
                // ACTION_DIAL opens the dialer with the service number filled in; nothing is
                // called until the user presses dial.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:" + getString(R.string.service_phone)));
                startActivity(dialIntent);
                break;
            case R.id.ll_member_level:
                startActivity(new Intent(getActivity(), SuperMemberActivity.class));
                break;
            case R.id.ll_my_collection:
                startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                break;
            case R.id.ll_my_coupon:
                startActivity(new Intent(getActivity(), MyCouponActivity.class));
                break;
            case R.id.rl_my_subscribe:
                startActivity(new Intent(getActivity(), MyBookInfoActivity.class));
                break;
            case R.id.ll_my_order:
                startActivity(new Intent(getActivity(), MyOrder1Activity.class));
                break;
            case R.id.rl_my_evaluate:
                startActivity(new Intent(getActivity(), CommentActivity.class));
                break;
            case R.id.rl_my_message:
                startActivity(new Intent(getActivity(), MyMessageActivity.class));
                break;
            case R.id.ll_feedback:
                showFeedbackDialog();
                break;
            case R.id.ll_about_us:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
        }
    }

    /**
     * 意见反馈
     */
    private void showFeedbackDialog() {
        View dialogContent = View.inflate(getActivity(), R.layout.dialog_feedback, null);
        final EditText etFeedback = dialogContent.findViewById(R.id.et_feedback);
        new AlertDialog.Builder(getActivity())
                .setTitle("意见反馈")
                .setView(dialogContent)
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String content = etFeedback.getText().toString().trim();
                        // Either button closes the dialog, so empty input only shows a toast and
                        // the dialog is gone.
                        if (content.isEmpty()) {
                            AppUtils.showToast(getActivity(), "反馈内容不能为空！");
                        } else {
                            sendFeedback(content);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void sendFeedback(String content) {
        AppUtils.showProgressDialog(getActivity(), "正在提交中...");
        // loginInfo is set and cleared together with userId, which onViewClicked checked before
        // opening the dialog.
        ApiClient.createService(ApiService.class)
                .feedBack(userId, loginInfo.getConsumer_info().getPhone_number(), content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RefundBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull RefundBean refundBean) {
                        AppUtils.dismissProgressDialog();
                        // The fragment may be detached by the time the reply arrives, and the
                        // toast needs an activity.
                        if (getActivity() != null) {
                            AppUtils.showToast(getActivity(), refundBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        AppUtils.dismissProgressDialog();
                        Logger.logError(MeFragment.class, e.getMessage() + ":" + e.getLocalizedMessage());
                        if (getActivity() != null) {
                            AppUtils.showToast(getActivity(), "网络异常，请稍后再试！");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marked before unbinding; disposal stops bus events, while network replies still in
        // flight reach the null-checked helpers.
        viewCreated = false;
        if (busDisposable != null) {
            busDisposable.dispose();
        }
        unbinder.unbind();
    }
}
