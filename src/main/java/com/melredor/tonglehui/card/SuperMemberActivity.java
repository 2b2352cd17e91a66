/*
 * Shows the signed-in user's member card and a recommendation list. initData registers the screen
 * on ActivityStack, subscribes to RxBus events and reads the cached login JSON to get the consumer
 * id. loadMemberCard then fetches the card and the recommendations on an io thread and handles the
 * results on the main thread. The card flag switches the layout between the valid card, the
 * expired card and the join offer. A type-16 bus event opens ScanSuccessActivity, posts a
 * pending-comment event and closes this screen, and onDestroy disposes both stored subscriptions.
 */
package com.melredor.tonglehui.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.tonglehui.MainActivity;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.H5Activity;
import com.melredor.tonglehui.adapter.BrandItemAdapter;
import com.melredor.tonglehui.applicatioin.ActivityStack;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.BannerList;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.bean.MemberCardBean;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.CommonUtil;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.RxBus;
import com.melredor.tonglehui.listener.ApiService;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.melredor.tonglehui.util.AppGlobals;

/**
 * 会员卡
 */
public class SuperMemberActivity extends BaseActivity {

  @BindView(R.id.rl_member_card)
  RelativeLayout rlMemberCard;
  @BindView(R.id.iv_QRcode)
  ImageView ivQRcode;
  @BindView(R.id.tv_member_card_name)
  TextView tvMemberCardName;
  @BindView(R.id.tv_member_card_code)
  TextView tvMemberCardCode;
  @BindView(R.id.rl_QRcode)
  RelativeLayout rlQRcode;
  @BindView(R.id.rl_member_card_info)
  RelativeLayout rlMemberCardInfo;
  @BindView(R.id.tv_offline_discount)
  TextView tvOfflineDiscount;
  @BindView(R.id.tv_recommend_prize)
  TextView tvRecommendPrize;
  @BindView(R.id.tv_comment_prize)
  TextView tvCommentPrize;
  @BindView(R.id.ll_member_card)
  LinearLayout llMemberCard;
  @BindView(R.id.tv_privilege_explain)
  TextView tvPrivilegeExplain;
  @BindView(R.id.ll_add_member)
  LinearLayout llAddMember;
  @BindView(R.id.tv_valid_time)
  TextView tvValidTime;
  @BindView(R.id.tv_similar_recommend)
  TextView tvSimilarRecommend;
  @BindView(R.id.rv_recommend)
  RecyclerView rvRecommend;
  @BindView(R.id.ll_recommend)
  LinearLayout llRecommend;

  private Context context;
  private String imageUrl;
  /**
   * Parsed from the cached login JSON in initData, where its consumer id is copied into
   * consumerId.
   */
  private PhoneLoginBean loginBean;
  /**
   * Sent with the card request; it stays null if the cached login check fails.
   */
  private String consumerId;
  private String memberCode;

  /**
   * The same list instance is handed to BrandItemAdapter, so handleRecommend refills it in place
   * with clear and addAll and then notifies the adapter, rather than replacing it.
   */
  private List<BannerList> recommendList = new ArrayList<>();
  private BrandItemAdapter adapter;
  /**
   * Captured in onSubscribe of the card request so onDestroy can cancel a request still in flight.
   */
  private Disposable memberCardDisposable;
  /**
   * Holds the RxBus subscription from observeEvents; it is disposed in onDestroy so events stop
   * reaching a destroyed activity.
   */
  private Disposable eventDisposable;

  /**
   * Set to false by the first type-16 event, so a later one cannot open ScanSuccessActivity again.
   */
  private boolean canJump = true;
  /**
   * Time in milliseconds of the last click accepted by isFastClick; the starting value of 0 lets
   * the first call pass.
   */
  private long lastClickTime = 0L;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_super_member);
    ButterKnife.bind(this);

    // initData must run before loadMemberCard because it sets consumerId, which the card request
    // sends.
    initData();

    loadMemberCard();
  }

  private void initData() {
    // Pushed here and removed again in onDestroy.
    ActivityStack.getInstance().push(this);
    observeEvents();

    setTipsText("没有会员卡");
    setTitleText("我的会员卡");
    context = this;

    // With no saved login, the empty-string default fails the contains checks below and leads to
    // the toast and finish.
    String userInfo = DataCache.getInstance(context).get(
        Constants.LOGIN_PATH, "");
    // This is a text test done before parsing: the saved JSON must contain "true" and a
    // "consumer_info" key, otherwise the login counts as expired.
    if (userInfo != null && userInfo.contains("true") &&
        userInfo.contains("consumer_info")) {
      loginBean = AppGlobals.getGson().fromJson(userInfo,
          PhoneLoginBean.class);
      consumerId = loginBean.getConsumer_info().getId();
      LinearLayoutManager layoutManager = new LinearLayoutManager(context);
      layoutManager.setSmoothScrollbarEnabled(true);
      layoutManager.setAutoMeasureEnabled(true);
      rvRecommend.setLayoutManager(layoutManager);
      rvRecommend.setItemAnimator(new DefaultItemAnimator());
      rvRecommend.setHasFixedSize(true);
      rvRecommend.setNestedScrollingEnabled(false);
      // The adapter is built over recommendList itself, so later changes to that list show up
      // after notifyDataSetChanged.
      adapter = new BrandItemAdapter(context, recommendList);
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          rvRecommend.setAdapter(adapter);
        }
      });
    } else {
      AppUtils.showToast(context, "登录信息过期，请重新登录！");
      finish();
    }
  }

  private void loadMemberCard() {
    ApiService apiService = ApiClient.createService(ApiService.class);
    // The request runs on Schedulers.io and its results are delivered on the main thread, so the
    // handlers below can touch views directly.
    apiService.getMemberCard(consumerId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subject() {
          @Override
          public void onNext(@NonNull Object value) {
            handleMemberCard((MemberCardBean) value);
          }

          @Override
          public boolean hasObservers() {
            return false;
          }

          @Override
          public boolean hasThrowable() {
            return false;
          }

          @Override
          public boolean hasComplete() {
            return false;
          }

          @Override
          public Throwable getThrowable() {
            return null;
          }

          @Override
          protected void subscribeActual(Observer observer) {

          }

          @Override
          public void onSubscribe(@NonNull Disposable disposable) {
            // Stored so onDestroy can dispose it.
            memberCardDisposable = disposable;
          }

          // The flag is compared as text; a value other than "0", "1" or "2" matches no branch and
          // leaves the views unchanged.
          public void handleMemberCard(@NonNull MemberCardBean rspData) {
            //flag：0.没有会员卡，1.会员卡已过期，2.会员卡有效
            if ("2".equalsIgnoreCase(rspData.getFlag())) {
              // For a valid card, the end date and the formatted card number are shown, and the
              // code image is loaded into ivQRcode with a placeholder and full disk caching.
              // rlMemberCardInfo becomes visible, and onViewClicked reads that to make a card tap
              // show the QR overlay.
              tvValidTime.setText(rspData.getEndTime());
              imageUrl = rspData.getImage();
              tvMemberCardCode.setText(CommonUtil.formatCardNumber(rspData.getMemberCard()));
              imageUrl = rspData.getImage();
              Glide.with(context)
                  .load(rspData.getImage())
                  .placeholder(R.drawable.default_img)
                  .dontAnimate()
                  .diskCacheStrategy(DiskCacheStrategy.ALL)
                  .fitCenter()
                  .into(ivQRcode);
              showMemberCard();
              showContent();
              rlMemberCard.setClickable(true);
              rlMemberCardInfo.setVisibility(View.VISIBLE);
            } else if ("0".equalsIgnoreCase(rspData.getFlag())) {
              // With no card, showAddMember swaps the card block and the recommendations for the
              // privilege text and the join entry.
              showContent();
              showAddMember();
            } else if ("1".equalsIgnoreCase(rspData.getFlag())) {
              // For an expired card, the same number and image are shown, but the date is replaced
              // by a pink expired label, the background switches to member_card_due and
              // rlMemberCardInfo is hidden, so a card tap opens MainActivity instead of the
              // overlay.
              tvValidTime.setText("已过期");
              tvValidTime.setTextColor(getResources().getColor(R.color.pink_ff6e6c));
              imageUrl = rspData.getImage();
              tvMemberCardCode.setText(CommonUtil.formatCardNumber(rspData.getMemberCard()));
              imageUrl = rspData.getImage();
              Glide.with(context)
                  .load(rspData.getImage())
                  .placeholder(R.drawable.default_img)
                  .dontAnimate()
                  .diskCacheStrategy(DiskCacheStrategy.ALL)
                  .fitCenter()
                  .into(ivQRcode);
              showMemberCard();
              rlMemberCard.setBackground(
                  getResources().getDrawable(R.drawable.member_card_due));
              rlMemberCardInfo.setVisibility(View.GONE);
              showContent();
            }
          }

          @Override
          public void onError(@NonNull Throwable e) {
            // onRetry calls loadMemberCard again from here.
            showError();
          }

          @Override
          public void onComplete() {

          }
        });

    // Started right after the card request is subscribed, without waiting for its result, so both
    // requests are in flight together.
    loadRecommend("17");
  }

  /**
   * showMemberCard and showAddMember set the same four views to opposite visibilities, so only one
   * of the card block and the join entry is shown.
   */
  private void showMemberCard() {
    llMemberCard.setVisibility(View.VISIBLE);
    tvPrivilegeExplain.setVisibility(View.GONE);
    llAddMember.setVisibility(View.GONE);
    llRecommend.setVisibility(View.VISIBLE);
  }

  private void showAddMember() {
    llMemberCard.setVisibility(View.GONE);
    tvPrivilegeExplain.setVisibility(View.VISIBLE);
    llAddMember.setVisibility(View.VISIBLE);
    llRecommend.setVisibility(View.GONE);
  }

  private void loadRecommend(String typeId) {
    ApiService apiService = ApiClient.createService(ApiService.class);
    String latitude = "";
    // A zero coordinate is sent as an empty string; otherwise the number becomes text, for example
    // 31.23 becomes "31.23".
    if (Constants.latitude != 0) {
      latitude = Constants.latitude + "";
    }
    String longitude = "";
    if (Constants.longitude != 0) {
      longitude = Constants.longitude + "";
    }
    apiService.getRecommend(Constants.cityCode,
        longitude, latitude)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subject() {
          @Override
          public void onNext(@NonNull Object value) {
            handleRecommend((List) value);
          }

          @Override
          public boolean hasObservers() {
            return false;
          }

          @Override
          public boolean hasThrowable() {
            return false;
          }

          @Override
          public boolean hasComplete() {
            return false;
          }

          @Override
          public Throwable getThrowable() {
            return null;
          }

          @Override
          protected void subscribeActual(Observer observer) {

          }

          @Override
          public void onSubscribe(@NonNull Disposable disposable) {

          }

          public void handleRecommend(@NonNull List<BannerList> rspData) {
            // If either view or the adapter is null, the response is dropped.
            if (tvSimilarRecommend == null || rvRecommend == null || adapter == null) {
              return;
            }
            // A non-empty reply replaces the old rows, so three items show three rows and the
            // heading. A null or empty reply hides the heading but leaves any earlier rows in the
            // list.
            if (rspData != null && rspData.size() > 0) {
              recommendList.clear();
              recommendList.addAll(rspData);
              adapter.notifyDataSetChanged();
              if (recommendList.size() > 0) {
                tvSimilarRecommend.setVisibility(View.VISIBLE);
              }
            } else {
              tvSimilarRecommend.setVisibility(View.GONE);
            }
          }

          @Override
          public void onError(@NonNull Throwable e) {
            // A failed recommendation request is only logged and its heading hidden, and the card
            // part of the screen is not affected.
            Logger.logError(SuperMemberActivity.class, e.getLocalizedMessage() + ":" + e
                .getMessage());
            if (tvSimilarRecommend != null) {
              tvSimilarRecommend.setVisibility(View.GONE);
            }
          }

          @Override
          public void onComplete() {

          }
        });
  }

  @OnClick({R.id.ll_add_member, R.id.rl_member_card, R.id.rl_QRcode,
      R.id.tv_offline_discount, R.id.tv_recommend_prize, R.id.tv_comment_prize})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ll_add_member:
        // Opens MainActivity on page index 3 and closes this screen.
        Intent addMemberIntent = new Intent(context, MainActivity.class);
        addMemberIntent.putExtra(Constants.MAIN_INDEX_PAGE, 3);
        startActivity(addMemberIntent);
        finish();
        break;
      case R.id.rl_member_card:
        // With the card info visible, which means a valid card, a tap shows the QR overlay. With
        // it hidden, which means an expired card, the tap goes to MainActivity page 3 like the
        // join entry.
        if (rlMemberCardInfo.getVisibility() == View.VISIBLE) {
          if (rlQRcode.getVisibility() != View.VISIBLE) {
            rlQRcode.setVisibility(View.VISIBLE);
          }
        } else {
          Intent intent = new Intent(context, MainActivity.class);
          intent.putExtra(Constants.MAIN_INDEX_PAGE, 3);
          startActivity(intent);
          finish();
        }

        break;
      case R.id.rl_QRcode:
        // A tap on the shown overlay hides it again, so the card and the overlay toggle the QR
        // display between them.
        if (rlQRcode.getVisibility() != View.GONE) {
          rlQRcode.setVisibility(View.GONE);
        }
        break;
      case R.id.tv_offline_discount:
        // Each of the three text items opens H5Activity with a fixed page address in the "url"
        // extra.
        Intent crashReliefIntent = new Intent(context,
            H5Activity.class);
        crashReliefIntent.putExtra("url", "http://h5.example/business_web/new_html" +
            "/crash_relief.html");
        context.startActivity(crashReliefIntent);
        break;
      case R.id.tv_recommend_prize:
        Intent recommendIntent = new Intent(context,
            H5Activity.class);
        String urlRecommend = "http://h5.example//business_web/new_html/recommend_prize.html";
        recommendIntent.putExtra("url", urlRecommend);
        context.startActivity(recommendIntent);
        break;
      case R.id.tv_comment_prize:
        Intent commentIntent = new Intent(context,
            H5Activity.class);
        String urlComment = "http://h5.example/business_web/new_html/commend_prize.html";
        commentIntent.putExtra("url", urlComment);
        context.startActivity(commentIntent);
        break;
    }
  }

  @Override
  protected void onRetry() {
    super.onRetry();
    // Retrying reissues both requests, since loadMemberCard also starts loadRecommend.
    loadMemberCard();
  }

  @Override
  protected void onDestroy() {
    // The activity is removed from ActivityStack before super.onDestroy runs.
    ActivityStack.getInstance().removeActivity(this);
    // Disposing the card request and the bus subscription stops their callbacks from touching this
    // screen's views after destruction.
    if (memberCardDisposable != null && !memberCardDisposable.isDisposed()) {
      memberCardDisposable.dispose();
    }
    if (eventDisposable != null && !eventDisposable.isDisposed()) {
      eventDisposable.dispose();
    }
    super.onDestroy();
  }

  private void observeEvents() {
    eventDisposable = RxBus.getInstance().asObservable()
        .map(new Function() {
          @Override
          public Object apply(@NonNull Object o) throws Exception {
            return toHomeItemData(o);
          }

          public HomeItemData toHomeItemData(@NonNull Object o) throws Exception {
            return (HomeItemData) o;
          }
        })
        .subscribe(new Consumer() {
          @Override
          public void accept(@NonNull Object o) throws Exception {
            handleHomeItem((HomeItemData) o);
          }

          public void handleHomeItem(@NonNull HomeItemData itemData) throws Exception {
            // type 16: the member card QR code has been scanned
            if (itemData.getType() == 16) {
              // The lock is the Consumer object itself. Together with canJump, it lets only the
              // first type-16 event start ScanSuccessActivity, post the event and finish.
              synchronized (this) {
                if (canJump) {
                  canJump = false;

                  startActivity(new Intent(context,
                      ScanSuccessActivity.class));
                  // Posted before finish, while this screen's bus subscription is still active;
                  // its type 5 is not 16, so handleHomeItem here ignores it.
                  sendUnCommentEvent();

                  finish();
                }
              }
            }
          }
        });
  }

  private void sendUnCommentEvent() {
    // Builds a type-5 event with an un-comment number of 1 and the add flag set, and posts it to
    // every RxBus subscriber.
    HomeItemData temp = new HomeItemData();
    temp.setType(5);
    temp.setUnCommentNumber(1);
    temp.setUnCommentAdd(true);
    RxBus.getInstance().post(temp);
  }

  /**
   * 防止频繁点击
   */
  private boolean isFastClick() {
    long currentClickTime = System.currentTimeMillis();
    // Clicks at 1000 and 2000 ms are 1000 apart, below 2500, so the second returns true and
    // lastClickTime stays 1000. A click at 3600 ms is 2600 after it, so it returns false and moves
    // lastClickTime to 3600.
    if (currentClickTime - lastClickTime < 2500L) {
      return true;
    } else {
      lastClickTime = currentClickTime;
      return false;
    }
  }
}
