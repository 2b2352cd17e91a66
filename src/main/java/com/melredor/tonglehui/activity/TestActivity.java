/*
 * Shows a rules screen by loading a local HTML page into a WebView and then, once that page has
 * loaded, pushing a large block of embedded event markup into it through JavaScript. onCreate sets
 * up the view and JavaScript support, installs a WebViewClient, and then starts the asset load.
 * The client's onPageFinished is the only caller of fillPage, so injection always waits for the
 * page. fillPage makes two page calls in a fixed order: first fillActivityDetail with the markup
 * as a quoted string, then getActivitydetail with a numeric id. Each call uses evaluateJavascript
 * on API 19 and above and a javascript: URL below that, and any result is thrown away. The webView
 * field and the detailHtml string are the state these steps share.
 */
package com.melredor.tonglehui.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.base.BaseActivity;

import org.json.JSONObject;

/**
 * An activity that hosts one WebView and feeds it content that is built into the class, with no
 * network or intent input of its own. It extends BaseActivity, whose showContent and setTitleText
 * are called at the end of onCreate. Its work is split across two moments: onCreate prepares and
 * starts the load, and the page-finished callback does the injection. Because the injected markup
 * lives in instance fields, every instance carries its own copy of these long strings, which are
 * set when the object is constructed.
 */
public class TestActivity extends BaseActivity {

    /**
     * ButterKnife.bind(this) in onCreate assigns this field from the view with this id in the
     * inflated layout, and it stays null until then. It is package-private rather than private
     * because the binder that ButterKnife generates writes the field directly. Both onCreate and
     * fillPage dereference it, so any use before the bind call would throw a NullPointerException.
     */
    @BindView(R.id.web_view)
    WebView webView;

    /**
     * This holds a sample response shaped as {"articleInfo": {...}, "msg": ..., "ret": true}.
     * articleInfo carries the event's id 54, its prices, times, location, a one-item babylist and
     * the long "detail" markup also held in detailHtml. Prices are kept as decimal strings such as
     * "9.90" and "580.00", not as numbers. In this sample, reducePrice "8.90" equals price 9.90
     * minus memberPrice 1.00; nothing in this class computes or checks that. Of its values, only
     * the id 54 also appears in fillPage, where it is written out as a literal.
     */
    private String responseJson = "{\n" +
            "    \"articleInfo\": {\n" +
            "        \"address\": \"示例区示例路100号\",\n" +
            "        \"babylist\": [\n" +
            "            {\n" +
            "                \"activityId\": 0,\n" +
            "                \"age\": \"\",\n" +
            "                \"babyName\": \"123\",\n" +
            "                \"birthDate\": \"1\",\n" +
            "                \"consumerId\": 0,\n" +
            "                \"createTime\": \"\",\n" +
            "                \"headimgurl\": \"http://avatar.example/headimg/132\",\n" +
            "                \"id\": 189,\n" +
            "                \"phone\": \"\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"browse\": 73,\n" +
            "        \"businessId\": 0,\n" +
            "        \"businessImg\": \"\",\n" +
            "        \"businessName\": \"\",\n" +
            "        \"businessPhone\": \"\",\n" +
            "        \"countDown\": 30457784384,\n" +
            "        \"customerService\": \"http://qn.example/activity/erweima.jpg\",\n" +
            "        \"desc\": \"试骑体验仅需9.9元 马术体验仅需380元即可体验骑马的乐趣\",\n" +
            "        \"detail\": \"<section class=\"article135\" style=\"box-sizing: border-box;padding:0 15px;\">\n" +
            "    <section>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <strong><span style=\"color: #ff4c41; font-size: 24px; border-color: initial; border-image: initial; border-radius: 3%;\"><img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/NvFxbRYF_YSx5.jpg\" alt=\"图片.jpg\" style=\"border: 0px none; border-radius: 3px;\"/></span></strong>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; padding-left: 5px; padding-right: 5px; text-align: center; margin-left: 5px; margin-right: 5px;\">\n" +
            "            <br/>\n" +
            "        </p>\n" +
            "        <section class=\"_135editor\" data-tools=\"135编辑器\" data-id=\"92160\" style=\"font-size: 16px; font-family: 微软雅黑; border: 0px none; box-sizing: border-box;\">\n" +
            "            <section class=\"_135editor\" style=\"border: 0px none; padding: 0px; margin: 0px auto; width: 100%; box-sizing: border-box;\" data-width=\"100%\">\n" +
            "                <section style=\"padding: 10px; box-sizing: border-box;\">\n" +
            "                    <section style=\"width: 100%;text-align: center;\" data-width=\"100%\">\n" +
            "                        <section style=\"display: inline-block;\">\n" +
            "                            <section style=\"width: 100%;transform: translateZ(10px);-webkit-transform: translateZ(10px);-moz-transform: translateZ(10px);-ms-transform: translateZ(10px);-o-transform: translateZ(10px);\" data-width=\"100%\">\n" +
            "                                <section style=\"width: 20px;height: 23px;background-image: url(http://image2.135editor.com/cache/remote/aHR0cHM6Ly9tbWJpei5xbG9nby5jbi9tbWJpel9wbmcvdU4xTElhdjdvSmljT1RzODgya2wzUVVKaWNtZnVOVVExaWFXR2pNaWFJdXBvVFlwaWJaNzdyQTBxMFY2cmlhQ0gzWjFwU0lSV2N6N0dJVUlKb09mcDFBVVd1VHcvMD93eF9mbXQ9cG5n);background-size: 100% auto;background-repeat: no-repeat;background-position: center;overflow: hidden;background-color: #fefefe;margin-left: 10px\"></section>\n" +
            "                            </section>\n" +
            "                            <section style=\"display: inline-block; width: auto; border: 1px solid #afd2de; padding: 4px 20px; margin-top: -6px; border-radius: 5px; box-sizing: border-box;\">\n" +
            "                                <p style=\"margin: 0;color: #afd2de;white-space: nowrap;\" class=\"135brush\" data-brushtype=\"text\">\n" +
            "                                    <strong><em style=\"text-align: center; white-space: normal;\"><span style=\"font-size: 14px;\">马术俱乐部</span></em></strong>\n" +
            "                                </p>\n" +
            "                                <section style=\"display: flex;display: -webkit-flex;justify-content: flex-end;-webkit-justify-content: flex-end; \">\n" +
            "                                    <section style=\"display: inline-block;\">\n" +
            "                                        <section style=\"display: flex;display: -webkit-flex;margin-bottom: -5px;margin-top: 7px;\">\n" +
            "                                            <section style=\"width: 10px;height: 1px;background-color: #fefefe;margin-left: auto;\"></section>\n" +
            "                                            <section style=\"width: 6px;height: 1px;background-color: #fefefe;margin-left: 6px;\"></section>\n" +
            "                                        </section>\n" +
            "                                    </section>\n" +
            "                                </section>\n" +
            "                            </section>\n" +
            "                        </section>\n" +
            "                    </section>\n" +
            "                </section>\n" +
            "            </section>\n" +
            "        </section>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 5px; margin-right: 5px;\">\n" +
            "            <br/>\n" +
            "        </p>\n" +
            "        <section class=\"_135editor\" data-tools=\"135编辑器\" data-id=\"89195\" style=\"font-size: 16px; font-family: 微软雅黑; border: 0px none; margin: 0px auto; width: 94%; box-sizing: border-box;\" data-width=\"94%\">\n" +
            "            <section style=\"text-align:left;\">\n" +
            "                <section style=\"display: inline-block; border-radius: 20px; height: 30px; background: #ef7060; padding-left: 2px; padding-right: 5px; line-height: 25px; color: #fefefe; box-sizing: border-box;\">\n" +
            "                    <section style=\"display:flex;\">\n" +
            "                        <p class=\"add-count active\" style=\"width: 24px; height: 24px; border-radius: 100%; background: #fefefe; color: #ef7060; font-size: 18px; text-align: center; margin-top: 3px; margin-right: 5px;\">\n" +
            "                            0<span class=\"autonum\" data-original-title=\"\" title=\"\" data-num=\"2\">1</span>&nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp;\n" +
            "                        </p>\n" +
            "                        <p class=\"135brush\" data-brushtype=\"text\" style=\"font-size:18px;color:#ffffff;padding:0 15px 0 5px;min-width:1em;line-height: 30px;\">\n" +
            "                            活动内容\n" +
            "                        </p>\n" +
            "                    </section>\n" +
            "                </section>\n" +
            "            </section>\n" +
            "        </section>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 25px; margin-right: 25px; text-align: center;\">\n" +
            "            <span style=\"caret-color: red;\">&nbsp; &nbsp; &nbsp;</span>\n" +
            "        </p>\n" +
            "        <section class=\"_135editor\" data-tools=\"135编辑器\" data-id=\"92336\" style=\"font-size: 16px; font-family: 微软雅黑; border: 0px none; box-sizing: border-box;\">\n" +
            "            <section data-role=\"paragraph\" class=\"_135editor\" style=\"border: 0px none; padding: 0px; text-align: center; box-sizing: border-box;\">\n" +
            "                <section style=\"padding: 10px; box-sizing: border-box;\">\n" +
            "                    <section style=\"width: 100%;text-align: center;\" data-width=\"100%\">\n" +
            "                        <section style=\"display:inline-block; width:auto;\">\n" +
            "                            <section style=\"border: 1px solid #ffc089; padding: 5px 18px; font-size: 18px; border-radius: 8px; color: #ffc089; box-sizing: border-box;\">\n" +
            "                                <p style=\"margin:0\" class=\"135brush\" data-brushtype=\"text\">\n" +
            "                                    <span style=\";color: #e36c09;;color: #e36c09; font-size: 17px;\">活动一：试骑体验</span>\n" +
            "                                </p>\n" +
            "                                <p style=\"margin:0\" class=\"135brush\" data-brushtype=\"text\">\n" +
            "                                    <span style=\"font-family: 微软雅黑, &quot;Microsoft YaHei&quot;; font-size: 17px; color: #e36c09;\">原价</span><span style=\";color: #e36c09;;color: #e36c09; font-size: 17px;\"><span style=\"color: #262626; font-family: 微软雅黑, &quot;Microsoft YaHei&quot;;\"><strong><span style=\"color: #ff0000;\">¥</span></strong></span><span style=\"font-family: 微软雅黑, &quot;Microsoft YaHei&quot;; text-decoration: line-through; font-size: 24px; color: #ff0000;\"><strong>59</strong></span></span><span style=\"color: #e36c09; font-family: 微软雅黑, &quot;Microsoft YaHei&quot;; font-size: 17px;\">元，</span><span style=\"font-size: 17px; font-family: 微软雅黑, &quot;Microsoft YaHei&quot;; color: #e36c09;\">现价</span><span style=\"font-size: 17px; color: #262626; font-family: 微软雅黑, &quot;Microsoft YaHei&quot;;\"><strong><span style=\"color: #ff0000;\">¥</span><span style=\"color: #ff0000; font-size: 24px;\">9.9</span></strong><span style=\"font-size: 17px; font-family: 微软雅黑, &quot;Microsoft YaHei&quot;; color: #e36c09;\">元</span></span><span style=\"color: #e36c09; font-size: 17px;\">&nbsp;</span>\n" +
            "                                </p>\n" +
            "                            </section>\n" +
            "                        </section>\n" +
            "                    </section>\n" +
            "                </section>\n" +
            "            </section>\n" +
            "        </section>\n" +
            "        <section class=\"_editor\" style=\"font-family: 微软雅黑; border: 0px none; opacity: 1; margin-right: auto; margin-left: auto; width: 97%; text-align: center; box-sizing: border-box;\" data-width=\"97%\">\n" +
            "            <p style=\"font-size: 16px; margin-left: 15px; margin-right: 15px; text-align: center;\">\n" +
            "                <span style=\"font-family: 微软雅黑, sans-serif; color: #E36C09; font-size: 13px;\">英式马术讲解（十分钟）</span>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                <br/>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; margin-left: 15px; margin-right: 15px; text-align: center;\">\n" +
            "                <span style=\"color: #E36C09; font-family: 微软雅黑, sans-serif; font-size: 13px;\">参观马场（二十分钟）</span>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                <br/>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; margin-left: 15px; margin-right: 15px; text-align: center;\">\n" +
            "                <span style=\"font-family: 微软雅黑, sans-serif; color: #E36C09; font-size: 13px;\">马背体验（五到十分钟）</span>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                <br/>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; margin-left: 15px; margin-right: 15px; text-align: left;\">\n" +
            "                <span style=\"color: #E36C09; font-size: 14px;\">注：没有基础的小朋友可以来听老师讲解试骑一下哦</span>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; margin-left: 15px; margin-right: 15px; text-align: left;\">\n" +
            "                <br/>\n" +
            "            </p>\n" +
            "            <section data-role=\"paragraph\" class=\"_135editor\" style=\"text-align: center; border: 0px none;\">\n" +
            "                <section style=\"padding: 10px;\">\n" +
            "                    <section style=\"width: 100%;\" data-width=\"100%\">\n" +
            "                        <section style=\"display:inline-block; width:auto;\">\n" +
            "                            <section style=\"border: 1px solid #ffc089; padding: 5px 18px; font-size: 18px; border-radius: 8px; color: #ffc089;\">\n" +
            "                                <p class=\"135brush\" data-brushtype=\"text\">\n" +
            "                                    <span style=\";color: #e36c09;;color: #e36c09; font-size: 17px;\">活动二：马术体验&nbsp;</span>\n" +
            "                                </p>\n" +
            "                                <p class=\"135brush\" data-brushtype=\"text\">\n" +
            "                                    <span style=\"font-family: 微软雅黑, &quot;Microsoft YaHei&quot;; font-size: 17px; color: #e36c09;\">原价</span><span style=\";color: #e36c09;;color: #e36c09; font-size: 17px;\"><span style=\"color: #262626; font-family: 微软雅黑, &quot;Microsoft YaHei&quot;;\"><strong><span style=\"color: #ff0000;\">¥</span></strong><span style=\"font-family: 微软雅黑, &quot;Microsoft YaHei&quot;; text-decoration: line-through; font-size: 24px; color: #ff0000;\"><strong>580</strong></span><span style=\"font-size: 17px; font-family: 微软雅黑, &quot;Microsoft YaHei&quot;; color: #e36c09;\">元，现价</span> <strong><span style=\"font-size: 24px; color: #ff0000;\">¥380</span></strong><span style=\"font-size: 17px; font-family: 微软雅黑, &quot;Microsoft YaHei&quot;; color: #e36c09;\">元</span>&nbsp;&nbsp;</span>&nbsp;</span>\n" +
            "                                </p>\n" +
            "                            </section>\n" +
            "                        </section>\n" +
            "                    </section>\n" +
            "                </section>\n" +
            "            </section>\n" +
            "            <p style=\"font-size: 16px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                <br/>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                <span style=\"color: #E36C09;\">骑马 （45分钟）</span>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                <br/>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; margin-left: 15px; margin-right: 15px; text-align: left;\">\n" +
            "                <span style=\"color: #E36C09; font-size: 14px;\">注：有基础的小朋友可以畅快骑马了哦</span>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; margin-left: 15px; margin-right: 15px; text-align: left;\">\n" +
            "                <br/>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; text-align: left; padding-left: 5px; padding-right: 5px; margin-top: 5px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                <span style=\"font-size: 15px;\"><strong><strong style=\"white-space: normal;\">有效期限：</strong><span style=\"color: #7F7F7F;\"></span></strong><span style=\"color: #7F7F7F;\">2018年9月1日-2019年9月1日</span></span>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; text-align: left; padding-left: 5px; padding-right: 5px; margin-top: 5px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                <span style=\"color: #000000;\"><strong><span style=\"color:#7f7f7f\"><span style=\"font-size: 15px;\">活动时间</span></span></strong></span><span style=\"color:#7f7f7f\"><span style=\"font-size: 15px; color: #000000;\">：</span><span style=\"font-family: 微软雅黑, sans-serif;\">每周二—周日（上午9:00-12:00 下午13:00-18:00）</span></span>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; text-align: left; padding-left: 5px; padding-right: 5px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                <span style=\"font-size: 15px;\"><strong>适用年龄：<span style=\"color: #7F7F7F;\"></span></strong><span style=\"color: #7F7F7F;\">3-18岁</span></span>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; text-align: left; padding-left: 5px; padding-right: 5px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                <span style=\"font-size: 15px;\"><strong><span style=\"caret-color: red;\">注意事项：</span></strong><span style=\"caret-color: red; color: #7F7F7F;\">仅限非会员购买，每组家庭只可购买一次</span>&nbsp;</span>\n" +
            "            </p>\n" +
            "            <section class=\"_135editor\" data-tools=\"135编辑器\" data-id=\"93145\" style=\"font-size: 16px; border: 0px none; margin: 0px auto; width: 98%; box-sizing: border-box; text-align: left;\" data-width=\"98%\">\n" +
            "                <section style=\"display: flex;z-index: 2;margin-top: 30px;margin-left:-7px;\">\n" +
            "                    <section style=\"display: flex; z-index: 2; width: 17px; height: 17px; border: 1px solid #76d7f5; border-radius: 50%; background-color: #ffffff; padding: 1px; box-sizing: border-box;\">\n" +
            "                        <img src=\"http://image2.135editor.com/cache/remote/aHR0cHM6Ly9tbWJpei5xbG9nby5jbi9tbWJpel9wbmcvbGRGYUJOU2t2SGlhZnIyTUxzRjB0bzVqcXhaNnlwMmdmNUpHYkF6NzdIRHFtNVdWMVByb1Y4aWNnWWZlS1dmcXdpYWFlWlB1WmxTak1qZklGN3Z5MkRtNXcvMA==\" alt=\"\" style=\"border: 0px none; border-radius: 3px;\" data-width=\"70%\"/>\n" +
            "                    </section>\n" +
            "                </section>\n" +
            "                <section style=\"border: 1px solid #76d7f5; font-size: 14px; letter-spacing: 1.5px; color: #3f3f3f; padding: 10px 1em; margin-top: -32px; text-align: justify; box-sizing: border-box;\" class=\"135brush\">\n" +
            "                    <p style=\"text-align: center; margin-left: 15px; margin-right: 15px;\">\n" +
            "                        <span style=\"color: #00b0f0;\">注意给孩子穿长裤运动鞋</span>\n" +
            "                    </p>\n" +
            "                </section>\n" +
            "            </section>\n" +
            "            <p style=\"font-size: 16px; text-align: left; padding-left: 5px; padding-right: 5px; margin-left: 10px; margin-right: 10px;\">\n" +
            "                <span style=\"font-size: 15px; text-align: left; color: #0C0C0C;\"><strong>门店地址：</strong></span><span style=\"font-size: 15px; text-align: left; color: #7F7F7F;\">示例区示例路100号</span><br/>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; text-align: left; margin-left: 15px; margin-right: 15px;\">\n" +
            "                <span style=\"font-size: 15px;\"><strong>使用方法：</strong><span style=\"color: #7F7F7F;\">下单成功后，1-3个工作日之内，老师将与您联系上<span style=\"color: #7F7F7F; font-size: 15px;\">课时间。&nbsp;有任何问题可点击上方联系客服，或者在最下方留言</span>咨询即可。</span></span>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; text-align: left; margin-left: 15px; margin-right: 15px;\">\n" +
            "                <span style=\"font-size: 15px; color: #7F7F7F;\">&nbsp;&nbsp; &nbsp;</span><span style=\"caret-color: red; color: #7F7F7F;\">&nbsp;</span><span style=\"caret-color: red;\">&nbsp;&nbsp;</span>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; text-align: left; margin-left: 15px; margin-right: 15px;\">\n" +
            "                <img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/reQ8fQXR_MFpu.jpg\" alt=\"看看.jpg\" style=\"border: 0px none; border-radius: 3px;\"/>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; margin-left: 10px; margin-right: 10px;\">\n" +
            "                <br/>\n" +
            "            </p>\n" +
            "            <section class=\"_135editor\" data-tools=\"135编辑器\" data-id=\"89195\" style=\"font-size: 16px; border: 0px none; margin: 0px auto; width: 98%; box-sizing: border-box;\" data-width=\"98%\">\n" +
            "                <section style=\"text-align:left;\">\n" +
            "                    <section style=\"display: inline-block; border-radius: 20px; height: 30px; background: #ef7060; padding-left: 2px; padding-right: 5px; line-height: 25px; color: #fefefe; box-sizing: border-box;\">\n" +
            "                        <section style=\"display:flex;\">\n" +
            "                            <p class=\"add-count active\" style=\"width: 24px; height: 24px; border-radius: 100%; background: #fefefe; color: #ef7060; font-size: 18px; text-align: center; margin-top: 3px; margin-right: 5px;\">\n" +
            "                                0<span class=\"autonum\" data-original-title=\"\" title=\"\" data-num=\"4\">2</span>\n" +
            " &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp;\n" +
            "                            </p>\n" +
            "                            <p style=\"font-size: 18px; color: #ffffff; padding: 0px 15px 0px 5px; min-width: 1em; line-height: 30px; margin-bottom: 10px;\">\n" +
            "                                活动介绍\n" +
            "                            </p>\n" +
            "                        </section>\n" +
            "                    </section>\n" +
            "                </section>\n" +
            "            </section>\n" +
            "        </section>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-top: 15px; text-align: left; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/z4mhQzJP_cfFa.jpg\" alt=\"33.jpg\" style=\"border: 0px none; border-radius: 3px;\"/>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-top: 15px; text-align: left; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <span style=\"font-family: 微软雅黑, sans-serif; font-size: 15px; color: #000000;\">体验详情：</span><span style=\"color: #7F7F7F; font-family: 微软雅黑, sans-serif; font-size: 15px;\">马场营业时间早8点到晚6点，报名后马场工作人员会与您联系确定体验时间，在预约当日，请按预约时间自驾至马场。</span>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin: 10px 15px 15px; text-align: left;\">\n" +
            "            <img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/Sdvj6ehb_H9gz.jpg\" alt=\"微信图片_20180902220237.jpg\" style=\"border: 0px none; border-radius: 3px;\"/><img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/5mmwyKav_cTFD.jpg\" alt=\"微信图片_20180902220419.jpg\" style=\"border: 0px none; border-radius: 3px;\"/>\n" +
            "        </p>\n" +
            "        <section class=\"_135editor\" data-tools=\"135编辑器\" data-id=\"91796\" style=\"border: 0px none;\"></section>\n" +
            "        <section class=\"_135editor\" data-tools=\"135编辑器\" data-id=\"93483\" style=\"border: 0px none;\">\n" +
            "            <section style=\"margin:5px;\">\n" +
            "                <section style=\"width: 30px; height: 30px;border: 1px solid #f5415f;border-radius: 50%;margin: 0 auto;text-align:center;line-height:30px;background:#ffffff;transform: rotate(0deg);-webkit-transform: rotate(0deg);-moz-transform: rotate(0deg);-o-transform: rotate(0deg);\">\n" +
            "                    <p>\n" +
            "                        1<br/>\n" +
            "                    </p>\n" +
            "                </section>\n" +
            "                <section style=\"color: 3f3f3f;font-size: 14px;padding: 5px 20px;border: 1px solid #f5415f;border-radius: 10px;box-shadow:3px 3px 0px #f5415f;padding:1em 0.8em;text-align:justify;margin-top:-15px;\" class=\"135brush\">\n" +
            "                    <p style=\"margin-left: 15px; margin-right: 15px;\">\n" +
            "                        <span style=\"font-size: 15px; color: #7f7f7f;\">1.到达马场后，先由工作人员在休息区向小朋友及家长介绍注意事项</span>\n" +
            "                    </p>\n" +
            "                </section>\n" +
            "            </section>\n" +
            "        </section>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 10px; margin-right: 10px; text-align: left;\">\n" +
            "            <br/>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; text-align: left; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <span style=\"font-size: 15px;\"><strong><span style=\"color: #FF0000;\">注意事项</span></strong><span style=\"color: #FF0000;\">：不要大声喧哗与跑闹追逐，不要站在马屁股后面，保证3m以上距离，不要自己喂马，要专人陪同，不要自己进入马场，不要自己进入场地，家长请看管好自己的小孩</span></span>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 10px; margin-right: 10px; text-align: left;\">\n" +
            "            <br/>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-top: 10px; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/XJPBqJXH_x7Wj.jpg\" alt=\"来来来.jpg\" style=\"border: 0px none; border-radius: 3px;\"/>\n" +
            "        </p>\n" +
            "        <section class=\"_135editor\" data-tools=\"135编辑器\" data-id=\"93483\" style=\"border: 0px none;\">\n" +
            "            <section style=\"margin:5px;\">\n" +
            "                <section style=\"width: 30px; height: 30px;border: 1px solid #f5415f;border-radius: 50%;margin: 0 auto;text-align:center;line-height:30px;background:#ffffff;transform: rotate(0deg);-webkit-transform: rotate(0deg);-moz-transform: rotate(0deg);-o-transform: rotate(0deg);\">\n" +
            "                    <p>\n" +
            "                        2\n" +
            "                    </p>\n" +
            "                </section>\n" +
            "                <section style=\"color: 3f3f3f;font-size: 14px;padding: 5px 20px;border: 1px solid #f5415f;border-radius: 10px;box-shadow:3px 3px 0px #f5415f;padding:1em 0.8em;text-align:justify;margin-top:-15px;\" class=\"135brush\">\n" +
            "                    <p>\n" +
            "                        <span style=\"font-size: 15px; color: #7f7f7f;\">2.马厩参观，让小朋友们先喂喂马，看看马儿洗澡。建议在家里提前准备些胡萝卜或苹果带过去，马儿会很喜欢，建议让小朋友多喂喂马，可以消除对马的恐惧心理。</span>\n" +
            "                    </p>\n" +
            "                </section>\n" +
            "            </section>\n" +
            "        </section>\n" +
            "        <p style=\"text-align: left; line-height: 26px; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <br/>\n" +
            "        </p>\n" +
            "        <p style=\"line-height: 26px; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <span style=\"font-size: 16px;font-family: 微软雅黑, sans-serif\"><img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/dG22JLkp_b2KL.jpg\" alt=\"dd.jpg\" style=\"border: 0px none; border-radius: 3px;\"/></span>\n" +
            "        </p>\n" +
            "        <p style=\"line-height: 26px; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <span style=\"font-size: 16px;font-family: 微软雅黑, sans-serif\"><img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/IJ2LyaLS_gvQE.jpg\" alt=\"jj.jpg\" style=\"border: 0px none; border-radius: 3px;\"/></span>\n" +
            "        </p>\n" +
            "        <p style=\"line-height: 26px; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <span style=\"font-size: 16px;font-family: 微软雅黑, sans-serif\"><img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/N3seeLwA_LTvg.jpg\" alt=\"微信图片_20180902220407.jpg\" style=\"border: 0px none; border-radius: 3px;\"/></span>\n" +
            "        </p>\n" +
            "        <p style=\"line-height: 26px; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <br/>\n" +
            "        </p>\n" +
            "        <section class=\"_135editor\" data-tools=\"135编辑器\" data-id=\"93483\" style=\"border: 0px none;\">\n" +
            "            <section style=\"margin:5px;\">\n" +
            "                <section style=\"width: 30px; height: 30px;border: 1px solid #f5415f;border-radius: 50%;margin: 0 auto;text-align:center;line-height:30px;background:#ffffff;transform: rotate(0deg);-webkit-transform: rotate(0deg);-moz-transform: rotate(0deg);-o-transform: rotate(0deg);\">\n" +
            "                    <p>\n" +
            "                        3\n" +
            "                    </p>\n" +
            "                </section>\n" +
            "                <section style=\"color: 3f3f3f;font-size: 14px;padding: 5px 20px;border: 1px solid #f5415f;border-radius: 10px;box-shadow:3px 3px 0px #f5415f;padding:1em 0.8em;text-align:justify;margin-top:-15px;\" class=\"135brush\">\n" +
            "                    <p>\n" +
            "                        <span style=\"color: #7f7f7f;\">3.试骑，由于马场每天还要正常接待会员，因此试骑可能要稍稍等待一会，等马儿或教练都有空闲时间，等待时候可以先看看会员们的练习，有些资深会员的马术练习还是很精彩的。</span>\n" +
            "                    </p>\n" +
            "                </section>\n" +
            "            </section>\n" +
            "        </section>\n" +
            "        <p style=\"line-height: 26px; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <br/>\n" +
            "        </p>\n" +
            "        <section data-role=\"paragraph\" class=\"_135editor\" style=\"font-size: 16px; border: 0px none; box-sizing: border-box;\">\n" +
            "            <p>\n" +
            "                <img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/WIUmjEse_XXEz.jpg\" alt=\"ss.jpg\" style=\"border: 0px none; border-radius: 3px;\"/>\n" +
            "            </p>\n" +
            "            <p>\n" +
            "                <img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/OjgRrXzA_s4GA.jpg\" alt=\"55.jpg\" style=\"border: 0px none; border-radius: 3px;\"/>\n" +
            "            </p>\n" +
            "            <p>\n" +
            "                <br/>\n" +
            "            </p>\n" +
            "        </section>\n" +
            "        <section class=\"_135editor\" data-tools=\"135编辑器\" data-id=\"89195\" style=\"font-size: 16px; font-family: 微软雅黑; border: 0px none; margin: 0px auto; width: 96%; box-sizing: border-box;\" data-width=\"96%\">\n" +
            "            <section style=\"text-align:left;\">\n" +
            "                <section style=\"display: inline-block; border-radius: 20px; height: 30px; background: #ef7060; padding-left: 2px; padding-right: 5px; line-height: 25px; color: #fefefe; box-sizing: border-box;\">\n" +
            "                    <section style=\"display:flex;\">\n" +
            "                        <p class=\"add-count active\" style=\"width: 24px; height: 24px; border-radius: 100%; background: #fefefe; color: #ef7060; font-size: 18px; text-align: center; margin-top: 3px; margin-right: 5px;\">\n" +
            "                            0<span class=\"autonum\" data-original-title=\"\" title=\"\">3</span>\n" +
            "                        </p>\n" +
            "                        <p class=\"135brush\" data-brushtype=\"text\" style=\"font-size:18px;color:#ffffff;padding:0 15px 0 5px;min-width:1em;line-height: 30px;\">\n" +
            "                            马术介绍\n" +
            "                        </p>\n" +
            "                    </section>\n" +
            "                </section>\n" +
            "            </section>\n" +
            "        </section>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 15px; margin-right: 15px; text-align: center;\">\n" +
            "            <br/>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/Hfrw9khB_ukz6.jpg\" alt=\"rr.jpg\" style=\"border: 0px none; border-radius: 3px;\"/>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/S8H2Rt9D_LHt9.jpg\" alt=\"44.jpg\" style=\"border: 0px none; border-radius: 3px;\"/>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <br/>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 15px; margin-right: 15px; text-align: left;\">\n" +
            "            <span style=\"font-family: 微软雅黑, sans-serif; font-size: 15px; color: #7F7F7F;\">现在国内流行的“不要让孩子输在起跑线上”的理念，很容易让孩子常常处在竞争的排行榜上，这种压力并不一定有利于孩子的健康成长。或许，可以尝试带着孩子体验一下马术文化，其中的奥妙相信不难破解。</span>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 15px; margin-right: 15px; text-align: left;\">\n" +
            "            <br/>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 15px; margin-right: 15px; text-align: left;\">\n" +
            "            <span style=\"font-family: 微软雅黑, sans-serif; font-size: 15px; color: #7F7F7F;\"><img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/gY8ZOA5Y_q4Mc.jpg\" alt=\"kk.jpg\" style=\"border: 0px none; border-radius: 3px;\"/></span>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 15px; margin-right: 15px; text-align: left;\">\n" +
            "            <span style=\"font-family: 微软雅黑, sans-serif; font-size: 15px; color: #7F7F7F;\"><img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/NcnYM4br_dSdw.jpg\" alt=\"66.jpg\" style=\"border: 0px none; border-radius: 3px;\"/></span>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; text-align: left; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <span style=\"font-family: 微软雅黑, sans-serif; font-size: 15px; color: #7F7F7F;\"><img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/Jdn7X72Y_sbq8.jpg\" alt=\"77.jpg\" style=\"border: 0px none; border-radius: 3px;\"/></span>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <br/>\n" +
            "        </p>\n" +
            "        <section class=\"_135editor\" data-tools=\"135编辑器\" data-id=\"93204\" style=\"border: 0px none;\">\n" +
            "            <section>\n" +
            "                <p style=\"margin-left: 15px; margin-right: 15px;\">\n" +
            "                    <img src=\"http://image2.135editor.com/cache/remote/aHR0cHM6Ly9tbWJpei5xbG9nby5jbi9tbWJpel9wbmcvbGRGYUJOU2t2SGdnaWJxY2liRkVxNlo2VUEwa3dXZXVPSThkeW9EMDNVcHBPNXNwYXh0ZEJwc0RsT25HeldGRkk4Y2t6V2w2cG9ZYlBsaWM0Q285YWthbVEvMA==\" alt=\"\" style=\"border: 0px none; border-radius: 3px;\" data-width=\"100%\"/>\n" +
            "                </p>\n" +
            "                <section style=\"font-size: 14px;color: #3f3f3f;letter-spacing: 1.5px;line-height: 1.75em;padding: 0.3em 0.8em;text-align: justify;\" class=\"135brush\">\n" +
            "                    <p style=\"text-align: center; line-height: 26px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                        <strong><span style=\"font-size:16px;font-family:&quot;微软雅黑&quot;,sans-serif;color:red\">骑马十分钟，相当于按摩一万次</span></strong>\n" +
            "                    </p>\n" +
            "                    <p style=\"line-height: 26px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                        <span style=\"font-family: 微软雅黑, sans-serif; font-size: 15px; color: #7f7f7f;\">1、可自然消耗身体多余热量，兼具运动健身及瘦身之功效。</span>\n" +
            "                    </p>\n" +
            "                    <p style=\"line-height: 26px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                        <span style=\"font-family: 微软雅黑, sans-serif; font-size: 15px; color: #7f7f7f;\"><br/> 2、具有消除小腹赘肉、美化臀部曲线及塑造纤细小腿之特殊作用。</span>\n" +
            "                    </p>\n" +
            "                    <p style=\"line-height: 26px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                        <span style=\"font-family: 微软雅黑, sans-serif; font-size: 15px; color: #7f7f7f;\"><br/> 3、是一项结合力与美的运动，可训练平衡性、韵律感及柔软度。</span>\n" +
            "                    </p>\n" +
            "                    <p style=\"line-height: 26px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                        <span style=\"font-family: 微软雅黑, sans-serif; font-size: 15px; color: #7f7f7f;\"><br/> 4、对肌肉肢体伤残者具有复健医疗的功用。</span>\n" +
            "                    </p>\n" +
            "                    <p style=\"line-height: 26px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                        <span style=\"font-family: 微软雅黑, sans-serif; font-size: 15px; color: #7f7f7f;\"><br/> 5、以技巧及体型而言，在亚奥运比赛项目中，东方人较占优势。</span>\n" +
            "                    </p>\n" +
            "                    <p style=\"line-height: 26px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                        <span style=\"font-family: 微软雅黑, sans-serif; font-size: 15px; color: #7f7f7f;\"><br/> 6、涵盖的年龄层相当广泛，自三岁至七十岁均适合，是属于全家人的运动。</span>\n" +
            "                    </p>\n" +
            "                    <p style=\"line-height: 26px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                        <span style=\"font-family: 微软雅黑, sans-serif; font-size: 15px; color: #7f7f7f;\"><br/> 7、无性别区分，男女皆宜，乃女性较男性占优势之运动。</span>\n" +
            "                    </p>\n" +
            "                    <p style=\"line-height: 26px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                        <span style=\"font-family: 微软雅黑, sans-serif; font-size: 15px; color: #7f7f7f;\"><br/> 8、集合运动 、休闲、宠物及交谊于一体的活动。</span>\n" +
            "                    </p>\n" +
            "                    <p>\n" +
            "                        <br/>\n" +
            "                    </p>\n" +
            "                </section>\n" +
            "                <p style=\"margin-left: 15px; margin-right: 15px;\">\n" +
            "                    <img src=\"http://image2.135editor.com/cache/remote/aHR0cHM6Ly9tbWJpei5xbG9nby5jbi9tbWJpel9wbmcvbGRGYUJOU2t2SGdnaWJxY2liRkVxNlo2VUEwa3dXZXVPSWw1Y3hXUTRlelZqWUZqdWhmSHY4Y2NyZFRWSWdoNUZWS0FPWG94SXU0YXhpY2wyQTliV2lhV0RBLzA=\" alt=\"\" style=\"border: 0px none; border-radius: 3px;\" data-width=\"100%\"/>\n" +
            "                </p>\n" +
            "            </section>\n" +
            "        </section>\n" +
            "        <p style=\"text-align: center;line-height: 26px\">\n" +
            "            <br/>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; text-align: center; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/hFYzE8Ra_PUZP.jpg\" alt=\"oo.jpg\" style=\"border: 0px none; border-radius: 3px;\"/>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <br/>\n" +
            "        </p>\n" +
            "        <section class=\"_135editor\" data-tools=\"135编辑器\" data-id=\"92853\" style=\"border: 0px none;\">\n" +
            "            <section style=\"text-align:left;display: flex;justify-content: flex-start;margin-bottom: -6px;margin-left: 0.6em;\">\n" +
            "                <section style=\"width: 30px;\">\n" +
            "                    <img style=\"border: 0px none; border-radius: 3px;\" src=\"http://image2.135editor.com/cache/remote/aHR0cHM6Ly9tbWJpei5xbG9nby5jbi9tbWJpel9wbmcvWVV5WjdBT0wzb213eDlSTTFybW9NYmljZ0JvUWc0bm56OHNZTnFNNUUzOWdBWUJSS0JHdTI3MkhWWmVlZXQ0b2Q3M0JSRHlpY3M3YlBsQ0czVE10ZjhKQS8w\" data-width=\"100%\"/>\n" +
            "                </section>\n" +
            "                <section style=\"width:5em;\">\n" +
            "                    <img style=\"border: 0px none; border-radius: 3px;\" src=\"http://image2.135editor.com/cache/remote/aHR0cHM6Ly9tbWJpei5xbG9nby5jbi9tbWJpel9wbmcvWVV5WjdBT0wzb213eDlSTTFybW9NYmljZ0JvUWc0bm56cUxXQ29GV0MyRDhoOXh1R0kzSnNtVXNDY3pkaWNnVGljd0w3bFlPYUZGTFlwSlc3Y3lieTdFZVEvMA==\" data-width=\"100%\"/>\n" +
            "                </section>\n" +
            "            </section>\n" +
            "            <section style=\"padding:10px;background:#f1fcfd;border-radius:10px;color: #3f3e3f;\">\n" +
            "                <section class=\"135brush\" style=\"font-size: 14px;text-align: justify;letter-spacing: 1.5px;line-height: 1.75em;padding: 1em 0.2em;\">\n" +
            "                    <p style=\"text-indent: 40px; line-height: 26px; vertical-align: baseline; text-align: left; margin-left: 15px; margin-right: 15px;\">\n" +
            "                        <span style=\"font-size: 15px; color: #7f7f7f;\">&nbsp;<strong><span style=\"font-size: 15px; font-family: 宋体;\">温馨提示：</span></strong><br/> &nbsp;&nbsp;&nbsp;&nbsp;1<span style=\"font-size: 15px; font-family: 宋体;\">、任何疑问请咨询工作人员；</span><br/> &nbsp;&nbsp;&nbsp;&nbsp;2<span style=\"font-size: 15px; font-family: 宋体;\">、请务必提前</span>24<span style=\"font-size: 15px; font-family: 宋体;\">小时预约上课，预约电话</span><strong>:</strong><br/> &nbsp;&nbsp;&nbsp;&nbsp;3<span style=\"font-size: 15px; font-family: 宋体;\">、活动方只是提供活动服务，但不包括看护孩子；</span><br/> &nbsp;&nbsp;&nbsp;&nbsp;4<span style=\"font-size: 15px; font-family: 宋体;\">、请您在活动现场看护好自己的宝宝，做好第一监护人的职责；</span><br/> &nbsp;&nbsp;&nbsp;&nbsp;5<span style=\"font-size: 15px; font-family: 宋体;\">、您在活动中如遇特殊情况请一定要第一时间与工作人员沟通；</span><br/> &nbsp;&nbsp;&nbsp;&nbsp;6<span style=\"font-size: 15px; font-family: 宋体;\">、敬请您认真阅读以上详细内容，并预祝您和孩子上课愉快顺利！</span><br/>&nbsp; &nbsp; &nbsp;</span>\n" +
            "                    </p>\n" +
            "                    <p>\n" +
            "                        <br/>\n" +
            "                    </p>\n" +
            "                </section>\n" +
            "            </section>\n" +
            "            <section style=\"text-align:right;margin-top: -26px;margin-right: 1.5em;\">\n" +
            "                <section style=\"display: inline-block;width: 30px;\">\n" +
            "                    <img style=\"border: 0px none; border-radius: 3px;\" src=\"http://image2.135editor.com/cache/remote/aHR0cHM6Ly9tbWJpei5xbG9nby5jbi9tbWJpel9wbmcvWVV5WjdBT0wzb213eDlSTTFybW9NYmljZ0JvUWc0bm56NTMxSlpPSGhTU3VCbnJwcGdtN3NRSXB1eXkyVFZkVWxkaWNCS1p3dUVpY0ZhdDg5d0VGM21LTncvMA==\" data-width=\"100%\"/>\n" +
            "                </section>\n" +
            "            </section>\n" +
            "        </section>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <br/>\n" +
            "        </p>\n" +
            "        <section class=\"_135editor\" data-tools=\"135编辑器\" data-id=\"93454\" style=\"border: 0px none;\">\n" +
            "            <section style=\"display:flex;border:1px solid #5f5f5e;box-shadow: 3px 3px 0px #ffc600;border-radius:10px;margin-bottom:5px;margin-right:5px;\">\n" +
            "                <section style=\"margin-top:14px;margin-left:10px;width:10%;\" data-width=\"10%\">\n" +
            "                    <img src=\"http://image2.135editor.com/cache/remote/aHR0cHM6Ly9tbWJpei5xbG9nby5jbi9tbWJpel9wbmcvbGRGYUJOU2t2SGhmUmVpYlZyZktneE45N3FjRngzTFZ2SG1mVFlVMDY1UDJHTlZDOEZoVGgxMjNOeU1qY2ljSmlhSzZYdDJBalRRSVgwcHMzaWFVaWFOVlJpYlEvMA==\" style=\"border: 0px none; border-radius: 3px;\" alt=\"\" data-width=\"100%\"/>\n" +
            "                </section>\n" +
            "                <section style=\"width:90%;font-size: 14px;color: #3f3f3f;letter-spacing: 1.5px;padding: 1em 0.8em;display:inlne-block;text-align:justify;\" data-width=\"90%\">\n" +
            "                    <section class=\"135brush\">\n" +
            "                        <p style=\"line-height: 26px\">\n" +
            "                            <span style=\"font-size: 15px;\"><strong><span style=\"font-family: 微软雅黑, sans-serif; color: #ff4c40;\">喜欢骑马的小骑士们，快来参加啦！！&nbsp;&nbsp; </span></strong></span>\n" +
            "                        </p>\n" +
            "                        <p style=\"line-height: 26px\">\n" +
            "                            <span style=\"font-family: 微软雅黑, sans-serif; color: #ff4c40; font-size: 15px;\">专业的青少年英式马术培训学校、学习马术知识、参加马术活动、体验马术运动、英式马术课程。</span>\n" +
            "                        </p>\n" +
            "                    </section>\n" +
            "                </section>\n" +
            "            </section>\n" +
            "        </section>\n" +
            "        <section class=\"_135editor\" data-tools=\"135编辑器\" data-id=\"90847\" style=\"border: 0px none;\">\n" +
            "            <section style=\"width:100%;\" data-width=\"100%\">\n" +
            "                <section style=\"width:120px; margin:0 auto;\">\n" +
            "                    <section class=\"_135editor\" data-tools=\"135编辑器\" data-id=\"90846\" style=\"border: 0px none;\">\n" +
            "                        <p style=\"width:120px;margin:0 auto;\">\n" +
            "                            <br/>\n" +
            "                        </p>\n" +
            "                    </section>\n" +
            "                </section>\n" +
            "            </section>\n" +
            "        </section>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-bottom: 10px; margin-left: 10px; margin-right: 10px;\">\n" +
            "            <br/>\n" +
            "        </p>\n" +
            "    </section>\n" +
            "</section>\",\n" +
            "        \"distance\": \"\",\n" +
            "        \"endTime\": \"2019-09-01 00:00:00\",\n" +
            "        \"expirationDate\": \"2018.09.06-2019.09.01\",\n" +
            "        \"id\": 54,\n" +
            "        \"introduce\": \"\",\n" +
            "        \"jointMerchant\": \"\",\n" +
            "        \"latitude\": \"40.076184\",\n" +
            "        \"longitude\": \"116.528033\",\n" +
            "        \"memberPrice\": \"1.00\",\n" +
            "        \"memberPrice2\": \"280.00\",\n" +
            "        \"name\": \"马术俱乐部 特价体验课\",\n" +
            "        \"originalPrice\": \"580.00\",\n" +
            "        \"overdue\": 0,\n" +
            "        \"payType\": 1,\n" +
            "        \"payment\": \"报名后1-3个工作日机构老师将会电话与您预约体验课程\",\n" +
            "        \"phone\": \"\",\n" +
            "        \"price\": \"9.90\",\n" +
            "        \"price2\": \"380.00\",\n" +
            "        \"reducePrice\": \"8.90\",\n" +
            "        \"sale\": 0,\n" +
            "        \"share\": 0,\n" +
            "        \"startTime\": \"2018-09-06 00:00:00\",\n" +
            "        \"status\": 0,\n" +
            "        \"title1\": \"试骑体验\",\n" +
            "        \"title2\": \"特价骑马课包\",\n" +
            "        \"trialAge\": \"3-18岁\",\n" +
            "        \"type\": 4,\n" +
            "        \"unionBusiness\": \"\",\n" +
            "        \"unionBusinessList\": [],\n" +
            "        \"url\": \"http://cdn.example/activity/722405597363017733.jpg\",\n" +
            "        \"weight\": 0\n" +
            "    },\n" +
            "    \"msg\": \"请求成功\",\n" +
            "    \"ret\": true\n" +
            "}";

    /**
     * This is the markup that fillPage receives and hands to the page's fillActivityDetail as a
     * single JavaScript string argument. It is a fragment made of nested section, p, span and img
     * elements with inline styles, not a full document and not JSON. It is full of double quotes
     * and embedded newlines, which is why fillPage wraps it with JSONObject.quote instead of
     * pasting it into the script. Without that step the first quote would close the script string
     * and break the call. The field is set when the object is constructed, before onCreate, so it
     * is ready by the time onPageFinished reads it.
     */
    String detailHtml = "<section class=\"article135\" style=\"box-sizing: border-box;padding:0 15px;\">\n" +
            "    <section>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <strong><span style=\"color: #ff4c41; font-size: 24px; border-color: initial; border-image: initial; border-radius: 3%;\"><img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/NvFxbRYF_YSx5.jpg\" alt=\"图片.jpg\" style=\"border: 0px none; border-radius: 3px;\"/></span></strong>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; padding-left: 5px; padding-right: 5px; text-align: center; margin-left: 5px; margin-right: 5px;\">\n" +
            "            <br/>\n" +
            "        </p>\n" +
            "        <section class=\"_135editor\" data-tools=\"135编辑器\" data-id=\"92160\" style=\"font-size: 16px; font-family: 微软雅黑; border: 0px none; box-sizing: border-box;\">\n" +
            "            <section class=\"_135editor\" style=\"border: 0px none; padding: 0px; margin: 0px auto; width: 100%; box-sizing: border-box;\" data-width=\"100%\">\n" +
            "                <section style=\"padding: 10px; box-sizing: border-box;\">\n" +
            "                    <section style=\"width: 100%;text-align: center;\" data-width=\"100%\">\n" +
            "                        <section style=\"display: inline-block;\">\n" +
            "                            <section style=\"width: 100%;transform: translateZ(10px);-webkit-transform: translateZ(10px);-moz-transform: translateZ(10px);-ms-transform: translateZ(10px);-o-transform: translateZ(10px);\" data-width=\"100%\">\n" +
            "                                <section style=\"width: 20px;height: 23px;background-image: url(http://image2.135editor.com/cache/remote/aHR0cHM6Ly9tbWJpei5xbG9nby5jbi9tbWJpel9wbmcvdU4xTElhdjdvSmljT1RzODgya2wzUVVKaWNtZnVOVVExaWFXR2pNaWFJdXBvVFlwaWJaNzdyQTBxMFY2cmlhQ0gzWjFwU0lSV2N6N0dJVUlKb09mcDFBVVd1VHcvMD93eF9mbXQ9cG5n);background-size: 100% auto;background-repeat: no-repeat;background-position: center;overflow: hidden;background-color: #fefefe;margin-left: 10px\"></section>\n" +
            "                            </section>\n" +
            "                            <section style=\"display: inline-block; width: auto; border: 1px solid #afd2de; padding: 4px 20px; margin-top: -6px; border-radius: 5px; box-sizing: border-box;\">\n" +
            "                                <p style=\"margin: 0;color: #afd2de;white-space: nowrap;\" class=\"135brush\" data-brushtype=\"text\">\n" +
            "                                    <strong><em style=\"text-align: center; white-space: normal;\"><span style=\"font-size: 14px;\">马术俱乐部</span></em></strong>\n" +
            "                                </p>\n" +
            "                                <section style=\"display: flex;display: -webkit-flex;justify-content: flex-end;-webkit-justify-content: flex-end; \">\n" +
            "                                    <section style=\"display: inline-block;\">\n" +
            "                                        <section style=\"display: flex;display: -webkit-flex;margin-bottom: -5px;margin-top: 7px;\">\n" +
            "                                            <section style=\"width: 10px;height: 1px;background-color: #fefefe;margin-left: auto;\"></section>\n" +
            "                                            <section style=\"width: 6px;height: 1px;background-color: #fefefe;margin-left: 6px;\"></section>\n" +
            "                                        </section>\n" +
            "                                    </section>\n" +
            "                                </section>\n" +
            "                            </section>\n" +
            "                        </section>\n" +
            "                    </section>\n" +
            "                </section>\n" +
            "            </section>\n" +
            "        </section>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 5px; margin-right: 5px;\">\n" +
            "            <br/>\n" +
            "        </p>\n" +
            "        <section class=\"_135editor\" data-tools=\"135编辑器\" data-id=\"89195\" style=\"font-size: 16px; font-family: 微软雅黑; border: 0px none; margin: 0px auto; width: 94%; box-sizing: border-box;\" data-width=\"94%\">\n" +
            "            <section style=\"text-align:left;\">\n" +
            "                <section style=\"display: inline-block; border-radius: 20px; height: 30px; background: #ef7060; padding-left: 2px; padding-right: 5px; line-height: 25px; color: #fefefe; box-sizing: border-box;\">\n" +
            "                    <section style=\"display:flex;\">\n" +
            "                        <p class=\"add-count active\" style=\"width: 24px; height: 24px; border-radius: 100%; background: #fefefe; color: #ef7060; font-size: 18px; text-align: center; margin-top: 3px; margin-right: 5px;\">\n" +
            "                            0<span class=\"autonum\" data-original-title=\"\" title=\"\" data-num=\"2\">1</span>&nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp;\n" +
            "                        </p>\n" +
            "                        <p class=\"135brush\" data-brushtype=\"text\" style=\"font-size:18px;color:#ffffff;padding:0 15px 0 5px;min-width:1em;line-height: 30px;\">\n" +
            "                            活动内容\n" +
            "                        </p>\n" +
            "                    </section>\n" +
            "                </section>\n" +
            "            </section>\n" +
            "        </section>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 25px; margin-right: 25px; text-align: center;\">\n" +
            "            <span style=\"caret-color: red;\">&nbsp; &nbsp; &nbsp;</span>\n" +
            "        </p>\n" +
            "        <section class=\"_135editor\" data-tools=\"135编辑器\" data-id=\"92336\" style=\"font-size: 16px; font-family: 微软雅黑; border: 0px none; box-sizing: border-box;\">\n" +
            "            <section data-role=\"paragraph\" class=\"_135editor\" style=\"border: 0px none; padding: 0px; text-align: center; box-sizing: border-box;\">\n" +
            "                <section style=\"padding: 10px; box-sizing: border-box;\">\n" +
            "                    <section style=\"width: 100%;text-align: center;\" data-width=\"100%\">\n" +
            "                        <section style=\"display:inline-block; width:auto;\">\n" +
            "                            <section style=\"border: 1px solid #ffc089; padding: 5px 18px; font-size: 18px; border-radius: 8px; color: #ffc089; box-sizing: border-box;\">\n" +
            "                                <p style=\"margin:0\" class=\"135brush\" data-brushtype=\"text\">\n" +
            "                                    <span style=\";color: #e36c09;;color: #e36c09; font-size: 17px;\">活动一：试骑体验</span>\n" +
            "                                </p>\n" +
            "                                <p style=\"margin:0\" class=\"135brush\" data-brushtype=\"text\">\n" +
            "                                    <span style=\"font-family: 微软雅黑, &quot;Microsoft YaHei&quot;; font-size: 17px; color: #e36c09;\">原价</span><span style=\";color: #e36c09;;color: #e36c09; font-size: 17px;\"><span style=\"color: #262626; font-family: 微软雅黑, &quot;Microsoft YaHei&quot;;\"><strong><span style=\"color: #ff0000;\">¥</span></strong></span><span style=\"font-family: 微软雅黑, &quot;Microsoft YaHei&quot;; text-decoration: line-through; font-size: 24px; color: #ff0000;\"><strong>59</strong></span></span><span style=\"color: #e36c09; font-family: 微软雅黑, &quot;Microsoft YaHei&quot;; font-size: 17px;\">元，</span><span style=\"font-size: 17px; font-family: 微软雅黑, &quot;Microsoft YaHei&quot;; color: #e36c09;\">现价</span><span style=\"font-size: 17px; color: #262626; font-family: 微软雅黑, &quot;Microsoft YaHei&quot;;\"><strong><span style=\"color: #ff0000;\">¥</span><span style=\"color: #ff0000; font-size: 24px;\">9.9</span></strong><span style=\"font-size: 17px; font-family: 微软雅黑, &quot;Microsoft YaHei&quot;; color: #e36c09;\">元</span></span><span style=\"color: #e36c09; font-size: 17px;\">&nbsp;</span>\n" +
            "                                </p>\n" +
            "                            </section>\n" +
            "                        </section>\n" +
            "                    </section>\n" +
            "                </section>\n" +
            "            </section>\n" +
            "        </section>\n" +
            "        <section class=\"_editor\" style=\"font-family: 微软雅黑; border: 0px none; opacity: 1; margin-right: auto; margin-left: auto; width: 97%; text-align: center; box-sizing: border-box;\" data-width=\"97%\">\n" +
            "            <p style=\"font-size: 16px; margin-left: 15px; margin-right: 15px; text-align: center;\">\n" +
            "                <span style=\"font-family: 微软雅黑, sans-serif; color: #E36C09; font-size: 13px;\">英式马术讲解（十分钟）</span>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                <br/>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; margin-left: 15px; margin-right: 15px; text-align: center;\">\n" +
            "                <span style=\"color: #E36C09; font-family: 微软雅黑, sans-serif; font-size: 13px;\">参观马场（二十分钟）</span>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                <br/>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; margin-left: 15px; margin-right: 15px; text-align: center;\">\n" +
            "                <span style=\"font-family: 微软雅黑, sans-serif; color: #E36C09; font-size: 13px;\">马背体验（五到十分钟）</span>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                <br/>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; margin-left: 15px; margin-right: 15px; text-align: left;\">\n" +
            "                <span style=\"color: #E36C09; font-size: 14px;\">注：没有基础的小朋友可以来听老师讲解试骑一下哦</span>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; margin-left: 15px; margin-right: 15px; text-align: left;\">\n" +
            "                <br/>\n" +
            "            </p>\n" +
            "            <section data-role=\"paragraph\" class=\"_135editor\" style=\"text-align: center; border: 0px none;\">\n" +
            "                <section style=\"padding: 10px;\">\n" +
            "                    <section style=\"width: 100%;\" data-width=\"100%\">\n" +
            "                        <section style=\"display:inline-block; width:auto;\">\n" +
            "                            <section style=\"border: 1px solid #ffc089; padding: 5px 18px; font-size: 18px; border-radius: 8px; color: #ffc089;\">\n" +
            "                                <p class=\"135brush\" data-brushtype=\"text\">\n" +
            "                                    <span style=\";color: #e36c09;;color: #e36c09; font-size: 17px;\">活动二：马术体验&nbsp;</span>\n" +
            "                                </p>\n" +
            "                                <p class=\"135brush\" data-brushtype=\"text\">\n" +
            "                                    <span style=\"font-family: 微软雅黑, &quot;Microsoft YaHei&quot;; font-size: 17px; color: #e36c09;\">原价</span><span style=\";color: #e36c09;;color: #e36c09; font-size: 17px;\"><span style=\"color: #262626; font-family: 微软雅黑, &quot;Microsoft YaHei&quot;;\"><strong><span style=\"color: #ff0000;\">¥</span></strong><span style=\"font-family: 微软雅黑, &quot;Microsoft YaHei&quot;; text-decoration: line-through; font-size: 24px; color: #ff0000;\"><strong>580</strong></span><span style=\"font-size: 17px; font-family: 微软雅黑, &quot;Microsoft YaHei&quot;; color: #e36c09;\">元，现价</span> <strong><span style=\"font-size: 24px; color: #ff0000;\">¥380</span></strong><span style=\"font-size: 17px; font-family: 微软雅黑, &quot;Microsoft YaHei&quot;; color: #e36c09;\">元</span>&nbsp;&nbsp;</span>&nbsp;</span>\n" +
            "                                </p>\n" +
            "                            </section>\n" +
            "                        </section>\n" +
            "                    </section>\n" +
            "                </section>\n" +
            "            </section>\n" +
            "            <p style=\"font-size: 16px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                <br/>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                <span style=\"color: #E36C09;\">骑马 （45分钟）</span>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                <br/>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; margin-left: 15px; margin-right: 15px; text-align: left;\">\n" +
            "                <span style=\"color: #E36C09; font-size: 14px;\">注：有基础的小朋友可以畅快骑马了哦</span>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; margin-left: 15px; margin-right: 15px; text-align: left;\">\n" +
            "                <br/>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; text-align: left; padding-left: 5px; padding-right: 5px; margin-top: 5px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                <span style=\"font-size: 15px;\"><strong><strong style=\"white-space: normal;\">有效期限：</strong><span style=\"color: #7F7F7F;\"></span></strong><span style=\"color: #7F7F7F;\">2018年9月1日-2019年9月1日</span></span>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; text-align: left; padding-left: 5px; padding-right: 5px; margin-top: 5px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                <span style=\"color: #000000;\"><strong><span style=\"color:#7f7f7f\"><span style=\"font-size: 15px;\">活动时间</span></span></strong></span><span style=\"color:#7f7f7f\"><span style=\"font-size: 15px; color: #000000;\">：</span><span style=\"font-family: 微软雅黑, sans-serif;\">每周二—周日（上午9:00-12:00 下午13:00-18:00）</span></span>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; text-align: left; padding-left: 5px; padding-right: 5px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                <span style=\"font-size: 15px;\"><strong>适用年龄：<span style=\"color: #7F7F7F;\"></span></strong><span style=\"color: #7F7F7F;\">3-18岁</span></span>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; text-align: left; padding-left: 5px; padding-right: 5px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                <span style=\"font-size: 15px;\"><strong><span style=\"caret-color: red;\">注意事项：</span></strong><span style=\"caret-color: red; color: #7F7F7F;\">仅限非会员购买，每组家庭只可购买一次</span>&nbsp;</span>\n" +
            "            </p>\n" +
            "            <section class=\"_135editor\" data-tools=\"135编辑器\" data-id=\"93145\" style=\"font-size: 16px; border: 0px none; margin: 0px auto; width: 98%; box-sizing: border-box; text-align: left;\" data-width=\"98%\">\n" +
            "                <section style=\"display: flex;z-index: 2;margin-top: 30px;margin-left:-7px;\">\n" +
            "                    <section style=\"display: flex; z-index: 2; width: 17px; height: 17px; border: 1px solid #76d7f5; border-radius: 50%; background-color: #ffffff; padding: 1px; box-sizing: border-box;\">\n" +
            "                        <img src=\"http://image2.135editor.com/cache/remote/aHR0cHM6Ly9tbWJpei5xbG9nby5jbi9tbWJpel9wbmcvbGRGYUJOU2t2SGlhZnIyTUxzRjB0bzVqcXhaNnlwMmdmNUpHYkF6NzdIRHFtNVdWMVByb1Y4aWNnWWZlS1dmcXdpYWFlWlB1WmxTak1qZklGN3Z5MkRtNXcvMA==\" alt=\"\" style=\"border: 0px none; border-radius: 3px;\" data-width=\"70%\"/>\n" +
            "                    </section>\n" +
            "                </section>\n" +
            "                <section style=\"border: 1px solid #76d7f5; font-size: 14px; letter-spacing: 1.5px; color: #3f3f3f; padding: 10px 1em; margin-top: -32px; text-align: justify; box-sizing: border-box;\" class=\"135brush\">\n" +
            "                    <p style=\"text-align: center; margin-left: 15px; margin-right: 15px;\">\n" +
            "                        <span style=\"color: #00b0f0;\">注意给孩子穿长裤运动鞋</span>\n" +
            "                    </p>\n" +
            "                </section>\n" +
            "            </section>\n" +
            "            <p style=\"font-size: 16px; text-align: left; padding-left: 5px; padding-right: 5px; margin-left: 10px; margin-right: 10px;\">\n" +
            "                <span style=\"font-size: 15px; text-align: left; color: #0C0C0C;\"><strong>门店地址：</strong></span><span style=\"font-size: 15px; text-align: left; color: #7F7F7F;\">示例区示例路100号</span><br/>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; text-align: left; margin-left: 15px; margin-right: 15px;\">\n" +
            "                <span style=\"font-size: 15px;\"><strong>使用方法：</strong><span style=\"color: #7F7F7F;\">下单成功后，1-3个工作日之内，老师将与您联系上<span style=\"color: #7F7F7F; font-size: 15px;\">课时间。&nbsp;有任何问题可点击上方联系客服，或者在最下方留言</span>咨询即可。</span></span>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; text-align: left; margin-left: 15px; margin-right: 15px;\">\n" +
            "                <span style=\"font-size: 15px; color: #7F7F7F;\">&nbsp;&nbsp; &nbsp;</span><span style=\"caret-color: red; color: #7F7F7F;\">&nbsp;</span><span style=\"caret-color: red;\">&nbsp;&nbsp;</span>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; text-align: left; margin-left: 15px; margin-right: 15px;\">\n" +
            "                <img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/reQ8fQXR_MFpu.jpg\" alt=\"看看.jpg\" style=\"border: 0px none; border-radius: 3px;\"/>\n" +
            "            </p>\n" +
            "            <p style=\"font-size: 16px; margin-left: 10px; margin-right: 10px;\">\n" +
            "                <br/>\n" +
            "            </p>\n" +
            "            <section class=\"_135editor\" data-tools=\"135编辑器\" data-id=\"89195\" style=\"font-size: 16px; border: 0px none; margin: 0px auto; width: 98%; box-sizing: border-box;\" data-width=\"98%\">\n" +
            "                <section style=\"text-align:left;\">\n" +
            "                    <section style=\"display: inline-block; border-radius: 20px; height: 30px; background: #ef7060; padding-left: 2px; padding-right: 5px; line-height: 25px; color: #fefefe; box-sizing: border-box;\">\n" +
            "                        <section style=\"display:flex;\">\n" +
            "                            <p class=\"add-count active\" style=\"width: 24px; height: 24px; border-radius: 100%; background: #fefefe; color: #ef7060; font-size: 18px; text-align: center; margin-top: 3px; margin-right: 5px;\">\n" +
            "                                0<span class=\"autonum\" data-original-title=\"\" title=\"\" data-num=\"4\">2</span>\n" +
            " &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp;\n" +
            "                            </p>\n" +
            "                            <p style=\"font-size: 18px; color: #ffffff; padding: 0px 15px 0px 5px; min-width: 1em; line-height: 30px; margin-bottom: 10px;\">\n" +
            "                                活动介绍\n" +
            "                            </p>\n" +
            "                        </section>\n" +
            "                    </section>\n" +
            "                </section>\n" +
            "            </section>\n" +
            "        </section>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-top: 15px; text-align: left; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/z4mhQzJP_cfFa.jpg\" alt=\"33.jpg\" style=\"border: 0px none; border-radius: 3px;\"/>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-top: 15px; text-align: left; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <span style=\"font-family: 微软雅黑, sans-serif; font-size: 15px; color: #000000;\">体验详情：</span><span style=\"color: #7F7F7F; font-family: 微软雅黑, sans-serif; font-size: 15px;\">马场营业时间早8点到晚6点，报名后马场工作人员会与您联系确定体验时间，在预约当日，请按预约时间自驾至马场。</span>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin: 10px 15px 15px; text-align: left;\">\n" +
            "            <img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/Sdvj6ehb_H9gz.jpg\" alt=\"微信图片_20180902220237.jpg\" style=\"border: 0px none; border-radius: 3px;\"/><img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/5mmwyKav_cTFD.jpg\" alt=\"微信图片_20180902220419.jpg\" style=\"border: 0px none; border-radius: 3px;\"/>\n" +
            "        </p>\n" +
            "        <section class=\"_135editor\" data-tools=\"135编辑器\" data-id=\"91796\" style=\"border: 0px none;\"></section>\n" +
            "        <section class=\"_135editor\" data-tools=\"135编辑器\" data-id=\"93483\" style=\"border: 0px none;\">\n" +
            "            <section style=\"margin:5px;\">\n" +
            "                <section style=\"width: 30px; height: 30px;border: 1px solid #f5415f;border-radius: 50%;margin: 0 auto;text-align:center;line-height:30px;background:#ffffff;transform: rotate(0deg);-webkit-transform: rotate(0deg);-moz-transform: rotate(0deg);-o-transform: rotate(0deg);\">\n" +
            "                    <p>\n" +
            "                        1<br/>\n" +
            "                    </p>\n" +
            "                </section>\n" +
            "                <section style=\"color: 3f3f3f;font-size: 14px;padding: 5px 20px;border: 1px solid #f5415f;border-radius: 10px;box-shadow:3px 3px 0px #f5415f;padding:1em 0.8em;text-align:justify;margin-top:-15px;\" class=\"135brush\">\n" +
            "                    <p style=\"margin-left: 15px; margin-right: 15px;\">\n" +
            "                        <span style=\"font-size: 15px; color: #7f7f7f;\">1.到达马场后，先由工作人员在休息区向小朋友及家长介绍注意事项</span>\n" +
            "                    </p>\n" +
            "                </section>\n" +
            "            </section>\n" +
            "        </section>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 10px; margin-right: 10px; text-align: left;\">\n" +
            "            <br/>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; text-align: left; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <span style=\"font-size: 15px;\"><strong><span style=\"color: #FF0000;\">注意事项</span></strong><span style=\"color: #FF0000;\">：不要大声喧哗与跑闹追逐，不要站在马屁股后面，保证3m以上距离，不要自己喂马，要专人陪同，不要自己进入马场，不要自己进入场地，家长请看管好自己的小孩</span></span>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 10px; margin-right: 10px; text-align: left;\">\n" +
            "            <br/>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-top: 10px; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/XJPBqJXH_x7Wj.jpg\" alt=\"来来来.jpg\" style=\"border: 0px none; border-radius: 3px;\"/>\n" +
            "        </p>\n" +
            "        <section class=\"_135editor\" data-tools=\"135编辑器\" data-id=\"93483\" style=\"border: 0px none;\">\n" +
            "            <section style=\"margin:5px;\">\n" +
            "                <section style=\"width: 30px; height: 30px;border: 1px solid #f5415f;border-radius: 50%;margin: 0 auto;text-align:center;line-height:30px;background:#ffffff;transform: rotate(0deg);-webkit-transform: rotate(0deg);-moz-transform: rotate(0deg);-o-transform: rotate(0deg);\">\n" +
            "                    <p>\n" +
            "                        2\n" +
            "                    </p>\n" +
            "                </section>\n" +
            "                <section style=\"color: 3f3f3f;font-size: 14px;padding: 5px 20px;border: 1px solid #f5415f;border-radius: 10px;box-shadow:3px 3px 0px #f5415f;padding:1em 0.8em;text-align:justify;margin-top:-15px;\" class=\"135brush\">\n" +
            "                    <p>\n" +
            "                        <span style=\"font-size: 15px; color: #7f7f7f;\">2.马厩参观，让小朋友们先喂喂马，看看马儿洗澡。建议在家里提前准备些胡萝卜或苹果带过去，马儿会很喜欢，建议让小朋友多喂喂马，可以消除对马的恐惧心理。</span>\n" +
            "                    </p>\n" +
            "                </section>\n" +
            "            </section>\n" +
            "        </section>\n" +
            "        <p style=\"text-align: left; line-height: 26px; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <br/>\n" +
            "        </p>\n" +
            "        <p style=\"line-height: 26px; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <span style=\"font-size: 16px;font-family: 微软雅黑, sans-serif\"><img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/dG22JLkp_b2KL.jpg\" alt=\"dd.jpg\" style=\"border: 0px none; border-radius: 3px;\"/></span>\n" +
            "        </p>\n" +
            "        <p style=\"line-height: 26px; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <span style=\"font-size: 16px;font-family: 微软雅黑, sans-serif\"><img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/IJ2LyaLS_gvQE.jpg\" alt=\"jj.jpg\" style=\"border: 0px none; border-radius: 3px;\"/></span>\n" +
            "        </p>\n" +
            "        <p style=\"line-height: 26px; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <span style=\"font-size: 16px;font-family: 微软雅黑, sans-serif\"><img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/N3seeLwA_LTvg.jpg\" alt=\"微信图片_20180902220407.jpg\" style=\"border: 0px none; border-radius: 3px;\"/></span>\n" +
            "        </p>\n" +
            "        <p style=\"line-height: 26px; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <br/>\n" +
            "        </p>\n" +
            "        <section class=\"_135editor\" data-tools=\"135编辑器\" data-id=\"93483\" style=\"border: 0px none;\">\n" +
            "            <section style=\"margin:5px;\">\n" +
            "                <section style=\"width: 30px; height: 30px;border: 1px solid #f5415f;border-radius: 50%;margin: 0 auto;text-align:center;line-height:30px;background:#ffffff;transform: rotate(0deg);-webkit-transform: rotate(0deg);-moz-transform: rotate(0deg);-o-transform: rotate(0deg);\">\n" +
            "                    <p>\n" +
            "                        3\n" +
            "                    </p>\n" +
            "                </section>\n" +
            "                <section style=\"color: 3f3f3f;font-size: 14px;padding: 5px 20px;border: 1px solid #f5415f;border-radius: 10px;box-shadow:3px 3px 0px #f5415f;padding:1em 0.8em;text-align:justify;margin-top:-15px;\" class=\"135brush\">\n" +
            "                    <p>\n" +
            "                        <span style=\"color: #7f7f7f;\">3.试骑，由于马场每天还要正常接待会员，因此试骑可能要稍稍等待一会，等马儿或教练都有空闲时间，等待时候可以先看看会员们的练习，有些资深会员的马术练习还是很精彩的。</span>\n" +
            "                    </p>\n" +
            "                </section>\n" +
            "            </section>\n" +
            "        </section>\n" +
            "        <p style=\"line-height: 26px; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <br/>\n" +
            "        </p>\n" +
            "        <section data-role=\"paragraph\" class=\"_135editor\" style=\"font-size: 16px; border: 0px none; box-sizing: border-box;\">\n" +
            "            <p>\n" +
            "                <img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/WIUmjEse_XXEz.jpg\" alt=\"ss.jpg\" style=\"border: 0px none; border-radius: 3px;\"/>\n" +
            "            </p>\n" +
            "            <p>\n" +
            "                <img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/OjgRrXzA_s4GA.jpg\" alt=\"55.jpg\" style=\"border: 0px none; border-radius: 3px;\"/>\n" +
            "            </p>\n" +
            "            <p>\n" +
            "                <br/>\n" +
            "            </p>\n" +
            "        </section>\n" +
            "        <section class=\"_135editor\" data-tools=\"135编辑器\" data-id=\"89195\" style=\"font-size: 16px; font-family: 微软雅黑; border: 0px none; margin: 0px auto; width: 96%; box-sizing: border-box;\" data-width=\"96%\">\n" +
            "            <section style=\"text-align:left;\">\n" +
            "                <section style=\"display: inline-block; border-radius: 20px; height: 30px; background: #ef7060; padding-left: 2px; padding-right: 5px; line-height: 25px; color: #fefefe; box-sizing: border-box;\">\n" +
            "                    <section style=\"display:flex;\">\n" +
            "                        <p class=\"add-count active\" style=\"width: 24px; height: 24px; border-radius: 100%; background: #fefefe; color: #ef7060; font-size: 18px; text-align: center; margin-top: 3px; margin-right: 5px;\">\n" +
            "                            0<span class=\"autonum\" data-original-title=\"\" title=\"\">3</span>\n" +
            "                        </p>\n" +
            "                        <p class=\"135brush\" data-brushtype=\"text\" style=\"font-size:18px;color:#ffffff;padding:0 15px 0 5px;min-width:1em;line-height: 30px;\">\n" +
            "                            马术介绍\n" +
            "                        </p>\n" +
            "                    </section>\n" +
            "                </section>\n" +
            "            </section>\n" +
            "        </section>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 15px; margin-right: 15px; text-align: center;\">\n" +
            "            <br/>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/Hfrw9khB_ukz6.jpg\" alt=\"rr.jpg\" style=\"border: 0px none; border-radius: 3px;\"/>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/S8H2Rt9D_LHt9.jpg\" alt=\"44.jpg\" style=\"border: 0px none; border-radius: 3px;\"/>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <br/>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 15px; margin-right: 15px; text-align: left;\">\n" +
            "            <span style=\"font-family: 微软雅黑, sans-serif; font-size: 15px; color: #7F7F7F;\">现在国内流行的“不要让孩子输在起跑线上”的理念，很容易让孩子常常处在竞争的排行榜上，这种压力并不一定有利于孩子的健康成长。或许，可以尝试带着孩子体验一下马术文化，其中的奥妙相信不难破解。</span>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 15px; margin-right: 15px; text-align: left;\">\n" +
            "            <br/>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 15px; margin-right: 15px; text-align: left;\">\n" +
            "            <span style=\"font-family: 微软雅黑, sans-serif; font-size: 15px; color: #7F7F7F;\"><img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/gY8ZOA5Y_q4Mc.jpg\" alt=\"kk.jpg\" style=\"border: 0px none; border-radius: 3px;\"/></span>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 15px; margin-right: 15px; text-align: left;\">\n" +
            "            <span style=\"font-family: 微软雅黑, sans-serif; font-size: 15px; color: #7F7F7F;\"><img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/NcnYM4br_dSdw.jpg\" alt=\"66.jpg\" style=\"border: 0px none; border-radius: 3px;\"/></span>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; text-align: left; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <span style=\"font-family: 微软雅黑, sans-serif; font-size: 15px; color: #7F7F7F;\"><img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/Jdn7X72Y_sbq8.jpg\" alt=\"77.jpg\" style=\"border: 0px none; border-radius: 3px;\"/></span>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <br/>\n" +
            "        </p>\n" +
            "        <section class=\"_135editor\" data-tools=\"135编辑器\" data-id=\"93204\" style=\"border: 0px none;\">\n" +
            "            <section>\n" +
            "                <p style=\"margin-left: 15px; margin-right: 15px;\">\n" +
            "                    <img src=\"http://image2.135editor.com/cache/remote/aHR0cHM6Ly9tbWJpei5xbG9nby5jbi9tbWJpel9wbmcvbGRGYUJOU2t2SGdnaWJxY2liRkVxNlo2VUEwa3dXZXVPSThkeW9EMDNVcHBPNXNwYXh0ZEJwc0RsT25HeldGRkk4Y2t6V2w2cG9ZYlBsaWM0Q285YWthbVEvMA==\" alt=\"\" style=\"border: 0px none; border-radius: 3px;\" data-width=\"100%\"/>\n" +
            "                </p>\n" +
            "                <section style=\"font-size: 14px;color: #3f3f3f;letter-spacing: 1.5px;line-height: 1.75em;padding: 0.3em 0.8em;text-align: justify;\" class=\"135brush\">\n" +
            "                    <p style=\"text-align: center; line-height: 26px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                        <strong><span style=\"font-size:16px;font-family:&quot;微软雅黑&quot;,sans-serif;color:red\">骑马十分钟，相当于按摩一万次</span></strong>\n" +
            "                    </p>\n" +
            "                    <p style=\"line-height: 26px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                        <span style=\"font-family: 微软雅黑, sans-serif; font-size: 15px; color: #7f7f7f;\">1、可自然消耗身体多余热量，兼具运动健身及瘦身之功效。</span>\n" +
            "                    </p>\n" +
            "                    <p style=\"line-height: 26px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                        <span style=\"font-family: 微软雅黑, sans-serif; font-size: 15px; color: #7f7f7f;\"><br/> 2、具有消除小腹赘肉、美化臀部曲线及塑造纤细小腿之特殊作用。</span>\n" +
            "                    </p>\n" +
            "                    <p style=\"line-height: 26px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                        <span style=\"font-family: 微软雅黑, sans-serif; font-size: 15px; color: #7f7f7f;\"><br/> 3、是一项结合力与美的运动，可训练平衡性、韵律感及柔软度。</span>\n" +
            "                    </p>\n" +
            "                    <p style=\"line-height: 26px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                        <span style=\"font-family: 微软雅黑, sans-serif; font-size: 15px; color: #7f7f7f;\"><br/> 4、对肌肉肢体伤残者具有复健医疗的功用。</span>\n" +
            "                    </p>\n" +
            "                    <p style=\"line-height: 26px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                        <span style=\"font-family: 微软雅黑, sans-serif; font-size: 15px; color: #7f7f7f;\"><br/> 5、以技巧及体型而言，在亚奥运比赛项目中，东方人较占优势。</span>\n" +
            "                    </p>\n" +
            "                    <p style=\"line-height: 26px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                        <span style=\"font-family: 微软雅黑, sans-serif; font-size: 15px; color: #7f7f7f;\"><br/> 6、涵盖的年龄层相当广泛，自三岁至七十岁均适合，是属于全家人的运动。</span>\n" +
            "                    </p>\n" +
            "                    <p style=\"line-height: 26px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                        <span style=\"font-family: 微软雅黑, sans-serif; font-size: 15px; color: #7f7f7f;\"><br/> 7、无性别区分，男女皆宜，乃女性较男性占优势之运动。</span>\n" +
            "                    </p>\n" +
            "                    <p style=\"line-height: 26px; margin-left: 15px; margin-right: 15px;\">\n" +
            "                        <span style=\"font-family: 微软雅黑, sans-serif; font-size: 15px; color: #7f7f7f;\"><br/> 8、集合运动 、休闲、宠物及交谊于一体的活动。</span>\n" +
            "                    </p>\n" +
            "                    <p>\n" +
            "                        <br/>\n" +
            "                    </p>\n" +
            "                </section>\n" +
            "                <p style=\"margin-left: 15px; margin-right: 15px;\">\n" +
            "                    <img src=\"http://image2.135editor.com/cache/remote/aHR0cHM6Ly9tbWJpei5xbG9nby5jbi9tbWJpel9wbmcvbGRGYUJOU2t2SGdnaWJxY2liRkVxNlo2VUEwa3dXZXVPSWw1Y3hXUTRlelZqWUZqdWhmSHY4Y2NyZFRWSWdoNUZWS0FPWG94SXU0YXhpY2wyQTliV2lhV0RBLzA=\" alt=\"\" style=\"border: 0px none; border-radius: 3px;\" data-width=\"100%\"/>\n" +
            "                </p>\n" +
            "            </section>\n" +
            "        </section>\n" +
            "        <p style=\"text-align: center;line-height: 26px\">\n" +
            "            <br/>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; text-align: center; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <img src=\"https://bdn.135editor.com/files/users/449/4490727/201809/hFYzE8Ra_PUZP.jpg\" alt=\"oo.jpg\" style=\"border: 0px none; border-radius: 3px;\"/>\n" +
            "        </p>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <br/>\n" +
            "        </p>\n" +
            "        <section class=\"_135editor\" data-tools=\"135编辑器\" data-id=\"92853\" style=\"border: 0px none;\">\n" +
            "            <section style=\"text-align:left;display: flex;justify-content: flex-start;margin-bottom: -6px;margin-left: 0.6em;\">\n" +
            "                <section style=\"width: 30px;\">\n" +
            "                    <img style=\"border: 0px none; border-radius: 3px;\" src=\"http://image2.135editor.com/cache/remote/aHR0cHM6Ly9tbWJpei5xbG9nby5jbi9tbWJpel9wbmcvWVV5WjdBT0wzb213eDlSTTFybW9NYmljZ0JvUWc0bm56OHNZTnFNNUUzOWdBWUJSS0JHdTI3MkhWWmVlZXQ0b2Q3M0JSRHlpY3M3YlBsQ0czVE10ZjhKQS8w\" data-width=\"100%\"/>\n" +
            "                </section>\n" +
            "                <section style=\"width:5em;\">\n" +
            "                    <img style=\"border: 0px none; border-radius: 3px;\" src=\"http://image2.135editor.com/cache/remote/aHR0cHM6Ly9tbWJpei5xbG9nby5jbi9tbWJpel9wbmcvWVV5WjdBT0wzb213eDlSTTFybW9NYmljZ0JvUWc0bm56cUxXQ29GV0MyRDhoOXh1R0kzSnNtVXNDY3pkaWNnVGljd0w3bFlPYUZGTFlwSlc3Y3lieTdFZVEvMA==\" data-width=\"100%\"/>\n" +
            "                </section>\n" +
            "            </section>\n" +
            "            <section style=\"padding:10px;background:#f1fcfd;border-radius:10px;color: #3f3e3f;\">\n" +
            "                <section class=\"135brush\" style=\"font-size: 14px;text-align: justify;letter-spacing: 1.5px;line-height: 1.75em;padding: 1em 0.2em;\">\n" +
            "                    <p style=\"text-indent: 40px; line-height: 26px; vertical-align: baseline; text-align: left; margin-left: 15px; margin-right: 15px;\">\n" +
            "                        <span style=\"font-size: 15px; color: #7f7f7f;\">&nbsp;<strong><span style=\"font-size: 15px; font-family: 宋体;\">温馨提示：</span></strong><br/> &nbsp;&nbsp;&nbsp;&nbsp;1<span style=\"font-size: 15px; font-family: 宋体;\">、任何疑问请咨询工作人员；</span><br/> &nbsp;&nbsp;&nbsp;&nbsp;2<span style=\"font-size: 15px; font-family: 宋体;\">、请务必提前</span>24<span style=\"font-size: 15px; font-family: 宋体;\">小时预约上课，预约电话</span><strong>:</strong><br/> &nbsp;&nbsp;&nbsp;&nbsp;3<span style=\"font-size: 15px; font-family: 宋体;\">、活动方只是提供活动服务，但不包括看护孩子；</span><br/> &nbsp;&nbsp;&nbsp;&nbsp;4<span style=\"font-size: 15px; font-family: 宋体;\">、请您在活动现场看护好自己的宝宝，做好第一监护人的职责；</span><br/> &nbsp;&nbsp;&nbsp;&nbsp;5<span style=\"font-size: 15px; font-family: 宋体;\">、您在活动中如遇特殊情况请一定要第一时间与工作人员沟通；</span><br/> &nbsp;&nbsp;&nbsp;&nbsp;6<span style=\"font-size: 15px; font-family: 宋体;\">、敬请您认真阅读以上详细内容，并预祝您和孩子上课愉快顺利！</span><br/>&nbsp; &nbsp; &nbsp;</span>\n" +
            "                    </p>\n" +
            "                    <p>\n" +
            "                        <br/>\n" +
            "                    </p>\n" +
            "                </section>\n" +
            "            </section>\n" +
            "            <section style=\"text-align:right;margin-top: -26px;margin-right: 1.5em;\">\n" +
            "                <section style=\"display: inline-block;width: 30px;\">\n" +
            "                    <img style=\"border: 0px none; border-radius: 3px;\" src=\"http://image2.135editor.com/cache/remote/aHR0cHM6Ly9tbWJpei5xbG9nby5jbi9tbWJpel9wbmcvWVV5WjdBT0wzb213eDlSTTFybW9NYmljZ0JvUWc0bm56NTMxSlpPSGhTU3VCbnJwcGdtN3NRSXB1eXkyVFZkVWxkaWNCS1p3dUVpY0ZhdDg5d0VGM21LTncvMA==\" data-width=\"100%\"/>\n" +
            "                </section>\n" +
            "            </section>\n" +
            "        </section>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-left: 15px; margin-right: 15px;\">\n" +
            "            <br/>\n" +
            "        </p>\n" +
            "        <section class=\"_135editor\" data-tools=\"135编辑器\" data-id=\"93454\" style=\"border: 0px none;\">\n" +
            "            <section style=\"display:flex;border:1px solid #5f5f5e;box-shadow: 3px 3px 0px #ffc600;border-radius:10px;margin-bottom:5px;margin-right:5px;\">\n" +
            "                <section style=\"margin-top:14px;margin-left:10px;width:10%;\" data-width=\"10%\">\n" +
            "                    <img src=\"http://image2.135editor.com/cache/remote/aHR0cHM6Ly9tbWJpei5xbG9nby5jbi9tbWJpel9wbmcvbGRGYUJOU2t2SGhmUmVpYlZyZktneE45N3FjRngzTFZ2SG1mVFlVMDY1UDJHTlZDOEZoVGgxMjNOeU1qY2ljSmlhSzZYdDJBalRRSVgwcHMzaWFVaWFOVlJpYlEvMA==\" style=\"border: 0px none; border-radius: 3px;\" alt=\"\" data-width=\"100%\"/>\n" +
            "                </section>\n" +
            "                <section style=\"width:90%;font-size: 14px;color: #3f3f3f;letter-spacing: 1.5px;padding: 1em 0.8em;display:inlne-block;text-align:justify;\" data-width=\"90%\">\n" +
            "                    <section class=\"135brush\">\n" +
            "                        <p style=\"line-height: 26px\">\n" +
            "                            <span style=\"font-size: 15px;\"><strong><span style=\"font-family: 微软雅黑, sans-serif; color: #ff4c40;\">喜欢骑马的小骑士们，快来参加啦！！&nbsp;&nbsp; </span></strong></span>\n" +
            "                        </p>\n" +
            "                        <p style=\"line-height: 26px\">\n" +
            "                            <span style=\"font-family: 微软雅黑, sans-serif; color: #ff4c40; font-size: 15px;\">专业的青少年英式马术培训学校、学习马术知识、参加马术活动、体验马术运动、英式马术课程。</span>\n" +
            "                        </p>\n" +
            "                    </section>\n" +
            "                </section>\n" +
            "            </section>\n" +
            "        </section>\n" +
            "        <section class=\"_135editor\" data-tools=\"135编辑器\" data-id=\"90847\" style=\"border: 0px none;\">\n" +
            "            <section style=\"width:100%;\" data-width=\"100%\">\n" +
            "                <section style=\"width:120px; margin:0 auto;\">\n" +
            "                    <section class=\"_135editor\" data-tools=\"135编辑器\" data-id=\"90846\" style=\"border: 0px none;\">\n" +
            "                        <p style=\"width:120px;margin:0 auto;\">\n" +
            "                            <br/>\n" +
            "                        </p>\n" +
            "                    </section>\n" +
            "                </section>\n" +
            "            </section>\n" +
            "        </section>\n" +
            "        <p style=\"font-size: 16px; font-family: 微软雅黑; margin-bottom: 10px; margin-left: 10px; margin-right: 10px;\">\n" +
            "            <br/>\n" +
            "        </p>\n" +
            "    </section>\n" +
            "</section>";

    /**
     * Runs the whole setup in a fixed order: bind the views, configure the WebView, attach the
     * client, start the load, and then update the screen chrome. The client has to be attached
     * before loadUrl so that the finish callback for this load is delivered to it. The calls after
     * loadUrl run right away, because loadUrl only starts an asynchronous load and does not wait
     * for it. The savedInstanceState bundle is only passed to super, so this screen restores no
     * state of its own.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires every Activity.onCreate override to call through to the superclass, and
        // it throws if this call is missing. Calling it first also lets BaseActivity finish its
        // own setup before this class adds the layout and uses the helpers that BaseActivity
        // provides.
        super.onCreate(savedInstanceState);
        // This inflates the layout that must contain a WebView with id web_view. The binding call
        // on the next line looks up views in this layout, so the layout has to be set first. If
        // the layout lacks that view, binding fails at run time instead of leaving the field null.
        setContentView(R.layout.activity_activity_rule);
        // This fills the @BindView field from the layout that was just set. It must come after
        // setContentView and before any webView call below, because until it runs the field is
        // null. The return value, which could be used to unbind, is not kept.
        ButterKnife.bind(this);
        // This sets the charset the WebView uses to decode loaded text that does not declare its
        // own. It matters for the asset page loaded below if that page has no charset declaration
        // and holds non-ASCII text. The markup injected later reaches the page as a JavaScript
        // string, so it does not go through this decoding step.
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // This hides only the horizontal scroll bar, and the page can still be scrolled sideways
        // if its content is wider than the view. The vertical bar keeps its default setting.
        webView.setHorizontalScrollBarEnabled(false);
        // JavaScript has to be on for the page's own scripts to run and for both injection paths
        // in fillPage to work. Those paths are evaluateJavascript and javascript: URLs. With this
        // off, the calls to fillActivityDetail and getActivitydetail would do nothing, and because
        // their results are ignored there would be no sign of it. The setting is applied before
        // loadUrl so that it is in effect for the first load.
        webView.getSettings().setJavaScriptEnabled(true);

        // An anonymous WebViewClient ties the injection to the page lifecycle. With any client
        // set, the WebView opens navigations itself by default instead of passing them to other
        // apps. This client adds work only to onPageFinished. The object is created here, inside
        // onCreate, so it keeps a reference to this activity, and that is what lets it call
        // fillPage and read detailHtml.
        webView.setWebViewClient(new WebViewClient() {
            // The webView parameter hides the field of the same name. Both refer to the same view,
            // because this client is set only on that view. fillPage uses the field.
            @Override
            public void onPageFinished(WebView webView, String url) {
                // The base WebViewClient.onPageFinished has no behaviour of its own. Calling it
                // keeps the override correct if the superclass is ever changed to one that does
                // something here.
                super.onPageFinished(webView, url);

                // This runs only after the asset page has finished loading, so the page's global
                // functions exist by the time fillPage calls them. Calling it straight from
                // onCreate would race the load, and the calls would fail. WebViewClient callbacks
                // arrive on the UI thread, which is the thread evaluateJavascript requires. Each
                // time this callback fires, both calls in fillPage are made again with the same
                // markup and the same id.
                fillPage(detailHtml);
            }

            // This override only forwards to super, so it behaves like the default. The s
            // parameter is the URL that is starting to load, and bitmap is the page favicon if one
            // is known, which is often null. Neither is used here.
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // This keeps the base class behaviour for page start. Nothing is reset or shown
                // while loading, so any loading indicator has to come from elsewhere.
                super.onPageStarted(webView, s, bitmap);
            }
        });

        webView.loadUrl("file:///android_asset/html/activity_detail.html");
        // This is inherited from BaseActivity and is called right after loadUrl returns. At that
        // point the page is usually still loading and nothing has been injected yet, so the screen
        // is switched to its content state before the detail appears.
        showContent();
        // This is an inherited BaseActivity helper that sets the screen title to a fixed string.
        // Like showContent, it runs before the page finishes loading, so the title appears
        // independently of the WebView content.
        setTitleText("活动规则");
    }

    /**
     * Pushes the given text into the loaded page, then asks the page for detail by id. Calls are
     * issued in this order, but neither waits for a result: on API 19 and above both
     * evaluateJavascript calls return at once, and their callbacks only discard values. The
     * parameter is sent as a JavaScript string whatever it holds, so any text works, including the
     * markup in detailHtml. A null argument would also be quoted by JSONObject.quote rather than
     * rejected. It must be called on the UI thread after the page has loaded, which the
     * onPageFinished call site ensures.
     */
    private void fillPage(String json) {
        // Build.VERSION_CODES.KITKAT is API level 19, the level where WebView.evaluateJavascript
        // was added. Devices at that level or newer take the first branch. Older devices fall back
        // to loading a javascript: URL, which has no way to return a value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //此为异步方法，有返回值
            webView.evaluateJavascript("javascript:fillActivityDetail(" + JSONObject.quote(json) + ")", new ValueCallback<String>() {

                // WebView calls this on the UI thread with the script's result encoded as a JSON
                // value in a string. For example, a function that returns nothing yields the
                // string "null". If fillActivityDetail throws, that also arrives here with no
                // error detail, so failures on the page do not show up on the Java side.
                @Override
                public void onReceiveValue(String s) {
                    // The value is passed to a method that does nothing, so the script's return
                    // value has no effect on the activity.
                    ignoreResult(s);
                }

                // This method is not part of ValueCallback and can only be reached from inside
                // this anonymous class, where onReceiveValue is its only caller. Its empty body is
                // what discards the result.
                public void ignoreResult (String s) {}
            });
        } else {
            // This runs the script through a javascript: URL on the current page. It passes the
            // text as a quoted script string like the branch above, and gives back no value at all.
            webView.loadUrl("javascript:fillActivityDetail(" + JSONObject.quote(json) + ")");
        }

        // This is a local literal, not a field or a value read from the page, so getActivitydetail
        // always receives the same id. An int joined into the script string turns into plain
        // decimal digits, so the script text becomes getActivitydetail(54) and needs no quoting,
        // unlike the markup above.
        int id = 54;
        // This is the same API 19 check as above, so on any one device both calls go through the
        // same mechanism. In the evaluateJavascript form, the leading javascript: in the script
        // text is read by the JavaScript engine as a statement label, so the function call after
        // it still runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //此为异步方法，有返回值
            webView.evaluateJavascript("javascript:getActivitydetail("+id+")", new ValueCallback<String>() {

                // The result of getActivitydetail arrives here as a JSON-encoded string on the UI
                // thread. Nothing here waits for or reads anything the first call produced, so the
                // two page calls are linked only by the order in which they were sent.
                @Override
                public void onReceiveValue(String s) {
                    // As in the first callback, the value is handed to a method that does nothing,
                    // so whatever getActivitydetail returns, including "null" or an error, leaves
                    // the activity unchanged.
                    ignoreResult(s);

                }

                // This is a no-op helper local to this second anonymous callback and called only
                // by its onReceiveValue. Because it is declared separately in each anonymous
                // class, the two copies are distinct methods.
                public void ignoreResult (String s) {}
            });
        } else {
            // Before API 19 this runs the call by loading a javascript: URL into the current page.
            // The id is made only of digits, so unlike the markup it needs no escaping to form
            // valid script. No result comes back on this path.
            webView.loadUrl("javascript:getActivitydetail("+id+")");
        }
    }
}
