package com.melredor.tonglehui.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The helpers the newer screens call, most of them under the names those screens use for what
 * AppUtils already does.
 */
public class CommonUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    // Toasts and the shared progress dialog

    public static void showToast(Context context, String msg) {
        AppUtils.showToast(context, msg);
    }

    public static void toast(Context context, String msg) {
        AppUtils.showToast(context, msg);
    }

    public static void showMessage(Context context, String msg) {
        AppUtils.showToast(context, msg);
    }

    public static void showLoading(Context context, String msg) {
        AppUtils.showProgressDialog(context, msg);
    }

    public static void showProgress(Context context, String msg) {
        AppUtils.showProgressDialog(context, msg);
    }

    public static void showProgressDialog(Context context, String msg) {
        AppUtils.showProgressDialog(context, msg);
    }

    public static void dismissLoading() {
        AppUtils.dismissProgressDialog();
    }

    public static void dismissProgress() {
        AppUtils.dismissProgressDialog();
    }

    public static void dismissProgressDialog() {
        AppUtils.dismissProgressDialog();
    }

    // Request timestamps and signs

    /**
     * The current time in milliseconds, as sent with each signed request.
     */
    public static String getTimestamp() {
        return AppUtils.getCurrentTimestamp();
    }

    /**
     * The request timestamp, made before a list request; the callers drop it, as PayedOrderFragment
     * drops AppUtils.getTimestamp().
     */
    public static String beforeRequest() {
        return getTimestamp();
    }

    public static String reset() {
        return getTimestamp();
    }

    /**
     * The timestamp that bindPhone sends, the same value getTimestamp gives.
     */
    public static String createNonce() {
        return getTimestamp();
    }

    /**
     * The sign of a timestamp (or the salted digest of a password): AppUtils.encryptString.
     */
    public static String sign(String text) {
        return AppUtils.encryptString(text);
    }

    public static String getSign(String text) {
        return AppUtils.encryptString(text);
    }

    public static String createSign(String text) {
        return AppUtils.encryptString(text);
    }

    public static String encrypt(String text) {
        return AppUtils.encryptString(text);
    }

    // Dates

    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    public static String formatTime(long millis) {
        return AppUtils.longToDateTime(millis);
    }

    public static String formatDateTime(long millis) {
        return AppUtils.longToDateTime(millis);
    }

    /**
     * "yyyy-MM-dd"
     */
    public static String formatDate(long millis) {
        return AppUtils.longToDateB(millis);
    }

    /**
     * "yyyy-MM", the month a range starts in.
     */
    public static String formatDisplayDate(long millis) {
        return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date(millis));
    }

    /**
     * @param dateTime "yyyy-MM-dd HH:mm:ss"
     */
    public static long parseDateTime(String dateTime) throws ParseException {
        return AppUtils.longToStr(dateTime);
    }

    public static long parseMillis(String dateTime) throws ParseException {
        return AppUtils.longToStr(dateTime);
    }

    /**
     * @param date "yyyy-MM-dd"
     */
    public static long toMillis(String date) throws ParseException {
        return AppUtils.dateToLong(date);
    }

    // Checks and number formats

    public static boolean isPhoneNumber(String phone) {
        return AppUtils.isValidPhoneNumber(phone);
    }

    public static boolean isValidPhone(String phone) {
        return AppUtils.isValidPhoneNumber(phone);
    }

    public static boolean isMobileNumber(String phone) {
        return AppUtils.isValidPhoneNumber(phone);
    }

    public static boolean isPhone(String phone) {
        return AppUtils.isValidPhoneNumber(phone);
    }

    public static boolean isEmail(String email) {
        return EMAIL.matcher(email).matches();
    }

    /**
     * The number rounded half up to the given decimals, e.g. ("9.985", 2) gives "9.99" and ("1", 2)
     * gives "1.00".
     */
    public static String formatNumber(String number, int scale) {
        return new BigDecimal(number).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String formatDecimal(String number, int scale) {
        return formatNumber(number, scale);
    }

    /**
     * The text as a number, or 0 when it is not one.
     */
    public static double parseNumber(String number) {
        return toDouble(number);
    }

    public static double toDouble(String number) {
        try {
            return Double.parseDouble(number.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The card number in groups of four, e.g. "1234567890" gives "1234 5678 90".
     */
    public static String formatCardNumber(String cardNumber) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cardNumber.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(cardNumber.charAt(i));
        }
        return sb.toString();
    }

    // Device

    public static String getIpAddress() {
        return AppUtils.getLocalIpAddress();
    }

    public static String getIp() {
        return AppUtils.getLocalIpAddress();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return AppUtils.isPackageInstalled(context, packageName);
    }

    /**
     * False once the activity is destroyed, when Glide must no longer be given it.
     */
    public static boolean isContextValid(Activity activity) {
        return activity != null && !activity.isDestroyed();
    }

    public static double[] convertCoordinate(double x, double y) {
        return AppUtils.convertCoordinate(x, y);
    }

    public static void showKeyboard(EditText editText, Context context) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Closes the soft keyboard while a text field takes input, for callers that hold no view.
     */
    public static void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) AppGlobals.getApplication()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
