/*
 * Turns AMap service error codes into a user-facing Toast and a block of info-level log lines.
 * showErrorByCode maps each known code to a message by throwing an AMapException and catching it
 * at once. It then passes that message and the code to printErrorReport, which writes every line
 * through logInfo under one tag. The divider used by the report is built once in the static
 * initializer from LINE_WIDTH and EQUALS_CHAR, so it exists before any method runs. The Toast
 * helpers need a Context and, like any Toast, should be called from a thread with a Looper,
 * normally the main thread.
 */
package com.melredor.tonglehui.amap.error;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;

/**
 * 高德地图错误处理工具类。
 *
 * 提供以下功能：
 * - 创建用于友好显示错误的Toast
 * - 根据错误码显示错误信息并打印详细的错误日志
 */
public class AMapErrorHandler {

    /**
     * 日志TAG
     */
    public static final String TAG = "AMAP_ERROR";

    /**
     * 错误信息样式设置
     */
    static final String EQUALS_CHAR = "=";

    /**
     * Border drawn at both ends of each line that printBoxedLine emits.
     */
    static final String BORDER_CHAR = "|";

    /**
     * Total character width of the divider and of each boxed line; with one border on each side,
     * 78 characters of message fit on each boxed line.
     */
    static final int LINE_WIDTH = 80;

    /**
     * Empty until the static block below fills it, which happens during class initialization and
     * so before any static method here can run.
     */
    static String DIVIDER_LINE = "";

    /**
     * 分割线
     */
    static {
        // Appends EQUALS_CHAR LINE_WIDTH times, so with a width of 80 the divider is 80 equal
        // signs.
        int x = 0;
        StringBuilder sb = new StringBuilder();
        while(x< LINE_WIDTH){
            sb.append(EQUALS_CHAR);
            x++;
        }

        DIVIDER_LINE = sb.toString();
    }

    /**
     * 显示 Toast 消息。
     * @param context 上下文
     * @param message 消息
     */
    public static void showToast(Context context, String message){
        // Shows the given text for Toast.LENGTH_LONG; pass an int instead to select the resource
        // overload below.
        Toast.makeText(context,message, Toast.LENGTH_LONG).show();
    }

    /**
     * 显示 Toast 消息。
     * @param context 上下文
     * @param messageResId 消息资源 ID
     */
    public static void showToast(Context context, int messageResId){
        // Toast looks the ID up in the context's resources, so it must name a string resource
        // rather than be any number.
        Toast.makeText(context,messageResId, Toast.LENGTH_LONG).show();
    }

    /**
     * 根据错误码显示错误信息。
     * 显示错误消息的 Toast，并打印错误报告日志。
     * @param context 上下文
     * @param errorCode 错误码
     */
    public static void showErrorByCode(Context context, int errorCode) {
        // Each listed code throws an AMapException that the catch block below receives at once, so
        // the switch acts as a code-to-message table and every listed code shares one display
        // path.
        try {
            // For example, 1002 throws with the key-invalid-or-expired message, and the catch
            // shows that message in a Toast and logs a report whose code line reads 1002.
            switch (errorCode){
                case 1001 : throw new AMapException("用户签名未通过");
                case 1002 : throw new AMapException("用户key不正确或过期");
                case 1003 : throw new AMapException("请求服务不存在");
                case 1004 : throw new AMapException("访问已超出日访问量");
                case 1005 : throw new AMapException("用户访问过于频繁");
                case 1006 : throw new AMapException("用户IP无效");
                case 1007 : throw new AMapException("用户域名无效");
                case 1008 : throw new AMapException("用户MD5安全码未通过");
                case 1009 : throw new AMapException("请求key与绑定平台不符");
                case 1010 : throw new AMapException("IP访问超限");
                case 1011 : throw new AMapException("服务不支持https请求");
                case 1012 : throw new AMapException("权限不足，服务请求被拒绝");
                case 1013 : throw new AMapException("开发者删除了key，key被删除后无法正常使用");
                case 1100 : throw new AMapException("请求服务响应错误");
                case 1101 : throw new AMapException("引擎返回数据异常");
                case 1102 : throw new AMapException("服务端请求链接超时");
                case 1103 : throw new AMapException("读取服务结果超时");
                case 1200 : throw new AMapException("请求参数非法");
                case 1201 : throw new AMapException("缺少必填参数");
                case 1202 : throw new AMapException("请求协议非法");
                case 1203 : throw new AMapException("其他未知错误");
                case 1800 : throw new AMapException("没有对应的错误");
                case 1801 : throw new AMapException("协议解析错误 - ProtocolException");
                case 1802 : throw new AMapException("socket 连接超时 - SocketTimeoutException");
                case 1803 : throw new AMapException("url异常 - MalformedURLException");
                case 1804 : throw new AMapException("未知主机 - UnKnowHostException");
                case 1806 : throw new AMapException("http或socket连接失败 - ConnectionException");
                case 1900 : throw new AMapException("未知错误");
                case 1901 : throw new AMapException("无效的参数 - IllegalArgumentException");
                case 1902 : throw new AMapException("IO 操作异常 - IOException");
                case 1903 : throw new AMapException("空指针异常 - NullPointException");
                case 2000 : throw new AMapException("tableID格式不正确不存在");
                case 2001 : throw new AMapException("ID不存在");
                case 2002 : throw new AMapException("服务器维护中");
                case 2003 : throw new AMapException("key对应的tableID不存在");
                case 2100 : throw new AMapException("找不到对应的userid信息,请检查您提供的userid是否存在");
                case 2101 : throw new AMapException("App key未开通“附近”功能,请注册附近KEY");
                case 2200 : throw new AMapException("已开启自动上传");
                case 2201 : throw new AMapException("USERID非法");
                case 2202 : throw new AMapException("NearbyInfo对象为空");
                case 2203 : throw new AMapException("两次单次上传的间隔低于7秒");
                case 2204 : throw new AMapException("Point为空，或与前次上传的相同");
                case 3000 : throw new AMapException("规划点（包括起点、终点、途经点）不在中国陆地范围内");
                case 3001 : throw new AMapException("规划点（起点、终点、途经点）附近搜不到路");
                case 3002 : throw new AMapException("路线计算失败，通常是由于道路连通关系导致");
                case 3003 : throw new AMapException("起点终点距离过长");
                case 4000 : throw new AMapException("短串分享认证失败");
                case 4001 : throw new AMapException("短串请求失败");
                // Codes without a case reach here, such as 1805, which lies between the listed
                // 1804 and 1806; the Toast shows the query-failed text followed by the number, and
                // the report gets the same text without it.
                default:
                    Toast.makeText(context,"查询失败：" + errorCode,Toast.LENGTH_LONG).show();
                    printErrorReport("查询失败",errorCode);
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_LONG).show();
            printErrorReport(e.getMessage(),errorCode);
        }
    }

    /**
     * 打印错误报告：制作高德地图的错误显示
     * @param erroInfo 错误信息
     * @param erroCode 错误码
     */
    private static void printErrorReport(String erroInfo,int erroCode){
        // Writes a fixed sequence of info lines: divider, title, divider, the message, the code, a
        // blank line, two lookup hints and a closing divider; the message goes out as one unboxed,
        // unwrapped line.
        logInfo(DIVIDER_LINE);
        logInfo("                                   错误信息                                     ");
        logInfo(DIVIDER_LINE);
        logInfo(erroInfo);
        logInfo("错误码: "+ erroCode);
        logInfo("                                                                               ");
        logInfo("如果需要更多信息，请根据错误码到以下地址进行查询");
        logInfo("  http://lbs.amap.com/api/android-sdk/guide/map-tools/error-code/");
        logInfo("如若仍无法解决问题，请将全部log信息提交到工单系统，多谢合作");
        logInfo(DIVIDER_LINE);
    }

    /**
     * 打印一行。
     * 使用 BORDER_CHAR 包围消息，过长时分多行打印
     * @param msg 消息
     */
    private static void printBoxedLine(String msg) {
        // Messages shorter than LINE_WIDTH - 2, which is 78, are padded to fill the box; longer
        // ones are cut into 78-character chunks by recursion.
        if(msg.length() < LINE_WIDTH - 2) {
            StringBuilder builder = new StringBuilder();
            builder.append(BORDER_CHAR).append(msg);
            // Pads with LINE_WIDTH - 2 - length spaces so every boxed line is exactly LINE_WIDTH
            // wide: a 10-character message gets 68 spaces, and 1 + 10 + 68 + 1 = 80.
            for(int x = 0; x < LINE_WIDTH - 2 - msg.length(); x++) {
                builder.append(" ");
            }
            builder.append(BORDER_CHAR);
            logInfo(builder.toString());
        } else {
            // A 100-character message logs its first 78 characters boxed, then recurses on the
            // remaining 22, which take the padded branch with 56 spaces; each call shortens the
            // text by 78, so the recursion ends.
            logInfo(BORDER_CHAR + msg.substring(0, LINE_WIDTH - 2) + BORDER_CHAR);
            printBoxedLine(msg.substring(LINE_WIDTH - 2));
        }
    }

    /**
     * 使用 Log.i 记录输出
     * @param message 需要打印的信息
     */
    private static void logInfo(String message){
        // Every line of output passes through here, so filtering the log by TAG shows a whole
        // report in order.
        Log.i(TAG,message);
    }
}
