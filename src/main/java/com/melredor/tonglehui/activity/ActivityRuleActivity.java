/*
 * Shows a fixed web page of activity rules in a WebView and uses the page's title as the screen
 * title. onCreate binds the view and installs a WebViewClient that keeps link navigation inside
 * the same WebView and clears the title and loading indicator on load errors. It then configures
 * settings and adds a WebChromeClient that applies the first non-empty page title. Finally it
 * starts the load and shows the content. The titleSet flag is shared by later title events, so
 * only the first title is used.
 */
package com.melredor.tonglehui.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.util.Logger;

public class ActivityRuleActivity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView webView;
    /**
     * Set when the first non-empty title arrives; later titles, such as those from followed links,
     * are ignored.
     */
    private boolean titleSet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_rule);
        // Must follow setContentView, because binding looks up web_view in the layout just set.
        ButterKnife.bind(this);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Loads only on API 21 and up, but still returns true, so the WebView never
                // navigates on its own through this overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webView.loadUrl(request.getUrl().toString());
                }
                // True tells the WebView the app handled the URL; the loadUrl call above is what
                // keeps the navigation in this view.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Empty title and hidden loader keep the screen from staying on the loading state
                // after a failed load.
                setTitleText("");
                hideLoading();
                Logger.logError(ActivityRuleActivity.class, "onReceivedError");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        //支持js
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android API 21及以上,设置允许https加载http资源
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setTextZoom(100);// 设置字体放大倍数
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 自适应屏幕
        // Together with wide viewport and overview mode set further down, this lets the page zoom
        // out to fit the screen width.
        webView.setInitialScale(1);// 设置比例

        // 设置 WebChromeClient 用于监听web网页title变化
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are skipped so that a later real title can still be applied.
                if (!TextUtils.isEmpty(title)) {
                    if (!titleSet) {
                        setTitleText(title);
                        titleSet = true;
                    }
                }
            }
        });
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");

        webView.loadUrl("http://qn.example/activity/faxian5.html");
        // Called right after the load starts, without waiting for the page to finish.
        showContent();
    }
}
