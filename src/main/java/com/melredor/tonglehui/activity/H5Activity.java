/*
 * Shows, in a WebView, a web page whose address comes from the launching intent's "url" extra,
 * with the page title in the toolbar and its own progress bar. bindViews wires two clients: the
 * WebViewClient keeps navigation inside the view and restarts a timeout on each page start, and
 * the WebChromeClient drives the bar from real progress. ProgressHandler holds the activity
 * weakly, steps the bar after the timeout and shows the error view when its counter reaches 100.
 * Page scripts reach the activity through JsBridge, exposed as window.Android, to reload, open
 * DistanceActivity or close.
 */
package com.melredor.tonglehui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melredor.tonglehui.MainActivity;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.applicatioin.ActivityStack;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.message.DistanceActivity;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.Logger;

import java.lang.ref.WeakReference;

/**
 * H5页面
 *
 */
public class H5Activity extends BaseActivity {
    /**
     * Both message codes are 1, so a message sent as MSG_TIMEOUT is handled by the
     * MSG_PROGRESS_UPDATE case. removeMessages(MSG_TIMEOUT) also cancels pending progress ticks.
     */
    private static final int MSG_PROGRESS_UPDATE = 1;

    private static final int MSG_TIMEOUT = 1;

    /**
     * Set in bindViews and used later for DataCache, intents and onDestroy. It is the activity
     * itself.
     */
    private Context activityContext;

    @BindView(R.id.web_view)
    WebView web_view;

    /**
     * 加载超时时长（毫秒）
     */
    private int timeoutMillis = 5000;


    @BindView(R.id.pb_loading)
    public ProgressBar pb_loading;

    /**
     * 页面是否加载完成
     */
    private boolean pageLoaded = false;

    /**
     * Replaced in onCreate by the "url" intent extra. A missing extra yields null, and
     * url.contains would then throw.
     */
    private String url = "";
    /**
     * 初始化进度值
     */
    private int initialProgress = 20;
    /**
     * 当前进度
     */
    private int currentProgress = -1;
    /**
     * 上一次进度
     */
    private int previousProgress = -2;

    /**
     * Filled only when the cached login data contains "true". Otherwise it stays empty.
     */
    private String userId = "";

    /**
     * Created during construction on the main thread, so the no-argument Handler binds to the main
     * looper.
     */
    private final ProgressHandler progressHandler = new ProgressHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        url = getIntent().getStringExtra("url");
        // Window features must be requested before setContentView, so the full-screen check for
        // red_package.html pages has to come before the layout is set.
        if (url.contains("red_package.html")) { // 红包h5设为全屏
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_h5);
        ButterKnife.bind(this);
        showContent();
        ActivityStack.getInstance().push(this);
        bindViews();
    }

    private void bindViews() {
        activityContext = this;

        String loginData = DataCache.getInstance(activityContext).get(Constants.LOGIN_PATH, "");
        // The cached string is parsed into PhoneLoginBean only when it contains "true", and the
        // consumer id is taken from consumer_info.
        if (loginData.contains("true")) {
            userId = AppGlobals.getGson().fromJson(loginData, PhoneLoginBean.class).getConsumer_info().getId();
        }

        if (url.contains("red_package.html")) { // 红包h5不显示标题栏
            hideToolbar();
        }

        setTitleText("");
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Loads every link in this same WebView and returns true, so navigation never
                // leaves the activity.
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                setTitleText("");
                showError();
                Logger.logError(H5Activity.class, "onReceivedError");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Marks the page as loaded and cancels the pending timeout. Because both codes
                // share the value 1, this also stops any ticks already scheduled.
                pageLoaded = true;
                progressHandler.removeMessages(MSG_TIMEOUT);
                Logger.logError(H5Activity.class, "onPageFinished");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageLoaded = false;
                // Each new page resets the simulated counter to 20 and restarts the timer: with
                // timeoutMillis at 5000, the first tick fires 5 s after the start.
                progressHandler.progress = 20;
                progressHandler.removeMessages(MSG_TIMEOUT);
                progressHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeoutMillis);
                Logger.logError(H5Activity.class, "onPageStarted");
            }
        });

        WebSettings settings = web_view.getSettings();
        // 打开js支持
        settings.setJavaScriptEnabled(true);
        // 使用默认缓存模式
        web_view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置支持DomStorage
        web_view.getSettings().setDomStorageEnabled(true);
        web_view.getSettings().setBlockNetworkImage(false); // 是否显示图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// >=5.0版本适配
            // 加载https与http混合
            web_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        web_view.getSettings().setTextZoom(100); // 设置页面的字体大小100%
        web_view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //设置自适应于手机大小
        web_view.setInitialScale(1);
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                currentProgress = newProgress;
                if (newProgress == 100) {
                    pb_loading.setVisibility(View.GONE);
                } else {
                    pb_loading.setVisibility(View.VISIBLE);
                    // The bar never shows less than initialProgress. A real 10 displays 20, 50
                    // displays 70, and 90 displays 110. At 100 the bar is hidden.
                    if (newProgress <= initialProgress) {
                        pb_loading.setProgress(initialProgress);
                    } else {
                        pb_loading.setProgress(newProgress + initialProgress);
                    }
                }
                Logger.logError(H5Activity.class, "newProgress=" + newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitleText(title);
            }
        });

        settings.setUseWideViewPort(true);//将图片调整到适合wev_view的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式

        // Script on the page calls these methods as window.Android.loadingAgain(),
        // window.Android.toDistancePage() and window.Android.toFinish().
        web_view.addJavascriptInterface(new JsBridge(), "Android");
        web_view.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history. With no history it calls finish() and
        // still passes the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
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
        // When MAIN_ACTIVITY_ALIVE is false, closing this page opens MainActivity before the
        // WebView is destroyed.
        if (!Constants.MAIN_ACTIVITY_ALIVE) {
            Intent intentStart = new Intent(activityContext, MainActivity.class);
            startActivity(intentStart);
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

    public class JsBridge {
        @JavascriptInterface
        public void loadingAgain() {
            // JavaScript interface calls arrive off the main thread, so the reload is posted to
            // the main looper, where WebView calls must run.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    web_view.loadUrl(url);
                }
            });
        }

        @JavascriptInterface
        public void toDistancePage() {
            Intent intent1 = new Intent(activityContext, DistanceActivity.class);
            startActivity(intent1);
            finish();
        }

        @JavascriptInterface
        public void toFinish() {
            finish();
        }
    }

    /**
     * Static and holding only a WeakReference, so pending delayed messages do not keep a finished
     * activity alive. Ticks for a collected activity are ignored.
     */
    private static class ProgressHandler extends Handler {

        private final WeakReference<H5Activity> activityRef;
        private int progress = 20;

        public ProgressHandler(H5Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final H5Activity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_PROGRESS_UPDATE:
                        // Counts up in steps of 10 from 20: the timeout tick makes 30, and seven
                        // more ticks one second apart reach 100. That is about 12 s after page
                        // start, when the bar is hidden, the error view is shown and the counter
                        // is reset.
                        progress += 10;
                        if (progress == 100) {
                            activity.pb_loading.setVisibility(View.GONE);
                            // 加载超时显示加载失败页面
                            activity.showError();
                            progress = 20;
                            return;
                        }
                        // A tick stops without rescheduling when the real progress has reached
                        // 100. Otherwise it shows the simulated value and schedules the next tick
                        // one second later.
                        if (activity.previousProgress != activity.currentProgress) {
                            if (activity.currentProgress == 100) {
                                return;
                            }
                            activity.pb_loading.setVisibility(View.VISIBLE);
                            activity.pb_loading.setProgress(progress);
                            activity.progressHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 1000);
                        }
                        break;
                }
            }
        }
    }

}
