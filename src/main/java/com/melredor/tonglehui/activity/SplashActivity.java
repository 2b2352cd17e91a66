/*
 * Shows the splash screen, then moves to MainActivity once the location permission question is
 * settled. onCreate starts a background thread that reads the cached login record. If that record
 * looks logged in, the thread posts an alias-set message to ShareManager on the UI thread.
 * Meanwhile the UI thread asks for coarse and fine location through AndPermission. A grant or a
 * plain denial leads to a one-second delayed jump to MainActivity; a permanent denial opens a
 * dialog whose settings button returns through onActivityResult to ask again, and whose cancel
 * button closes the activity.
 */
package com.melredor.tonglehui.activity;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.melredor.tonglehui.MainActivity;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.ShareManager;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class SplashActivity extends BaseActivity {
    /**
     * Set to this activity in bindViews before the login thread starts, so both autoLogin and the
     * delayed launch can read it.
     */
    private Context context;
    /**
     * REQUEST_LOCATION tags the permission request that permissionListener reacts to;
     * REQUEST_SETTINGS tags the settings dialog so onActivityResult can recognise the return from
     * settings.
     */
    private static final int REQUEST_LOCATION = 100;
    private static final int REQUEST_SETTINGS = 300;

    /**
     * SplashActivity页面启动方法
     *
     * @param savedInstanceState 保存实例状态的bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        bindViews();
    }

    /**
     * 初始化页面
     */
    private void bindViews() {
        context = this;
        showContent();
        hideToolbar();
        // autoLogin runs off the UI thread, so the cache read and JSON parse run alongside the
        // permission request started next; its UI work is posted back with runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                autoLogin();
            }
        }.start();
        requestLocationPermission();
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        // With the empty string passed as the default, the check below fails and the expired-login
        // toast is shown.
        String loginJson = DataCache.getInstance(context).get(Constants.LOGIN_PATH, "");
        // The logged-in state is judged by a plain substring test: any occurrence of true anywhere
        // in the raw JSON text passes, before any parsing.
        if (loginJson != null && loginJson.contains("true")) {
            PhoneLoginBean phoneLoginBean = AppGlobals.getGson().fromJson(loginJson,
                    PhoneLoginBean.class);
            // The consumer id becomes the push alias; this line expects the parsed record to hold
            // consumer_info.
            final String loginId = phoneLoginBean.getConsumer_info().getId();
            final ShareManager.PushMessage loginRecord = new ShareManager.PushMessage();
            loginRecord.action = ShareManager.ACTION_SET;
            // sequence is raised before every login report; the Runnable reads the shared field
            // when it runs on the UI thread.
            ShareManager.sequence++;
            loginRecord.alias = loginId;
            loginRecord.isAliasAction = true;
            // handleAction is posted to the UI thread because this method runs on the background
            // thread started in bindViews.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareManager.getInstance().handleAction(getApplicationContext(),
                            ShareManager.sequence,
                            loginRecord);
                }
            });
        } else {
            AppUtils.showToastOnUiThread(SplashActivity.this, "登录信息过期，请重新登录！");
        }
    }

    /**
     * 请求定位权限
     */
    private void requestLocationPermission() {
        // Results for REQUEST_LOCATION arrive in permissionListener; when the library reports that
        // a rationale is due, its stock rationale dialog is shown with the Rationale it supplies.
        AndPermission.with(this)
                .requestCode(REQUEST_LOCATION)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(SplashActivity.this, rationale).show();
                    }
                })
                .start();
    }

    /**
     * 进入APP主页
     */
    private void enterMainActivity() {
        // The no-argument Handler posts to the looper of the calling thread; after 1000 ms
        // MainActivity starts and the splash finishes, so Back from the main page does not return
        // here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 1000);
    }


    /**
     * 系统设置返回处理方法
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param intent      意图
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the return from settings is handled, and resultCode and intent are not read; asking
        // again is what re-checks whether location was granted there.
        switch (requestCode) {
            case REQUEST_SETTINGS:
                requestLocationPermission();
                break;
        }
    }

    /**
     * 请求权限监听器
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            // Success on the location request leads to the delayed main page launch; other request
            // codes are ignored.
            switch (requestCode) {
                case REQUEST_LOCATION:
                    enterMainActivity();
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            String message = "";
            switch (requestCode) {
                case REQUEST_LOCATION:
                    message = "定位权限申请失败";
                    break;
            }
            // The settings dialog is shown only when this check passes; otherwise the app goes on
            // to the main page without the permission and asks again on the next launch.
            if (AndPermission.hasAlwaysDeniedPermission(SplashActivity.this, deniedPermissions)) {
                // The dialog carries REQUEST_SETTINGS, so coming back from the settings screen
                // lands in onActivityResult; Cancel closes the splash without opening the main
                // page.
                AndPermission.defaultSettingDialog(SplashActivity.this, REQUEST_SETTINGS)
                        .setTitle(message)
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SplashActivity.this.finish();
                            }
                        })
                        .show();
            } else {
                enterMainActivity();
            }
        }

    };

    /**
     * 通知是否打开
     *
     * @param ctx 上下文
     * @return 通知是否打开
     */
    private boolean isNotificationEnabled(Context ctx) {
        // Starts false, so any reflection failure in the try block reports notifications as off.
        boolean isOpened = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            AppOpsManager mAppOps = (AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = ctx.getApplicationInfo();
            String pkg = ctx.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                // checkOpNoThrow and OP_POST_NOTIFICATION are reached by reflection. The op code
                // is read from the static field, where the argument to get is ignored, and the
                // mode for this app's uid and package is compared with MODE_ALLOWED.
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE,
                        String.class);

                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                int value = (Integer) opPostNotificationValue.get(Integer.class);

                isOpened = ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager
                        .MODE_ALLOWED);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        } else {
            // Before KITKAT no op check is made and notifications count as enabled.
            isOpened = true;
        }
        return isOpened;
    }

    /**
     * 打开设置页面
     */
    private void openAppSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
