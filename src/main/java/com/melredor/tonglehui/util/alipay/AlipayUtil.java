package com.melredor.tonglehui.util.alipay;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the order string for PayTask.pay from the order the server made and signed: the
 * parameters of alipay.trade.app.pay as key=value pairs joined by "&", values URL-encoded. The
 * caller appends "&sign=" and the server's sign.
 */
public class AlipayUtil {

    public static Map<String, String> buildOrderParamMap(String appId, String totalAmount, String subject,
                                                         String body, String outTradeNo, String signType,
                                                         String timestamp, String version, String sellerId,
                                                         String notifyUrl) {
        JsonObject bizContent = new JsonObject();
        bizContent.addProperty("timeout_express", "30m");
        bizContent.addProperty("product_code", "QUICK_MSECURITY_PAY");
        bizContent.addProperty("total_amount", totalAmount);
        bizContent.addProperty("subject", subject);
        bizContent.addProperty("body", body);
        bizContent.addProperty("out_trade_no", outTradeNo);
        bizContent.addProperty("seller_id", sellerId);

        Map<String, String> params = new TreeMap<>();
        params.put("app_id", appId);
        params.put("biz_content", bizContent.toString());
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("notify_url", notifyUrl);
        params.put("sign_type", signType);
        params.put("timestamp", timestamp);
        params.put("version", version);
        return params;
    }

    /**
     * "k1=v1&k2=v2..." in the map's order, each value URL-encoded as UTF-8 (a null value as "").
     */
    public static String buildOrderParam(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
