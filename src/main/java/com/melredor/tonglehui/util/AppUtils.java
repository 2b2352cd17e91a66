/*
 * Static helpers for the app's screens: UI feedback (toast, snackbar and one shared progress
 * dialog), distance and coordinate math, salted hashing through DigestUtil, regex input checks,
 * date formatting and parsing in fixed patterns, and device queries (IP address, version,
 * installed packages, permissions, device identifiers, screen metrics). The methods are
 * independent except for two links. showProgressDialog and dismissProgressDialog share the static
 * progressDialog, and getDeviceInfoJson relies on checkPermissionGranted. The device queries catch
 * their failures and return a fallback such as null, an empty string, false or 0. The two
 * string-to-millis parsers throw ParseException instead.
 */
package com.melredor.tonglehui.util;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AppUtils {

    /**
     * Appended to the text before each of the two digest rounds in encryptString.
     */
    private static final String SALT = "examplecorp";

    /**
     * The one dialog on screen at a time; null means none. showProgressDialog creates a dialog
     * only while this is null, and dismissProgressDialog sets it back, so each show must be paired
     * with a dismiss.
     */
    public static ProgressDialog progressDialog = null;

    /**
     * Shows nothing when the context is null or the calling thread is not named main, so a call
     * from a background thread is dropped without notice; showToastOnUiThread covers that case.
     */
    public static void showToast(Context c, String msg) {
        if (c != null && "main".equals(Thread.currentThread().getName()))
            Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same null and thread-name guard as showToast, so calls made off the main thread show
     * nothing.
     */
    public static void showSnackbar(View view, String msg) {
        if (view != null && "main".equals(Thread.currentThread().getName()))
            Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Decides by the current thread's name alone, the same test the show methods use.
     */
    public static boolean isMainThread(Context c) {
        return "main".equals(Thread.currentThread().getName());
    }

    /**
     * On the main thread the toast shows at once. From any other thread it is posted to the
     * activity's UI thread, so this works from background callbacks. A null activity does nothing.
     */
    public static void showToastOnUiThread(final Activity activity, final String msg) {
        if(activity != null) {
            if ("main".equals(Thread.currentThread().getName()))
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            else
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                });
        }
    }

    /**
     * The dialog has no title, an indeterminate spinner and is not cancelable, so the key listener
     * below is the user's only way to close it. A second call while a dialog exists is ignored,
     * new message included.
     */
    public static void showProgressDialog(Context context, String msg) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(context, "", msg, true, false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
                    // Acts on the key press rather than its release, then returns false so the
                    // event is not consumed and normal dialog key handling still runs.
                    if (event.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dismissProgressDialog();
                    }
                    return false;
                }
            });
        }
    }

    public static void dismissProgressDialog() {
        // The shared reference is cleared only for a dialog that is still showing; otherwise it is
        // left as it is.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Arguments are (longitude, latitude) pairs, because LatLng takes latitude first and y is
     * passed first. The result is the map library's straight-line distance, which formatDistance
     * reads as meters.
     */
    public static double calculateDistance(double x1, double y1, double x2, double y2) {
        LatLng p1 = new LatLng(y1, x1);
        LatLng p2 = new LatLng(y2, x2);
        return AMapUtils.calculateLineDistance(p1, p2);
    }

    public static String formatDistance(double distance) {
        // The cast binds before the division, so this is a truncating integer division. 1500.7
        // gives 1500/1000 = "1km", 1999 also gives "1km", and 999.9 gives "999m".
        return distance >= 1000 ? (int) distance / 1000 + "km" : (int) distance + "m";
    }

    public static String encryptString(String input) {
        String result = "";
        try {
            // Hashes twice and appends SALT before each round, so the hex digest of input+SALT is
            // salted and hashed again. The result is a 32-character lowercase hex string, or "" if
            // any exception occurs.
            result = DigestUtil.digestString(DigestUtil.digestString(input + SALT) + SALT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getCurrentTimestamp() {
        // Milliseconds since the epoch, as a decimal string.
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 验证手机号格式
     */
    public static boolean isValidPhoneNumber(String mobiles) {
        // Whole-string match of 11 digits: a 1, then a digit from 3 to 8, then nine more.
        // "13812345678" passes; "12812345678" and "1381234567" fail. A null argument throws from
        // matcher.
        Pattern p = Pattern.compile("^((1[345678][0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public static boolean isValidAmount(String amount) {
        // A non-negative amount with at most two decimals and no leading zero. "0", "12.5" and
        // "0.05" pass; "012", "1." and "1.234" fail. No sign is accepted.
        Pattern p = Pattern.compile("([1-9]\\d*|0)(\\.\\d{1,2})?");
        Matcher m = p.matcher(amount);
        return m.matches();
    }

    public static boolean isValidIntegerId(String id) {
        // One to eleven digits with no leading zero, so "0" and "0123" fail. Eleven digits can
        // exceed int range, as 99999999999 does.
        Pattern p = Pattern.compile("[1-9]{1}[0-9]{0,10}");
        Matcher m = p.matcher(id);
        return m.matches();
    }

    /**
     * 根据毫秒数得到 "yyyy-MM-dd HH:mm:ss" 格式的时间
     */
    public static String longToDateTime(long mss) {
        // SimpleDateFormat keeps mutable state, so each call builds its own formatter instead of
        // sharing one. The device's default time zone applies, so the same millis format
        // differently across zones.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return formatter.format(new Date(mss));
    }

    /**
     * 根据毫秒数和特定格式，得到相应的日期
     */
    public static String longToDateA(long mss) {
        // Date only, with slashes, in the same default time zone as the other helpers.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        return formatter.format(new Date(mss));
    }

    /**
     * 根据毫秒数和特定格式，得到相应的日期
     */
    public static String longToDateB(long mss) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return formatter.format(new Date(mss));
    }

    /**
     * 根据字符串和特定格式，得到相应的日期的毫秒数
     *
     * @param date "yyyy-MM-dd"
     * @throws java.text.ParseException
     */
    public static long dateToLong(String date) throws java.text.ParseException {
        // Parses to midnight of that day in the default time zone. Parsing is lenient by default,
        // so an out-of-range month or day rolls over instead of failing. Text after a valid date
        // is ignored, and text not starting with the pattern throws ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return sdf.parse(date).getTime();
    }

    /**
     * 根据字符串和特定格式，得到相应的日期的毫秒数
     *
     * @param date "yyyy-MM-dd HH:mm:ss"
     * @throws java.text.ParseException
     */
    public static long longToStr(String date) throws java.text.ParseException {
        // Parses a full date-time string to epoch millis in the default time zone; it reverses
        // longToDateTime to the second.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sdf.parse(date).getTime();
    }

    public static String getLocalIpAddress() {
        String ipaddress = null;
        try {
            // Scans every interface and its addresses for one that is IPv4 and not 127.0.0.1. The
            // break leaves only the inner loop, so a match on a later interface overwrites an
            // earlier one. The result is the first match on the last matching interface, or null
            // if there is none or enumeration fails.
            Enumeration en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = (NetworkInterface) en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    if (!(ip instanceof Inet6Address) && !"127.0.0.1".equals(ip.getHostAddress())) {
                        ipaddress = ip.getHostAddress();
                        break;
                    }
                }
            }
        } catch (SocketException e) {
            Log.i("dev", "SocketException");
            e.printStackTrace();

        }
        return ipaddress;
    }

    public static String getAppVersionName(Context context) {
        // Stays empty if getPackageInfo throws, so the caller gets "" both on failure and when the
        // version name is missing.
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            // 当前版本的版本号
            String currentVersionCode = "" + packageInfo.versionCode;

            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    public static boolean isPackageInstalled(Context context, String packagename) {
        if (packagename == null || "".equals(packagename)) {
            return false;
        }
        try {
            // GET_UNINSTALLED_PACKAGES also finds packages that were removed but kept their data,
            // so those count as installed. Only NameNotFoundException means absent.
            context.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static double[] convertCoordinate(double x, double y) {
        // Converts (x, y) to polar form and shifts the radius by a small sine term and the angle
        // by a small cosine term, both scaled by x_pi. It then converts back to Cartesian and adds
        // fixed offsets. result[0] is the new x and result[1] the new y.
        double x_pi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double[] result = new double[2];
        result[0] = z * Math.cos(theta) + 0.0065;
        result[1] = z * Math.sin(theta) + 0.006;
        return result;
    }

    public static String readProcessCmdline(int iPid) {
        BufferedReader br = null;
        String cmdline = null;
        try {
            // The cmdline file separates arguments with NUL bytes and has no trailing newline, so
            // readLine returns the whole command line. trim removes the trailing NULs, since it
            // strips characters up to U+0020, but NULs between arguments remain. An empty file
            // gives null.
            br = new BufferedReader(new FileReader("/proc/" + iPid + "/cmdline"));
            cmdline = br.readLine();
            if (!TextUtils.isEmpty(cmdline))
                cmdline = cmdline.trim();
        } catch (Throwable t) {
            // Any failure, including a process that no longer exists, yields null.
            t.printStackTrace();
            cmdline = null;
        } finally {
            if (null != br) {
                try {
                    br.close();
                } catch (IOException ioEx) {
                    ioEx.printStackTrace();
                }
            }
        }

        return cmdline;
    }

    public static boolean checkPermissionGranted(Context context, String permission) {
        boolean result;
        // On API 23 and up, runtime permission state comes from Context.checkSelfPermission,
        // called by reflection. Any reflection or invocation failure counts as not granted.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int rest = (Integer) method.invoke(context, permission);
                result = (rest == PackageManager.PERMISSION_GRANTED);
            } catch (Exception e) {
                result = false;
            }
        } else {
            // Below API 23, permissions are granted at install, so the package manager's answer
            // for this package decides it.
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    public static String getDeviceInfoJson(Context context) {
        String res = null;
        try {
            JSONObject jsonObject = new JSONObject();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The telephony id is requested only when READ_PHONE_STATE is granted. Otherwise it is
            // null and the fallbacks below apply.
            String deviceId = checkPermissionGranted(context, Manifest.permission.READ_PHONE_STATE) ? telephonyManager.getDeviceId() : null;

            FileReader fileReader;
            try {
                // Reads the MAC from the wlan0 sysfs file, or from eth0 if that file is missing.
                // If both are missing, the second FileNotFoundException reaches the outer catch
                // and the method returns null.
                fileReader = new FileReader("/sys/class/net/wlan0/address");
            } catch (FileNotFoundException e) {
                fileReader = new FileReader("/sys/class/net/eth0/address");
            }
            String macAddress = null;
            if (null != fileReader) {
                BufferedReader bufferedReader = null;
                try {
                    bufferedReader = new BufferedReader(fileReader, 1024);
                    macAddress = bufferedReader.readLine();
                } catch (IOException e) {
                    // MAC 地址读取失败时保持为 null
                } finally {
                    if (fileReader != null) {
                        try {
                            fileReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // org.json removes the key when the value is null, so a failed read leaves "mac" out
            // of the JSON.
            jsonObject.put("mac", macAddress);

            // device_id takes the first non-empty of: the telephony id, the MAC, then
            // Settings.Secure.ANDROID_ID.
            jsonObject.put("device_id", TextUtils.isEmpty(deviceId) ? (TextUtils.isEmpty(macAddress) ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) : macAddress) : deviceId);

            res = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float px = metrics.density * dp;
        // Adding 0.5 before truncating rounds to nearest for non-negative values. At density 2.0,
        // 10.3dp is 20.6px, which becomes 21.
        return (int) (px + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float dp = px / metrics.density;
        // Same rounding in the other direction: at density 1.5, 25px is 16.67dp, giving 17.
        return (int) (dp + 0.5f);
    }

    public static int getStatusBarHeight(Activity activity) {
        Rect rect = new Rect();
        android.view.Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // Once the window is laid out, the top of the visible frame equals the status bar height.
        // It is 0 before layout or while the bar is hidden.
        int statusBarHeight = rect.top;
        if (statusBarHeight == 0) {
            try {
                // Falls back to the platform's internal status_bar_height dimension, found by
                // reflection. Any of the caught failures leaves the height at 0.
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimenInstance = dimenClass.newInstance();
                int statusBarHeightResId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenInstance).toString());
                statusBarHeight = activity.getResources().getDimensionPixelSize(statusBarHeightResId);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }
}
