/*
 * Scans member-card QR codes for a logged-in business and checks each code with the server.
 * initView reads the business id from the cached login JSON and closes the screen when it is
 * missing. The camera runs between onStart and onStop. Each decoded code pauses spotting, shows a
 * progress dialog and sends the code with the business id, a timestamp and a signature. The answer
 * is shown in a dialog whose buttons restart spotting, and on success can open the order list. The
 * request's Disposable is shared with onDestroy so a pending request can be cancelled.
 */
package com.melredor.tonglehui.business;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.BusinessLoginBean;
import com.melredor.tonglehui.bean.ScanInfoBean;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.order.BusinessOrderActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

public class ScanActivity extends BaseActivity implements QRCodeView.Delegate, View.OnClickListener {
    private static final int requestCode = 666;
    private Context context;
    private QRCodeView qrCodeView;
    private TextView flashlightView;
    private String businessId;
    /**
     * Set in onSubscribe of the scan request; onDestroy disposes it if it is still active.
     */
    private Disposable scanDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        initView();
    }

    private void initView() {
        context = ScanActivity.this;
        setTitleText("扫一扫");
        // The concrete view is a ZBarView, so decoding uses the ZBar engine behind the QRCodeView
        // interface.
        qrCodeView = (ZBarView) findViewById(R.id.zbarview);
        flashlightView = findViewById(R.id.tv_flashlight);
        qrCodeView.setDelegate(this);
        flashlightView.setOnClickListener(this);

        String jsonResult = DataCache.getInstance(context).get(Constants.LOGIN_PATH, "");
        // Substring test on the raw login JSON, the same check the edit-profile screen uses before
        // parsing.
        if (jsonResult != null && jsonResult.contains("true") && jsonResult.contains("businessInfo")) {
            BusinessLoginBean userInfoBean = AppGlobals.getGson().fromJson(jsonResult, BusinessLoginBean.class);
            businessId = userInfoBean.getBusinessInfo().getId();
            showContent();
        } else {
            AppUtils.showToast(context, "登录信息过期，请重新登录！");
            finish();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // The camera opens on each onStart and is released in onStop, so it is not held while the
        // screen is hidden.
        qrCodeView.startCamera();
        qrCodeView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        qrCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed here only for a request still in flight; a finished
        // request already dismissed it in its callback.
        if (scanDisposable != null && !scanDisposable.isDisposed()) {
            scanDisposable.dispose();
            AppUtils.dismissProgressDialog();
        }
        qrCodeView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds as feedback after a successful decode.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Spotting stops so the same card is not decoded again while the request runs. The dialog
        // buttons restart it.
        qrCodeView.stopSpot();
        Logger.logError(ScanActivity.class, "scan=" + result);
        verifyMemberCard(result);
        vibrate();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_flashlight:
                // The button label itself holds the flashlight state; any text other than "开启手电筒"
                // is treated as on.
                String des = flashlightView.getText().toString();
                if ("开启手电筒".equals(des)) {
                    qrCodeView.openFlashlight();
                    flashlightView.setText("关闭手电筒");
                } else {
                    qrCodeView.closeFlashlight();
                    flashlightView.setText("开启手电筒");
                }
                break;
        }
    }

    private void verifyMemberCard(String memberCard) {
        // The signature is derived from the timestamp, and both are sent together with the card
        // code.
        String timestamp = AppUtils.getCurrentTimestamp();
        String sign = AppUtils.encryptString(timestamp);
        AppUtils.showProgressDialog(context, "正在获取会员信息!");
        ApiService apiService = ApiClient.createService(ApiService.class);
        Logger.logError(ScanActivity.class, "memberCard=" + memberCard + ":businessId="
                + businessId + ":timestamp=" + timestamp + ":sign=" + sign);
        apiService.scanMemberCard(memberCard, businessId, timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject<ScanInfoBean>() {
                    // 仅作为观察者使用，以下被观察者方法均为空实现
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
                    protected void subscribeActual(Observer<? super ScanInfoBean> observer) {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        // Stored so onDestroy can cancel the request if the screen closes before
                        // the answer arrives.
                        scanDisposable = disposable;

                    }

                    @Override
                    public void onNext(@NonNull ScanInfoBean scanInfoBean) {
                        handleScanResult(scanInfoBean);
                    }

                    public void handleScanResult(@NonNull ScanInfoBean info) {
                        AppUtils.dismissProgressDialog();
                        // A flag of 1 means the card was accepted; any other value leads to the
                        // failure dialog.
                        if (info.getFlag() == 1) {
                            showOrderDialog("会员卡扫码成功,是否查看订单？");
                        } else {
                            showFailDialog("会员卡扫码失败！");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Logs the message only when one exists, then falls through to the same
                        // recovery as any failed lookup.
                        if (e != null && e.getMessage() != null) {
                            Logger.logError(ScanActivity.class, e.getMessage());
                        }
                        AppUtils.dismissProgressDialog();
                        showFailDialog("没有搜索到会员信息，请重试！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so one of the two buttons always
     * runs and restarts spotting.
     */
    private void showOrderDialog(String info) {
        new AlertDialog.Builder(this).setTitle(info)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        qrCodeView.startSpot();
                        // 查看订单
                        startActivity(new Intent(context, BusinessOrderActivity.class));
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        qrCodeView.startSpot();
                    }
                }).setCancelable(false).show();
    }

    /**
     * Also non-cancelable, so its single button is the way back to scanning.
     */
    private void showFailDialog(String info) {
        new AlertDialog.Builder(this).setTitle(info)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        qrCodeView.startSpot();
                    }
                }).setCancelable(false).show();
    }
}
