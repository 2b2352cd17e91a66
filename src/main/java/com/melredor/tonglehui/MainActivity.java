/*
 * Hosts the main screen, a three-page pager of home, recommend and me fragments with a bottom row
 * of radio-button tabs that carry count badges, plus a red-packet overlay and a flower animation.
 * onCreate builds the page list, attaches the pager and subscribes to RxBus. A type 13 event shows
 * the overlay and supplies the URL that a later receive tap uses to claim a coupon through
 * ApiService and open it in H5Activity. Swipes and tab taps both end in selectTab, so the checked
 * tab follows the page. onDestroy clears the alive flag and disposes both subscriptions.
 */
package com.melredor.tonglehui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melredor.tonglehui.activity.H5Activity;
import com.melredor.tonglehui.adapter.FragmentListAdapter;
import com.melredor.tonglehui.applicatioin.ActivityStack;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.base.BaseFragment;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.bean.RefundBean;
import com.melredor.tonglehui.fragment.HomeFragment;
import com.melredor.tonglehui.fragment.MeFragment;
import com.melredor.tonglehui.fragment.RecommendFragment;
import com.melredor.tonglehui.member.LoginActivity;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.DensityUtil;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.CityLocator;
import com.melredor.tonglehui.util.RxBus;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.view.NoScrollViewPager;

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

public class MainActivity extends BaseActivity {
    /**
     * Pages in pager order: index 0 home, 1 recommend, 2 me. selectTab and onViewClicked use the
     * same indices.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    @BindView(R.id.vp_main)
    NoScrollViewPager vpMain;
    @BindView(R.id.rb_1)
    RadioButton rbHome;
    @BindView(R.id.tv_1)
    TextView tvHomeBadge;
    @BindView(R.id.rl_1)
    RelativeLayout rlHome;
    @BindView(R.id.rb_2)
    RadioButton rbRecommend;
    @BindView(R.id.tv_2)
    TextView tvRecommendBadge;
    @BindView(R.id.rl_2)
    RelativeLayout rlRecommend;
    @BindView(R.id.rb_3)
    RadioButton rbMe;
    @BindView(R.id.tv_3)
    TextView tvMeBadge;
    @BindView(R.id.rl_3)
    RelativeLayout rlMe;
    @BindView(R.id.iv_flower)
    ImageView mFlowerImg;
    @BindView(R.id.iv_number_im)
    ImageView mNumberImg;
    @BindView(R.id.view_close)
    View viewClose;
    @BindView(R.id.view_receive)
    View viewReceive;
    @BindView(R.id.rl_red_package)
    RelativeLayout rlRedPackage;
    @BindView(R.id.fl_masking)
    FrameLayout flMasking;
    @BindView(R.id.iv_coupon)
    ImageView ivCoupon;
    private Context context;
    /**
     * Flies the flower along a curve from the screen center toward the bottom-right corner. It is
     * built once in bindViews and replayed inside a set on each flower tap.
     */
    private ValueAnimator flowerAnimator;
    private static final int DEFAULT_TAB = 1;
    /**
     * Page to show. It is read from the MAIN_INDEX_PAGE extra, defaulting to 0, at creation and
     * again in onNewIntent.
     */
    private int currentTab = 0;
    /**
     * Screen size in pixels, set in bindViews. FlowerPathEvaluator reads these for its control
     * point, so bindViews must run before any flower animation.
     */
    private int screenWidth,screenHeight;
    /**
     * Empty until a type 13 bus event stores its URL. A receive tap only claims when this is
     * non-empty.
     */
    private String redPackageUrl = "";
    /**
     * Bus subscription from loadHomeItems, disposed in onDestroy.
     */
    private Disposable busDisposable;
    /**
     * Subscription of the pending coupon claim, captured in onSubscribe so onDestroy can cancel
     * it.
     */
    private Disposable claimDisposable;

    /**
     * Order matters: fragments must exist before initViewPager reads the list, and context must
     * be set before initViews and bindViews use it. MAIN_ACTIVITY_ALIVE stays true while this activity
     * lives and is cleared in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        Constants.MAIN_ACTIVITY_ALIVE=true;
        initFragments();
        context=this;
        initViewPager();
        initViews();
        bindViews();
        CityLocator.locate(this);
    }

    /**
     * Prepares the flower flight and the number animation that follows it. The flight starts at
     * the screen center and ends 60dp in from the right and bottom edges.
     */
    private void bindViews() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Example on a 1080x1920 screen, if dpToPx turns 60dp into 180 px: the flight runs from
        // (540,960) to (900,1740).
        flowerAnimator = ValueAnimator.ofObject(new FlowerPathEvaluator(), new PointF(screenWidth / 2, screenHeight / 2), new PointF(screenWidth-AppUtils.dpToPx(context, 60), screenHeight- AppUtils.dpToPx(context, 60)));
        flowerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                // The animated value is the flower's center, so half the width and half the height
                // are subtracted to get the top-left position that setX and setY expect.
                mFlowerImg.setX(pointF.x - mFlowerImg.getWidth() / 2);
                mFlowerImg.setY(pointF.y - mFlowerImg.getHeight() / 2);
            }
        });
        flowerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mFlowerImg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the flight ends, the flower hides and the number image plays at the corner.
                // It rises from 50dp to 80dp above the bottom edge, holds x at 80dp from the right
                // edge, fades from alpha 1 to 0.1 and scales to 1.3 over 900 ms, then hides.
                mFlowerImg.setVisibility(View.GONE);
                mNumberImg.setVisibility(View.VISIBLE);
                PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("y",screenHeight-AppUtils.dpToPx(context,50), screenHeight-AppUtils.dpToPx(context,80));
                PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("x",screenWidth-AppUtils.dpToPx(context,80), screenWidth- AppUtils.dpToPx(context,80));
                PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat("alpha", 1f, 0.1f);

                ObjectAnimator flowerAnimator = ObjectAnimator.ofPropertyValuesHolder(mNumberImg, holder2, holder, holder3);

                ObjectAnimator flowerScaleAnimatorX = ObjectAnimator.ofFloat(mNumberImg, "scaleX", 1f, 1.3f);
                ObjectAnimator flowerScaleAnimatorY = ObjectAnimator.ofFloat(mNumberImg, "scaleY", 1f, 1.3f);

                AnimatorSet flowerAnimatorSet = new AnimatorSet();
                // play().with().with() starts the move/fade animator and both scale animators
                // together, so they share the 900 ms timeline.
                flowerAnimatorSet.play(flowerAnimator).with(flowerScaleAnimatorX).with(flowerScaleAnimatorY);
                flowerAnimatorSet.setDuration(900);
                flowerAnimatorSet.start();

                flowerAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mNumberImg.setVisibility(View.GONE);
                    }
                });

            }
        });
    }


    private void initViewPager() {
        vpMain.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        // With three pages the limit is 2, so every page stays attached while any one is shown and
        // fragment state survives tab switches.
        vpMain.setOffscreenPageLimit(fragments.size() - 1);

        // Only onPageSelected acts. It keeps the radio buttons in step with swipes and with
        // setCurrentItem calls that change the page.
        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                selectTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initFragments() {
        hideToolbar();
        showContent();
        fragments.add(new HomeFragment());
        fragments.add(new RecommendFragment());
        fragments.add(new MeFragment());
        // Read here so that initViews can apply it after the adapter exists.
        currentTab = getIntent().getIntExtra(Constants.MAIN_INDEX_PAGE, 0);
    }

    private void initViews() {
        loadHomeItems();
        vpMain.setCurrentItem(currentTab);
        // All three badges start hidden, using setBadge's -1 code.
        setBadge(-1, tvHomeBadge);
        setBadge(-1, tvRecommendBadge);
        setBadge(-1, tvMeBadge);
        // The overlay shows until "red_package" is stored as true. Both close and receive store
        // it, so once dismissed it stays hidden on later launches unless a type 13 event shows it
        // again.
        if (!(Boolean)  DataCache.getInstance(context).get("red_package",false)){
            flMasking.setVisibility(View.VISIBLE);
        }else{
            flMasking.setVisibility(View.GONE);
        }

    }

    /**
     * 再按一次退出程序
     */
    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // A second press within the window finishes every activity on ActivityStack and then this
        // one. A first press only shows a toast asking for another press.
        if (isDoubleBackPress()) {
            ActivityStack.getInstance().finishAll();
            super.onBackPressed();
        } else {
            AppUtils.showToast(context , "再按一次退出童乐汇！");
        }
    }

    /**
     * 判断是否两次按退出键
     */
    private boolean isDoubleBackPress() {
        // lastBackPressTime changes only on a miss. A first press at 10000 ms stores that time and
        // returns false; a press at 11500 then returns true, while one at 12500 would return false
        // and restart the window. Because the field starts at 0, the very first press never
        // qualifies.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime < 2000) {
            return true;
        }
        lastBackPressTime = currentTime;
        return false;
    }

    /**
     * Maps num to the badge: -1 hides it, and -2 shows a blank 10dp dot. 0 to 99 show the number
     * in a 16dp circle, and 100 or more show "99+" at 16dp with the text size set from 3sp. Any
     * other negative hides it. For example 0 shows "0", 150 shows "99+" and -7 hides the badge.
     */
    private void setBadge(int num, TextView tv) {
        if (num == -1) {
            tv.setVisibility(View.GONE);
        } else if (num == -2) {
            tv.setVisibility(View.VISIBLE);
            tv.setText("");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            params.height = AppUtils.dpToPx(this, 10);
            params.width = AppUtils.dpToPx(this, 10);
            tv.setLayoutParams(params);
        } else if (num >= 0 && num <= 99) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(num + "");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            params.height = AppUtils.dpToPx(this, 16);
            params.width = AppUtils.dpToPx(this, 16);
            tv.setLayoutParams(params);
        } else if (num >= 100) {
            tv.setVisibility(View.VISIBLE);
            tv.setText("99+");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            params.height = AppUtils.dpToPx(this, 16);
            params.width = AppUtils.dpToPx(this, 16);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.sp2px(this, 3));
            tv.setLayoutParams(params);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Indices 0 to 2 leave exactly one tab checked, index 3 unchecks all three, and any other
     * index changes nothing.
     */
    private void selectTab(int i) {
        switch (i) {
            case 0:
                rbHome.setChecked(true);
                rbRecommend.setChecked(false);
                rbMe.setChecked(false);
                break;
            case 1:
                rbHome.setChecked(false);
                rbRecommend.setChecked(true);
                rbMe.setChecked(false);
                break;
            case 2:
                rbHome.setChecked(false);
                rbRecommend.setChecked(false);
                rbMe.setChecked(true);
                break;
            case 3:
                rbHome.setChecked(false);
                rbRecommend.setChecked(false);
                rbMe.setChecked(false);
                break;
        }
    }

    /**
     * Public entry points that apply setBadge's rules to one tab's badge each.
     */
    public void setHomeBadge(int num) {
        setBadge(num, tvHomeBadge);
    }

    public void setRecommendBadge(int num) {
        setBadge(num, tvRecommendBadge);
    }

    public void setMeBadge(int num) {
        setBadge(num, tvMeBadge);
    }

    /**
     * One handler for the three tabs, the flower, and the overlay's close and receive views.
     */
    @OnClick({R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.iv_flower, R.id.view_close, R.id.view_receive})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_1:
                selectTab(0);
                // Passing false jumps without a smooth scroll. selectTab is called directly so the
                // tab updates even when the page does not change.
                vpMain.setCurrentItem(0, false);
                break;
            case R.id.rl_2:
                selectTab(1);
                vpMain.setCurrentItem(1, false);
                break;
            case R.id.rl_3:
                // The me page opens only when the cached login string contains "true". Otherwise
                // LoginActivity starts with a slide transition and the current page stays.
                if (((String)DataCache.getInstance(context).get(Constants.LOGIN_PATH, "")).contains("true")){
                    selectTab(2);
                    vpMain.setCurrentItem(2, false);
                }else{
                    startActivity(new Intent(context, LoginActivity.class));
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
                break;
            case R.id.iv_flower:
                // Shrinks the flower to half size while flowerAnimator flies it. The set's 2000 ms
                // duration is applied to all three child animators, including flowerAnimator.
                ObjectAnimator flowerScaleAnimatorX = ObjectAnimator.ofFloat(mFlowerImg, "scaleX", 1f, 0.5f);
                ObjectAnimator flowerScaleAnimatorY = ObjectAnimator.ofFloat(mFlowerImg, "scaleY", 1f, 0.5f);

                AnimatorSet flowerAnimatorSet = new AnimatorSet();
                flowerAnimatorSet.play(flowerScaleAnimatorX).with(flowerScaleAnimatorY).with(flowerAnimator);
                flowerAnimatorSet.setDuration(2000);
                flowerAnimatorSet.start();
                break;
            case R.id.view_close:
                flMasking.setVisibility(View.GONE);
                // Storing the flag keeps the overlay hidden on later launches.
                DataCache.getInstance(context).put("red_package",true);
                break;
            case R.id.view_receive://领取红包
               // The overlay closes and the flag is stored in both branches. A claim needs both a
               // cached login containing "true" and a URL from a type 13 event. The user id comes
               // from parsing the cached login string as PhoneLoginBean JSON, so that string must
               // hold that JSON. Missing either condition opens LoginActivity instead.
               flMasking.setVisibility(View.GONE);
               String loginPath= DataCache.getInstance(context).get(Constants.LOGIN_PATH, "");
                if (loginPath.contains("true") && !redPackageUrl.isEmpty()){
                    String id= AppGlobals.getGson().fromJson(loginPath,PhoneLoginBean.class).getConsumer_info().getId();
                    DataCache.getInstance(context).put("red_package",true);
                    claimRedPacket(id,redPackageUrl);
                }else{
                    DataCache.getInstance(context).put("red_package",true);
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that
        // created the activity.
        setIntent(intent);
        currentTab = intent.getIntExtra(Constants.MAIN_INDEX_PAGE, 0);
        // The smooth setCurrentItem fires onPageSelected when the page changes, which updates the
        // tabs through selectTab.
        vpMain.setCurrentItem(currentTab);
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared first, then both subscriptions are disposed, so bus events and a
        // late claim reply no longer reach this activity's views.
        Constants.MAIN_ACTIVITY_ALIVE=false;
        if (busDisposable != null) {
            busDisposable.dispose();
        }
        if (claimDisposable != null) {
            claimDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * 监听红包活动
     */
    private void loadHomeItems() {
        // Every bus event is cast to HomeItemData. Type 7 hides the me badge. Type 13 shows the
        // overlay with the red_package2 image and keeps the event's URL for the receive tap. Other
        // types are ignored.
        busDisposable = RxBus.getInstance().asObservable().map(new Function<Object, HomeItemData>() {
            @Override
            public HomeItemData apply(@NonNull Object o) throws Exception {
                return (HomeItemData) o;
            }
        }).subscribe(new Consumer<HomeItemData>() {
            @Override
            public void accept(@NonNull HomeItemData homeItemData) throws Exception {
                if (homeItemData.getType() == 7) {
                    setBadge(-1, tvMeBadge);
                } else if (homeItemData.getType() == 13) {//红包活动
                    flMasking.setVisibility(View.VISIBLE);
                    ivCoupon.setImageResource(R.drawable.red_package2);

                    redPackageUrl = homeItemData.getUrl();
                }
            }
        });
    }

    private void claimRedPacket(final String id, final String url) {
        // Shows a progress dialog, calls saveCoupon with the user id on the io scheduler and
        // handles the reply on the main thread. Both the success and error paths dismiss the
        // dialog.
        AppUtils.showProgressDialog(context, "正在领取红包中...");
        ApiClient.createService(ApiService.class)
                .saveCoupon(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject<RefundBean>() {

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
                    protected void subscribeActual(Observer<? super RefundBean> observer) {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        claimDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull RefundBean refundBean) {
                        handleRefund(refundBean);
                    }

                    // Toasts the server message in either case. Only flag "1" counts as success:
                    // it then opens H5Activity with the claim URL plus "?userId=" and the id, so
                    // URL U and id 42 give U?userId=42.
                    public void handleRefund(@NonNull RefundBean refundBean) {
                        AppUtils.dismissProgressDialog();
                        if ("1".equals(refundBean.getFlag())){
                            AppUtils.showToast(context,refundBean.getMsg());
                            String path=url+"?userId="+id;
                            Intent intent = new Intent(context, H5Activity.class);
                            intent.putExtra("url", path);
                            context.startActivity(intent);
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }else{
                            AppUtils.showToast(context,refundBean.getMsg());
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        // On failure the error is logged, the dialog is dismissed and a generic
                        // network toast is shown.
                        Logger.logError(MainActivity.class, t.getMessage() + ":" + t.getLocalizedMessage());
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(context, "网络异常，请稍后再试！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Moves the flower along a quadratic Bezier from the start point to the end point. The fixed
     * control point sits 200 px right of and 200 px below the screen center, which bends the path.
     */
    class FlowerPathEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            PointF start = (PointF) startValue;
            PointF end = (PointF) endValue;
            return curvePoint(fraction, start, end);
        }

        /**
         * With t=0.5 on a 1080x1920 screen, p0=(540,960), p1=(740,1160) and p2=(900,1740) give
         * 0.25·p0 + 0.5·p1 + 0.25·p2 = (730,1255).
         */
        public PointF curvePoint(float t, PointF p0, PointF p2) {
            float r = 1 - t;
            PointF p1 = new PointF();
            p1.set(screenWidth/2+200,screenHeight/2+200);
            PointF point = new PointF();
            // B(t) = r²·p0 + 2rt·p1 + t²·p2 with r = 1 − t. It yields p0 at t=0 and p2 at t=1.
            point.x = r * r * p0.x + 2 * r * t * p1.x + t * t * p2.x;
            point.y = r * r * p0.y + 2 * r * t * p1.y + t * t * p2.y;
            return point;
        }
    }
}
