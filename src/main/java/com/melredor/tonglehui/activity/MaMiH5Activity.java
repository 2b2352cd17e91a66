/*
 * Hosts a web page in a WebView, taken from the "url" intent extra, and links it to the app's
 * cached login. Page scripts call the activity through the JsBridge exposed as "Android", which
 * can navigate away, reload or start an order. Starting an order may first run phone binding: a
 * phone dialog, an SMS code request, a code dialog and the SMS callback, then a bind request whose
 * success rewrites the cached login JSON. Links go through openLink, and each finished page
 * receives the user id through a script call. A weakly held handler drives the progress bar and
 * shows the error view when a load stalls.
 */
package com.melredor.tonglehui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.melredor.tonglehui.MainActivity;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.applicatioin.ActivityStack;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.BusinessLoginBean;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.bean.VerificationCode;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.member.LoginActivity;
import com.melredor.tonglehui.message.DistanceActivity;
import com.melredor.tonglehui.order.PayedNewOrderActivity;
import com.mob.MobSDK;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

/**
 * H5界面
 */
public class MaMiH5Activity extends BaseActivity {
    @BindView(R.id.web_view)
    WebView web_view;
    @BindView(R.id.pb_loading)
    public ProgressBar pb_loading;
    private EventHandler smsEventHandler;
    private PhoneLoginBean loginBean;
    /**
     * Delay in milliseconds between a page starting and the first stall check posted to
     * progressHandler.
     */
    private int loadTimeout = 10000;
    private Context context;
    private boolean pageFinished = false;
    /**
     * Has the same value as MSG_PROGRESS, so the delayed message posted in onPageStarted is
     * handled by the MSG_PROGRESS case of ProgressHandler.
     */
    private static final int MSG_LOAD_CHECK = 1;
    private static final int MSG_PROGRESS = 1;
    private String url = "";
    /**
     * Offset added to WebView progress for the bar, and also the lowest value shown: a report of
     * 10 shows 20, and a report of 50 shows 70.
     */
    private int progressStep = 20;
    /**
     * Last progress reported by WebChromeClient, and -1 before the first report; ProgressHandler
     * stops its ticks once this reads 100.
     */
    private int currentProgress = -1;
    /**
     * Compared with currentProgress in ProgressHandler; it keeps its initial -2 in this class, so
     * that test passes for any reported value.
     */
    private int lastProgress = -2;
    /**
     * Filled by loadLoginInfo from the cached login: userId and phoneNumber come from a consumer
     * login, and businessId from a business login. The phone dialog also overwrites phoneNumber.
     */
    private String userId = "";
    private String phoneNumber = "";
    private String businessId = "";
    /**
     * Set by the first non-empty page title and not cleared in this class, so later pages keep
     * that title.
     */
    private boolean titleReceived = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "url" extra is required, because if it is missing the contains call below throws
        // NullPointerException.
        url = getIntent().getStringExtra("url");
        //红包添加全屏设置
        if (url.contains("red_package.html")) {
            // Window features must be requested before setContentView, which is why the
            // full-screen check runs first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_h5);
        ButterKnife.bind(this);
        showContent();
        ActivityStack.getInstance().push(this);
        // initWebView assigns context, so it must run before initSmsEventHandler, whose callbacks
        // and dialogs use that field.
        initWebView();
        initSmsEventHandler();
    }

    private void initSmsEventHandler() {
        MobSDK.init(context, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        // Registered in onStart and unregistered in onStop, so SMS results arrive only while the
        // activity is started.
        smsEventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                Logger.logError(MaMiH5Activity.class, "event=" + event + ":result=" + result);
                // A Throwable result means a failed request or check. Its message is parsed by
                // VerificationCode.fromMessage, and the parsed detail is shown if there is one;
                // otherwise a generic hint is shown.
                if (data instanceof Throwable) {
                    Throwable throwable = (Throwable) data;
                    String json = throwable.getMessage();
                    Logger.logError(MaMiH5Activity.class, json);
                    VerificationCode verificationCode = VerificationCode.fromMessage(json);
                    if (verificationCode != null && verificationCode.getDetail() != null) {
                        AppUtils.showToastOnUiThread(MaMiH5Activity.this, verificationCode.getDetail());
                    } else {
                        AppUtils.showToastOnUiThread(MaMiH5Activity.this, "请检查手机号或者验证码！");
                    }
                } else {
                    //EVENT_GET_VERIFICATION_CODE 获取验证码成功
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        Logger.logError(MaMiH5Activity.class, "EVENT_GET_VERIFICATION_CODE");
                        AppUtils.showToastOnUiThread(MaMiH5Activity.this, "验证码已发送,请查收！");
                    }
                    //EVENT_SUBMIT_VERIFICATION_CODE 提交验证码成功
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        Logger.logError(MaMiH5Activity.class, "EVENT_SUBMIT_VERIFICATION_CODE");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bindPhoneNumber();
                            }
                        });
                    }
                }
            }
        };
    }

    /**
     * First step of phone binding, shown by JsBridge.toCreateOrder when the logged-in consumer has
     * no phone number.
     */
    private void showPhoneDialog() {
        View view = View.inflate(context, R.layout.dialog_phone, null);
        final EditText editText = view.findViewById(R.id.et_msg);
        new AlertDialog.Builder(this)
                .setTitle("绑定手机")
                .setView(view)
                .setPositiveButton("获取验证码", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Stored in the field so that showVerificationDialog and bindPhoneNumber
                        // use the same number.
                        phoneNumber = editText.getText().toString();
                        if (!AppUtils.isValidPhoneNumber(phoneNumber)) {
                            AppUtils.showToast(context, "手机号输入有误！");
                        } else {
                            // The code is requested with country code 86, and the code dialog
                            // opens at once without waiting for the SMS callback.
                            SMSSDK.getVerificationCode("86", phoneNumber);
                            showVerificationDialog();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .show();
    }

    private void showVerificationDialog() {
        View view = View.inflate(context, R.layout.dialog_verification, null);
        final EditText editText = view.findViewById(R.id.et_msg);
        new AlertDialog.Builder(this)
                .setTitle("请输入验证码")
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String verification = editText.getText().toString();
                        // An empty entry opens a fresh code dialog instead of submitting, since
                        // the tapped dialog closes on the button press.
                        if (verification.isEmpty()) {
                            showVerificationDialog();
                            AppUtils.showToast(context, "验证码不能为空！");
                            return;
                        }
                        //提交验证码
                        SMSSDK.submitVerificationCode("86", phoneNumber, verification);
                    }
                })
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .show();
    }

    //绑定手机号
    private void bindPhoneNumber() {
        // The current timestamp serves as the nonce and its encryptString result as the signature;
        // both are sent along with the phone number and userId.
        String nonce = AppUtils.getCurrentTimestamp();
        String signature = AppUtils.encryptString(nonce);
        AppUtils.showProgressDialog(context, "正在帮定中...");
        // The request runs on the io scheduler and its callbacks on the main thread, so
        // handleBindResult and the dialog calls run on the main thread.
        ApiClient.createService(ApiService.class)
                .bindPhone(phoneNumber, userId, nonce, signature)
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
                    protected void subscribeActual(Observer<? super ResponseBody> observer) {
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        handleBindResult(responseBody);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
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
     * Success is judged by whether the response text contains "true". On success, the new number
     * is written into loginBean and the whole bean is re-serialized into the cache under
     * Constants.LOGIN_PATH. A later loadLoginInfo then sees the phone, and toCreateOrder goes on
     * to the order page.
     */
    public void handleBindResult(@NonNull ResponseBody responseBody) {
        try {
            String json = responseBody.string();
            if (json.contains("true")) {
                AppUtils.showToast(context, "绑定成功！");
                // loginBean is set by loadLoginInfo in its consumer branch, which is the only
                // branch that sets userId, and toCreateOrder reaches the phone dialog only with a
                // non-empty userId.
                loginBean.getConsumer_info().setPhone_number(phoneNumber);
                json = AppGlobals.getGson().toJson(loginBean);
                DataCache.getInstance(context).put(Constants.LOGIN_PATH, json);
            } else {
                AppUtils.showToast(context, "绑定失败！");
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            AppUtils.showToast(context, "绑定失败！");
        }
    }

    private void initWebView() {
        // Set here, before loadLoginInfo, which reads the cache through it.
        context = this;
        loadLoginInfo();
        if (url.contains("red_package.html")) {
            hideToolbar();
        }
        setTitleText("");
        // Both shouldOverrideUrlLoading overloads return true, so the WebView never follows a link
        // by itself; openLink decides whether the link loads here or outside the app.
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Below Lollipop this overload cancels the navigation without opening anything.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    openLink(request.getUrl().toString());
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                openLink(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A load error clears the title and switches to the error view; onRetry switches
                // back and reloads.
                setTitleText("");
                showError();
                Logger.logError(MaMiH5Activity.class, "onReceivedError");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageFinished = true;
                // Removing the pending check stops the stall timer. A tick that ProgressHandler
                // has already rescheduled uses the same what value, so it is removed too.
                progressHandler.removeMessages(MSG_LOAD_CHECK);
                // The loaded page learns who is signed in.
                sendUserIdToWeb();
                Logger.logError(MaMiH5Activity.class, "onPageFinished");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageFinished = false;
                // Each page start resets the handler's count to 20 and restarts the stall timer.
                // For example, if the page never finishes, the first tick fires after 10000 ms and
                // shows 30. After that, one tick per second adds 10, and the tick that reaches
                // 100, about 17 seconds after the start, hides the bar and shows the error view.
                progressHandler.progress = 20;
                progressHandler.removeMessages(MSG_LOAD_CHECK);
                progressHandler.sendEmptyMessageDelayed(MSG_LOAD_CHECK, loadTimeout);
                Logger.logError(MaMiH5Activity.class, "onPageStarted");
            }
        });
        WebSettings webSettings = web_view.getSettings();
        // JavaScript is needed for the JsBridge calls and for the sendUserId script.
        webSettings.setJavaScriptEnabled(true);

        // 使用默认缓存模式
        web_view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置web标签可以使用localStorage
        web_view.getSettings().setDomStorageEnabled(true);
        // 设置是否阻塞网络图片，
        web_view.getSettings().setBlockNetworkImage(false);
        // 运行混合模式（https 跟 http 混合的网址）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            web_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 文字缩放比例固定为100%
        web_view.getSettings().setTextZoom(100);
        webSettings.setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        web_view.setInitialScale(1);
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Recorded for ProgressHandler, which stops ticking once this reaches 100.
                currentProgress = newProgress;
                // At 100 the bar is hidden. Otherwise it shows the reported value plus
                // progressStep, never less than progressStep, so an early 10 shows 20 and 60 shows
                // 80.
                if (newProgress == 100)
                    pb_loading.setVisibility(View.GONE);
                else {
                    pb_loading.setVisibility(View.VISIBLE);
                    if (newProgress <= progressStep) {
                        pb_loading.setProgress(progressStep);
                    } else {
                        pb_loading.setProgress(newProgress + progressStep);
                    }
                }
                Logger.logError(MaMiH5Activity.class, "newProgress=" + newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title) && !titleReceived) {
                    setTitleText(title);
                    titleReceived = true;
                }
            }
        });

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        //当webview调用的时候，我们知道webview调用的是JsBridge中的什么方法
        web_view.addJavascriptInterface(new JsBridge(), "Android");
        web_view.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first. With no history left, the activity finishes and
        // the key still falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (web_view.canGoBack()) {
                web_view.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onDestroy() {
        // When MainActivity is not running it is started, so closing this page does not leave the
        // app without its main screen.
        if (!Constants.MAIN_ACTIVITY_ALIVE) {
            startActivity(new Intent(context, MainActivity.class));
        }
        if (web_view != null) {
            web_view.destroy();
        }
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        setTitleText("");
        showContent();
        web_view.reload();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }

    public class JsBridge {

        /**
         * Loads the original url again. The load is posted to the main looper because WebView
         * methods must run on the main thread, while bridge calls arrive on another thread.
         */
        @JavascriptInterface
        public void loadingAgain() {
            //在主线程进行UI操作
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    web_view.loadUrl(url);
                }
            });
        }

        @JavascriptInterface
        public void toDistancePage() {
            // Opens DistanceActivity and closes this page; toMemberShop does the same with
            // MainActivity, passing 3 under Constants.MAIN_INDEX_PAGE.
            startActivity(new Intent(context, DistanceActivity.class));
            finish();
        }

        @JavascriptInterface
        public void toFinish() {
            finish();
        }

        @JavascriptInterface
        public void toMemberShop() {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra(Constants.MAIN_INDEX_PAGE, 3);
            startActivity(intent);
            finish();
        }

        /**
         * The checks run in order: a business login is refused, a missing consumer login opens
         * LoginActivity, and a missing phone starts the binding dialogs. Only then does the order
         * page open, with fixed price and type extras. The login is re-read first so that a login
         * or binding completed since the page opened is seen.
         */
        @JavascriptInterface
        public void toCreateOrder() {
            loadLoginInfo();
            if (businessId != null && !businessId.isEmpty()) {
                AppUtils.showToast(MaMiH5Activity.this, "商家不能领取！");
                return;
            }
            if (userId == null || userId.isEmpty()) {
                startActivity(new Intent(context, LoginActivity.class));
                return;
            }
            if (phoneNumber == null || phoneNumber.isEmpty()) {
                //在主线程显示对话框
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPhoneDialog();
                    }
                });
                return;
            }
            Intent intent = new Intent(context, PayedNewOrderActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("preferentialPrice", "9.98");
            bundle.putString("originalPrice", "1");
            bundle.putString("type", "3");
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    /**
     * The cached JSON is used only if it contains "true". A consumer_info entry fills userId and
     * phoneNumber; otherwise a businessInfo entry fills businessId. Fields are not cleared when
     * nothing matches or the cache is empty, so values from an earlier read remain.
     */
    public void loadLoginInfo() {
        String loginJson = DataCache.getInstance(context)
                .get(Constants.LOGIN_PATH, "");
        if (loginJson.contains("true")) {
            if (loginJson.contains("consumer_info")) {
                loginBean = AppGlobals.getGson().fromJson(loginJson, PhoneLoginBean.class);
                PhoneLoginBean.ConsumerInfoBean consumerInfo = loginBean.getConsumer_info();
                userId = consumerInfo.getId();
                phoneNumber = consumerInfo.getPhone_number();
            } else if (loginJson.contains("businessInfo")) {
                BusinessLoginBean businessLoginBean = AppGlobals.getGson().fromJson(loginJson, BusinessLoginBean.class);
                businessId = businessLoginBean.getBusinessInfo().getId();
            }
        }
    }

    /**
     * Only pages of the campaign's own host stay here, where the bridge and the user id reach
     * them; a link to another host opens outside the app.
     */
    private void openLink(String link) {
        // TextUtils.equals treats two null hosts as equal, so a link without a host loads in place
        // only when the start url has no host either.
        if (TextUtils.equals(Uri.parse(link).getHost(), Uri.parse(url).getHost())) {
            web_view.loadUrl(link);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }

    private void sendUserIdToWeb() {
        // userId is inserted unquoted, so the page receives it as a script literal; an empty
        // userId makes the call sendUserId() with no argument.
        web_view.loadUrl("javascript:sendUserId(" + userId + ")");
    }

    /**
     * Holds the activity through a weak reference, so queued delayed messages do not keep a
     * destroyed activity reachable.
     */
    private static class ProgressHandler extends android.os.Handler {
        private final WeakReference<MaMiH5Activity> activityRef;
        private int progress = 20;

        public ProgressHandler(MaMiH5Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MaMiH5Activity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_PROGRESS:
                        // Each tick adds 10 to a count that onPageStarted resets to 20. Reaching
                        // exactly 100 hides the bar, shows the error view and resets the count,
                        // without rescheduling.
                        progress += 10;
                        if (progress == 100) {
                            activity.pb_loading.setVisibility(View.GONE);
                            activity.showError();
                            progress = 20;
                            break;
                        }
                        // Ticks continue, one per second, only while the page has not reported
                        // 100.
                        if (activity.lastProgress != activity.currentProgress
                                && activity.currentProgress != 100) {
                            activity.pb_loading.setVisibility(View.VISIBLE);
                            activity.pb_loading.setProgress(progress);
                            activity.progressHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Created together with the activity instance; onPageStarted, onPageFinished and the handler
     * itself post and remove its messages.
     */
    private final ProgressHandler progressHandler = new ProgressHandler(this);
}
