/*
 * Shows one activity's details and lets the user buy it. The id from the launching intent drives a
 * network request whose result fills the header views, the price labels, the buyer list and the
 * map-option list. A bundled HTML page in the WebView is separately asked, through a script call,
 * to render the same id once it finishes loading. The fetched ActivityDetailInfo is kept in a
 * field that the click handlers, the map chooser and the order screen read. Buying first checks
 * the cached login JSON: with no login it opens the login screen, with no phone number it runs SMS
 * verification and then binds the number, and otherwise it may show a price chooser before opening
 * the order screen. The SMS event handler is registered in onStart and removed in onStop, so
 * verification results are handled only while the screen is started.
 */
package com.melredor.tonglehui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.melredor.tonglehui.MainActivity;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.adapter.BuyMemberAdapter;
import com.melredor.tonglehui.adapter.TextListAdapter;
import com.melredor.tonglehui.applicatioin.ActivityStack;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.ActivityDetailBean;
import com.melredor.tonglehui.bean.CommentBean;
import com.melredor.tonglehui.bean.MemberCardBean;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.bean.VerificationCode;
import com.melredor.tonglehui.imageload.ImageLoader;
import com.melredor.tonglehui.util.CommonUtil;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.listener.OnItemClickListener;
import com.melredor.tonglehui.member.LoginActivity;
import com.melredor.tonglehui.order.PayOrderActivityActivity;
import com.mob.MobSDK;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.MaybeObserver;
import io.reactivex.subjects.Subject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Maybe;
import com.bumptech.glide.Glide;

/**
 * 活动详情界面
 */
public class ActivityDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.tv_name)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_look)
    TextView tvLook;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_sale)
    TextView tvSale;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;
    @BindView(R.id.ll_navigation)
    LinearLayout llNavigation;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.tv_all_price)
    TextView tvAllPrice;
    @BindView(R.id.tv_btn_price)
    TextView tvBtnPrice;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.tv_vip_price)
    TextView tvVipPrice;
    @BindView(R.id.ll_business)
    LinearLayout llBusiness;
    @BindView(R.id.iv_business)
    ImageView ivBusiness;
    @BindView(R.id.tv_business_name)
    TextView tvBusinessName;
    @BindView(R.id.rv_map)
    RecyclerView rvMap;
    @BindView(R.id.fl_masking)
    FrameLayout flMasking;
    @BindView(R.id.rl_map)
    RelativeLayout rlMap;
    @BindView(R.id.btn_question)
    Button btnQuestion;
    @BindView(R.id.tv_buy_count)
    TextView tvBuyCount;
    @BindView(R.id.rv_buy)
    RecyclerView rvBuy;
    private Animation upBottomAnim;//上下动画
    private Animation bottomUpAnim;//上下动画
    private TextListAdapter mapAdapter;//地图列表适配器
    private Animation fadeInAnim;//渐变渐变进入动画
    private Animation fadeOutAnim;//渐变渐变退出动画
    private ActivityDetailBean.ActivityDetailInfo activityInfo;//活动详情信息
    private int activityId = 0;//活动ID
    /**
     * Shared by reference with mapAdapter, so bindData and checkMapApp change this list in place
     * and then notify the adapter.
     */
    private List<String> mapOptions = new ArrayList<>();//地图目录
    private Context context;//上下文
    /**
     * Set only when the buy button finds a cached login; bindPhoneNumber writes the new number
     * into this object and saves it back, so it relies on that earlier assignment.
     */
    private PhoneLoginBean loginInfo;//用户登录信息
    /**
     * Taken from the cached login when buy is pressed, and sent with the membership and
     * phone-binding requests.
     */
    private String userId;//用户ID
    /**
     * Holds the number typed in the bind dialog; the verification submit and the later bind
     * request both reuse it, so it must not change between the two dialogs.
     */
    private String phoneNumber;//手机号
    /**
     * Built in initViews and registered with SMSSDK only between onStart and onStop.
     */
    private EventHandler eventHandler;//事件处理器
    private int choosePriceType = 0;//选择的价格 0:价格1, 1:价格2
    private BuyMemberAdapter buyAdapter;
    /**
     * Shared by reference with buyAdapter, so bindData clears and refills it in place and then
     * calls notifyDataSetChanged instead of replacing the list.
     */
    private ArrayList<ActivityDetailBean.BuyActivityMember> buyMembers = new ArrayList<>();

    /**
     * The activity id is read and the views are set up on the UI thread: the block runs in place,
     * because initViews touches views, which only the UI thread may do.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_detail);
        ButterKnife.bind(this);
        new Thread() {
            @Override
            public void run() {
                Intent intent = getIntent();
                // A missing extra yields 0. That id still reaches loadActivityById as "0", because
                // loadData stops only on negative ids, but the page script is skipped because
                // onPageFinished requires an id above 0.
                activityId = intent.getIntExtra(Constants.EXTRA_ACTIVITY_ID, 0);
                initViews();
                loadData();
            }
        }.run();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Assigned first because the SMS callbacks, dialogs and toasts set up later all use this
        // field.
        context = this;
        ivBack.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        // Pushed here and removed in onDestroy, so the stack holds this screen for its whole
        // lifetime.
        ActivityStack.getInstance().push(this);
        upBottomAnim = AnimationUtils.loadAnimation(this, R.anim.up_bottom_anim);
        bottomUpAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_up_anim);
        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in_anim);
        fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out_anim);
        MobSDK.init(context, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        // SMS results come back here for the request and submit calls made by the two phone
        // dialogs; a successful submit is the only path that leads to bindPhoneNumber.
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                Logger.logError(ActivityDetailActivity.class, "event=" + event + ":result=" + result);
                // A Throwable payload means a request or submit failed. Its message is parsed into
                // a VerificationCode and that detail is shown, with a fixed hint used when parsing
                // gives null or no detail.
                if (data instanceof Throwable) {
                    Throwable throwable = (Throwable) data;
                    String json;
                    json = throwable.getMessage();
                    Logger.logError(ActivityDetailActivity.class, json);
                    VerificationCode porcelain = VerificationCode.fromMessage(json);
                    if (porcelain != null && porcelain.getDetail() != null) {
                        AppUtils.showToastOnUiThread(ActivityDetailActivity.this, porcelain.getDetail());
                    } else {
                        AppUtils.showToastOnUiThread(ActivityDetailActivity.this, "请检查手机号或者验证码！");
                    }
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    //回调完成
                    Logger.logError(ActivityDetailActivity.class, "EVENT_GET_VERIFICATION_CODE");
                    AppUtils.showToastOnUiThread(ActivityDetailActivity.this, "验证码已发送,请查收！");
                } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    //提交验证码成功
                    // 验证码验证成功
                    Logger.logError(ActivityDetailActivity.class, "EVENT_SUBMIT_VERIFICATION_CODE");
                    // Binding opens a progress dialog and starts a request, so it is posted to the
                    // UI thread instead of running inside the SDK callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bindPhoneNumber();
                        }
                    });
                }
            }
        };
        initDisplay();
        rvMap.setLayoutManager(new LinearLayoutManager(this));
        rvMap.setItemAnimator(new DefaultItemAnimator());
        rvMap.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter starts with an empty list, so the map sheet has no rows until bindData fills
        // mapOptions.
        mapAdapter = new TextListAdapter(this, mapOptions); //地图列表适配器
        // initViews runs on the UI thread (see onCreate), so setting the adapter and setting up
        // the WebView through runOnUiThread happen at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rvMap.setAdapter(mapAdapter);//地图列表
            }
        });
        // Positions index into mapOptions, which gets entries only in bindData after activityInfo
        // has been assigned, so the activityInfo reads below are made with loaded data.
        mapAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onItemClick(View view, int position) {
                double longtitude;
                double latitude;
                String appName = mapOptions.get(position);
                switch (appName) {
                    case "高德地图":
                        Intent intent2 = new Intent();
                        intent2.setAction(Intent.ACTION_VIEW);
                        intent2.addCategory(Intent.CATEGORY_DEFAULT);
                        //将功能Scheme以URI的方式传入data
                        Uri uri = Uri.parse("androidamap://route?sourceApplication=amap&slat=" + Constants.latitude
                                + "&slon=" + Constants.longitude + "&dlat=" + activityInfo.getLatitude()
                                + "&dlon=" + activityInfo.getLongitude() + "&dname=" + activityInfo.getName()
                                + "&dev=0&t=1");
                        intent2.setData(uri);
                        //启动该页面即可
                        startActivity(intent2);
                        break;
                    case "百度地图":
                        AppUtils.convertCoordinate(Constants.longitude, Constants.latitude);
                        // An empty coordinate string becomes 0; for example "" gives 0.0 and
                        // "116.4" gives 116.4. Double.parseDouble throws on any other non-numeric
                        // text.
                        longtitude = activityInfo.getLongitude().isEmpty() ? 0 : Double.parseDouble(activityInfo.getLongitude());
                        latitude = activityInfo.getLatitude().isEmpty() ? 0 : Double.parseDouble(activityInfo.getLatitude());
                        // The converted pair is written into the URI with element 1 first and
                        // element 0 second after latlng:.
                        double[] newCoordinate = AppUtils.convertCoordinate(longtitude, latitude);
                        Intent intent = new Intent();
                        intent.setData(Uri.parse("baidumap://map/direction?destination=name:"
                                + activityInfo.getName() + "|latlng:"
                                + newCoordinate[1] + "," + newCoordinate[0] + "&mode=transit&sy=3&index=0&target=1"));
                        startActivity(intent);
                        rlMap.setVisibility(View.GONE);
                        rlMap.startAnimation(upBottomAnim);
                        break;
                    case "内置导航":
                        // The built-in route screen receives the raw coordinate strings under
                        // fixed keys, together with the map_params flag set to true.
                        Intent intent1 = new Intent(ActivityDetailActivity.this, RouteActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("map_params", true);
                        bundle.putString("map_latitude", activityInfo.getLatitude());//纬度
                        bundle.putString("map_longitude", activityInfo.getLongitude());//经度
                        intent1.putExtras(bundle);
                        startActivity(intent1);
                        break;
                    case "取消":
                        break;
                }
                // Every option, including 取消, closes the sheet. The mask fades out only when it is
                // still showing, so the fade does not replay on an already hidden mask.
                rlMap.setVisibility(View.GONE);
                rlMap.startAnimation(upBottomAnim);
                if (flMasking.getVisibility() != View.GONE) {
                    flMasking.setVisibility(View.GONE);
                    flMasking.startAnimation(fadeOutAnim);
                }
            }
        });
        rvBuy.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        // This call replaces the manager set on the line above, so the buyer list lays out
        // vertically. Vertical scrolling is turned off here, and nested scrolling is turned off
        // below, so the list grows with its content inside the outer page.
        rvBuy.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvBuy.setNestedScrollingEnabled(false);
        rvBuy.setHasFixedSize(true);
        rvBuy.setFocusable(false);
        buyAdapter=new BuyMemberAdapter(this,buyMembers);
        rvBuy.setAdapter(buyAdapter);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.getSettings().setDefaultTextEncodingName("UTF-8");
                webView.setHorizontalScrollBarEnabled(false);
                webView.getSettings().setJavaScriptEnabled(true);
                // Loads the bundled detail page and passes the API base URL to it as the api query
                // parameter.
                webView.loadUrl("file:///android_asset/html/activity_detail.html?api=" + ApiClient.BASE_URL);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Only a positive id triggers the script call; invokePageDetail itself
                        // makes sure the call happens at most once.
                        if (activityId > 0) {
                            invokePageDetail();
                        }
                    }
                });
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        Logger.logError(ActivityDetailActivity.class, "activityId=" + activityId);
        // Only negative ids close the screen; 0, the value used when the extra is missing, still
        // goes on to a request.
        if (activityId < 0) {
            finish();
            return;
        }
        loadActivityById(activityId);
    }

    /**
     * 绑定详情数据
     *
     * @param activityInfo 活动详情
     */
    private void bindData(ActivityDetailBean.ActivityDetailInfo activityInfo) {
        // A null detail returns without changes, so the views keep whatever they showed before.
        if (activityInfo == null) {
            return;
        }
        titleView.setText(activityInfo.getName());
        ImageLoader.getInstance().load(this, activityInfo.getUrl(), image, 5);
        tvTitle.setText(activityInfo.getName());
        tvPrice.setText(activityInfo.getPrice());//价格
        tvAddress.setText(activityInfo.getOriginalPrice());
        tvLook.setText("浏览：" + activityInfo.getBrowse());
        tvShare.setText("分享：" + activityInfo.getShare());
        // Appending "" turns the count into text, so setText does not treat the number as a
        // resource id.
        tvSale.setText(activityInfo.getSale() + "");
        tvTime.setText(activityInfo.getExpirationDate());//有效期
        tvAge.setText(activityInfo.getTrialAge());
        tvAddress.setText(activityInfo.getAddress());
        // ORing the existing flags adds the strike-through line and keeps the paint's other flags.
        tvAllPrice.getPaint().setFlags(tvAllPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//添加中划线点
        tvAllPrice.setText("原价：" + activityInfo.getOriginalPrice());//原价
        String price=activityInfo.getPrice();
        // A second price turns the label into a range; for example price "99" and price2 "199"
        // give "99-199".
        price = TextUtils.isEmpty(activityInfo.getPrice2()) ? price : (price + "-" + activityInfo.getPrice2());
        tvBtnPrice.setText(price);//立即购买按钮上价格
        String vipPrice = "￥" + activityInfo.getMemberPrice();
        // Same rule for the member price; for example "80" and "150" give "￥80-150", and an empty
        // second member price leaves "￥80".
        vipPrice = TextUtils.isEmpty(activityInfo.getMemberPrice2()) ? vipPrice : (vipPrice + "-" + activityInfo.getMemberPrice2());
        tvVipPrice.setText(vipPrice);//会员价
        // Reads the field rather than the parameter; both refer to the same object because onNext
        // assigns the field before calling bindData.
        if (this.activityInfo.getBusinessId() <= 0) {
            llBusiness.setVisibility(View.GONE);
        } else {
            llBusiness.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(this, this.activityInfo.getBusinessImg(), ivBusiness, 5);
            tvBusinessName.setText(this.activityInfo.getBusinessName());
        }
        buyMembers.clear();
        // A null buyer list leaves buyMembers empty, so the count line reads 0 participants.
        ArrayList<ActivityDetailBean.BuyActivityMember> babylist = this.activityInfo.getBabylist();
        if(babylist!=null){
            buyMembers.addAll(babylist);
        }
        // The count is wrapped in a red font tag; for example 3 buyers render as 已有3人参加 with the 3
        // in red.
        tvBuyCount.setText(Html.fromHtml("已有<font color='#FF0000'>"+buyMembers.size()+"</font>人参加"));
        buyAdapter.notifyDataSetChanged();
        // Overdue 1 and 2 both disable buying and differ only in button text; any other value
        // enables buying.
        if (activityInfo.getOverdue() == 1) {
            btnBuy.setText("活动结束");
            btnBuy.setEnabled(false);
        } else if (activityInfo.getOverdue() == 2) {
            btnBuy.setText("即将开始");
            btnBuy.setEnabled(false);
        } else {
            btnBuy.setText("立即购买");
            btnBuy.setEnabled(true);
        }
        // The options are rebuilt on each bind: the built-in entry comes first, and checkMapApp
        // then appends installed apps and the cancel entry when each check delivers.
        mapOptions.clear();
        mapOptions.add("内置导航");
        checkMapApp(this, "com.baidu.BaiduMap", "百度地图");
        checkMapApp(this, "com.autonavi.minimap", "高德地图");

    }

    boolean initialized = true;
    boolean hasPendingRequest = false;
    private boolean scriptInvoked = false;

    /**
     * 调用js方法获取活动详情
     */
    private void invokePageDetail() {
        if (!scriptInvoked) {
            scriptInvoked = true;
            // evaluateJavascript exists from KitKat on; its result callback ignores the returned
            // value. Older versions run the same call as a javascript: URL. For example, id 42
            // runs getActivitydetail(42).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript("javascript:getActivitydetail(" + (activityId) + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        //此处为 js 返回的结果
                        handleResult(s);
                    }

                    public void handleResult(String s) {

                    }
                });
            } else {
                webView.loadUrl("javascript:getActivitydetail(" + (activityId) + ")");
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any playing video when the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // The normal back action and exit transition run only when the video player does not
        // handle the back press itself.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }

    @OnClick({R.id.iv_business, R.id.ll_business_info, R.id.ll_wechat, R.id.tv_chat_business, R.id.btn_buy, R.id.fl_masking, R.id.ll_navigation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_navigation:
                // The sheet slides up only if it is not already visible, while the mask is shown
                // and faded in on every tap.
                if (rlMap.getVisibility() != View.VISIBLE) {
                    rlMap.setVisibility(View.VISIBLE);
                    rlMap.startAnimation(bottomUpAnim);
                }

                flMasking.setVisibility(View.VISIBLE);
                flMasking.startAnimation(fadeInAnim);
                break;
            case R.id.ll_wechat:
                // Sends the customer-service value to the photo viewer as a one-item list,
                // starting at position 0 with photo_which set to 1.
                if (activityInfo != null) {
                    Intent intent = new Intent(this, PhotoViewActivity.class);
                    Bundle bundle = new Bundle();
                    ArrayList<String> comments = new ArrayList<>();
                    comments.add(activityInfo.getCustomerService());
                    bundle.putSerializable("comment_list", comments);
                    bundle.putInt("photo_position", 0);
                    bundle.putInt("photo_which", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.iv_business:
            case R.id.ll_business_info:
                // Business screens open only for a business id above 0, the same test that decides
                // in bindData whether the business row is shown.
                if (activityInfo != null && activityInfo.getBusinessId() > 0) {
                    Intent intent = new Intent(this, DetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("business_id", activityInfo.getBusinessId() + "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.tv_chat_business:
                // Opens the dialer with the number already filled in; the call itself is left to
                // the user.
                if (activityInfo != null && !TextUtils.isEmpty(activityInfo.getBusinessPhone())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + activityInfo.getBusinessPhone());
                    intent.setData(data);
                    startActivity(intent);
                }
                break;
            case R.id.btn_buy:
                // A missing cache entry defaults to "", which fails both substring checks and
                // leads to the login screen.
                String info = DataCache.getInstance(this).get(Constants.LOGIN_PATH, "");
                if (info.contains("ret") && info.contains("consumer_info")) {
                    loginInfo = AppGlobals.getGson().fromJson(info, PhoneLoginBean.class);
                    // This local variable is separate from the phoneNumber field, which only the
                    // bind dialog sets.
                    String phoneNumber = loginInfo.getConsumer_info().getPhone_number();
                    userId = loginInfo.getConsumer_info().getId();
                    // A null or empty stored phone number starts the bind-and-verify flow instead
                    // of the purchase.
                    if (phoneNumber == null || phoneNumber.isEmpty()) {
                        showBindPhoneDialog();
                    } else {
                        chooseBuyOption();
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.fl_masking:
                // Tapping the mask closes the sheet and the mask, and animates only the parts that
                // are still visible.
                if (rlMap.getVisibility() != View.GONE) {
                    rlMap.setVisibility(View.GONE);
                    rlMap.startAnimation(upBottomAnim);
                }

                if (flMasking.getVisibility() != View.GONE) {
                    flMasking.setVisibility(View.GONE);
                    flMasking.startAnimation(fadeOutAnim);
                }
                break;
        }
    }

    private void chooseBuyOption() {
        if (activityInfo == null) {
            return;
        }
        // With no second price the order opens at once with the current choosePriceType, which is
        // 0 unless an earlier price chooser set it to 1.
        if (TextUtils.isEmpty(activityInfo.getPrice2())) {
            openPayOrder();
        } else {
            showPriceChooser();
        }
    }

    /**
     * 选择价格
     */
    private void showPriceChooser() {
        // Cancel and confirm are the only ways out of this dialog because touching outside it does
        // not close it.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_price, null);
        Dialog dialog = new Dialog(this, R.style.dialog_style);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView tvCancelPrice = view.findViewById(R.id.tv_cancel_price);
        TextView tvConfirmPrice = view.findViewById(R.id.tv_confirm_price);
        TextView tvDescPrice1 = view.findViewById(R.id.tv_desc_price1);
        tvDescPrice1.setText(activityInfo.getTitle1());
        TextView tvPrice1 = view.findViewById(R.id.tv_price1);
        tvPrice1.setText(activityInfo.getPrice());
        TextView tvDescPrice2 = view.findViewById(R.id.tv_desc_price2);
        tvDescPrice2.setText(activityInfo.getTitle2());
        TextView tvPrice2 = view.findViewById(R.id.tv_price2);
        tvPrice2.setText(activityInfo.getPrice2());
        CheckBox cbPrice1 = view.findViewById(R.id.cb_price1);
        CheckBox cbPrice2 = view.findViewById(R.id.cb_price2);
        LinearLayout llPrice1 = view.findViewById(R.id.ll_price1);
        LinearLayout llPrice2 = view.findViewById(R.id.ll_price2);
        // A row tap selects its own box and clears the other one, so tapping the text selects just
        // like tapping the box.
        llPrice1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbPrice2.setChecked(false);
                cbPrice1.setChecked(true);
            }
        });
        llPrice2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbPrice1.setChecked(false);
                cbPrice2.setChecked(true);
            }
        });
        tvConfirmPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm needs one box checked; with neither checked, the dialog stays open and a
                // toast asks for a choice.
                if (cbPrice1.isChecked() || cbPrice2.isChecked()) {
                    dialog.dismiss();
                    if (cbPrice1.isChecked()) {
                        choosePriceType = 0;
                    } else {
                        choosePriceType = 1;
                    }
                    openPayOrder();
                } else {
                    AppUtils.showToast(context, "请选择购买项目");
                }
            }
        });
        tvCancelPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // These listeners keep at most one box checked. Unchecking the other box calls its
        // listener with false, which does nothing, so the two listeners do not loop.
        cbPrice1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbPrice2.setChecked(false);
                }
            }
        });
        cbPrice2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbPrice1.setChecked(false);
                }
            }
        });

    }

    /**
     * 打开支付订单界面
     */
    private void openPayOrder() {
        Intent intent = new Intent(this, PayOrderActivityActivity.class);
        Bundle bundle = new Bundle();
        // The order screen gets the whole detail object, the business id as text, the business
        // name and the chosen price index.
        bundle.putSerializable(Constants.ACTIVITY_INFO, activityInfo);
        bundle.putString("business_id", activityInfo.getBusinessId() + "");
        bundle.putString("business_name", activityInfo.getBusinessName());
        bundle.putInt("choose_price_type", choosePriceType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 初始化物理尺寸
     */
    private void initDisplay() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
    }

    /**
     * 检查用户是否是会员
     */
    private void checkMembership() {
        // The progress dialog is closed in onNext or onError, whichever the request delivers.
        AppUtils.showProgressDialog(context, "请稍等...");
        ApiClient.createService(ApiService.class)
                .getMemberCard(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject<MemberCardBean>() {
                    // This object is used only as an Observer: the Subject query methods return
                    // fixed values and subscribeActual does nothing, so only the callbacks below
                    // carry behavior.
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

                    @Override
                    public void onNext(@NonNull MemberCardBean memberCardBean) {
                        AppUtils.dismissProgressDialog();
                        // Any flag other than the string "2", compared without case, shows the
                        // not-a-member prompt.
                        if (!"2".equalsIgnoreCase(memberCardBean.getFlag())) {
                            showNotMemberDialog();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        AppUtils.dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 用户不是会员提示
     */
    private void showNotMemberDialog() {
        View dialogContent = View.inflate(context, R.layout.dialog_content, null);
        TextView mTvMsg = dialogContent.findViewById(R.id.tv_msg);
        mTvMsg.setText("您还不是会员！");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setView(dialogContent);
        builder.setPositiveButton("购买", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the main screen at index 3 and closes this one.
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra(Constants.MAIN_INDEX_PAGE, 3);
                startActivity(intent);
                finish();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * 显示绑定手机号对话框
     */
    private void showBindPhoneDialog() {
        View dialogContent = View.inflate(context, R.layout.dialog_phone, null);
        final EditText etPhone = dialogContent.findViewById(R.id.et_msg);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("绑定手机");
        builder.setView(dialogContent);
        builder.setPositiveButton("获取验证码", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                phoneNumber = etPhone.getText().toString();
                // The number is checked locally before any SMS request is sent; an invalid entry
                // only shows a toast.
                if (!AppUtils.isValidPhoneNumber(phoneNumber)) {
                    AppUtils.showToast(context, "手机号输入有误！");
                } else {
                    // The code request uses country code 86. Whether it was sent is reported later
                    // through eventHandler, while the code dialog opens right away.
                    SMSSDK.getVerificationCode("86", phoneNumber);
                    showVerificationDialog();
                }
            }
        });
        builder.setNegativeButton("取消", null);
        // Only the buttons close this dialog, so the flow cannot be left half-finished by tapping
        // outside it.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 显示验证码对话框
     */
    private void showVerificationDialog() {
        View dialogContent = View.inflate(context, R.layout.dialog_verification, null);
        final EditText etCode = dialogContent.findViewById(R.id.et_msg);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入验证码");
        builder.setView(dialogContent);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String verificationCode = etCode.getText().toString();
                if (verificationCode.isEmpty()) {
                    AppUtils.showToast(context, "验证码不能为空！");
                } else {
                    // The result comes back through eventHandler, which calls bindPhoneNumber once
                    // the submit succeeds.
                    SMSSDK.submitVerificationCode("86", phoneNumber, verificationCode);
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 绑定手机号
     */
    private void bindPhoneNumber() {
        // The current timestamp is sent together with its encrypted form from AppUtils.
        String currentTime = AppUtils.getCurrentTimestamp();
        String string = AppUtils.encryptString(currentTime);
        AppUtils.showProgressDialog(context, "正在帮定中...");
        ApiClient.createService(ApiService.class)
                .bindPhone(phoneNumber, userId, currentTime, string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject<ResponseBody>() {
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

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        try {
                            // The body is read once as a string, and any text containing "true"
                            // counts as success.
                            if (responseBody.string().contains("true")) {
                                AppUtils.showToast(context, "绑定成功！");
                                // Writing the number into the cached login makes the next buy
                                // press skip the binding flow.
                                loginInfo.getConsumer_info().setPhone_number(phoneNumber);
                                String json = AppGlobals.getGson().toJson(loginInfo);
                                DataCache.getInstance(context).put(Constants.LOGIN_PATH, json);
                            } else {
                                AppUtils.showToast(context, "绑定失败！");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            AppUtils.showToast(context, "绑定失败！");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        // The progress dialog is closed by onError on failure, or by onComplete
                        // after onNext.
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(context, "绑定失败！");
                    }

                    @Override
                    public void onComplete() {
                        AppUtils.dismissProgressDialog();
                    }
                });
    }

    /**
     * 加载活动根据ID
     *
     * @param activityId
     */
    private void loadActivityById(int activityId) {
        ApiClient.createService(ApiService.class)
                .getActivityDetail(activityId + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject<ActivityDetailBean>() {
                    // Same observer pattern as checkMembership: only onNext and onError do
                    // anything here.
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

                    @Override
                    public void onNext(@NonNull ActivityDetailBean porcelain) {
                        // A null body or a false ret hides the loading view and shows a toast, and
                        // activityInfo stays unchanged.
                        if (porcelain != null && porcelain.isRet()) {
                            ActivityDetailBean.ActivityDetailInfo articleInfo = porcelain.getArticleInfo();
                            // The field is assigned before bindData because bindData and the click
                            // handlers read it.
                            activityInfo = articleInfo;
                            bindData(articleInfo);
                            showContent();
                        } else {
                            hideLoading();
                            AppUtils.showToast(context, "加载失败");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        Logger.logError(ActivityDetailActivity.class, t.getLocalizedMessage() + ":" + t.getMessage());
                        hideLoading();
                        AppUtils.showToast(context, "加载失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 加载评论菜根据文章ID
     *
     * @param activityId
     */
    private void loadComments(String activityId) {
        // The returned comment list is ignored in onNext; failures are only logged.
        ApiClient.createService(ApiService.class)
                .getComments(activityId + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject<List<CommentBean>>() {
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

                    @Override
                    public void onNext(@NonNull List<CommentBean> porcelain) {
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        Logger.logError(ActivityDetailActivity.class, t.getMessage() + ":" + t.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        // Glide requests are paused only while the context is still valid and the screen is not
        // finishing.
        if (CommonUtil.isContextValid(this) && !isFinishing()) {
            Glide.with(this).pauseRequests();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // eventHandler is built during onCreate, which runs before onStart, so the handler is
        // registered whenever the screen starts.
        if (eventHandler != null) {
            SMSSDK.registerEventHandler(eventHandler);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (eventHandler != null) {
            SMSSDK.unregisterEventHandler(eventHandler);
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retrying repeats the whole detail request, including the negative-id check.
        loadData();
        AppUtils.showToast(context, "加载中...");
    }

    /**
     * 检查手机是否安装百度地图或者高德安装地图
     *
     * @param context
     * @param packageName
     */
    private void checkMapApp(final Context context, final String packageName, final String mapName) {
        // Maybe.just takes a value that is already computed, so isAppInstalled runs right away on
        // the calling thread; only the delivery goes through the io scheduler and back to the main
        // thread.
        Maybe.just(isAppInstalled(context, packageName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MaybeObserver<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull Boolean aBoolean) {
                        if (aBoolean) {
                            mapOptions.add(mapName);
                        }
                        // The cancel entry is tied to the 高德地图 check, so each bindData appends it
                        // once. If both checks deliver in call order with both apps installed, the
                        // list reads 内置导航, 百度地图, 高德地图, 取消.
                        if ("高德地图".equals(mapName)) {
                            mapOptions.add("取消");
                        }
                        mapAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // An error still appends the cancel entry for the 高德地图 check, so the sheet
                        // keeps a way to close it.
                        if ("高德地图".equals(mapName)) {
                            mapOptions.add("取消");
                        }
                        mapAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private boolean isAppInstalled(Context context, String packageName) {
        // The installation check is delegated to AppUtils, and its result is logged before it is
        // returned.
        boolean b = AppUtils.isPackageInstalled(context, packageName);
        Logger.logError(ActivityDetailActivity.class, "b=" + b);
        return b;
    }
}
