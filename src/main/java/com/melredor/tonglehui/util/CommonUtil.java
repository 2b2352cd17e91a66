package com.melredor.tonglehui.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The helpers the newer screens call that AppUtils has no counterpart for.
 */
public class CommonUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * "yyyy-MM", the month a range starts in.
     */
    public static String formatDisplayDate(long millis) {
        return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date(millis));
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

    /**
     * The text as a number, or 0 when it is not one.
     */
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

    /**
     * False once the activity is destroyed, when Glide must no longer be given it.
     */
    public static boolean isContextValid(Activity activity) {
        return activity != null && !activity.isDestroyed();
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
}
