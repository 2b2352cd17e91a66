package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The data and the work of the backend stand-in (see StubServer): everything is held in memory,
 * seeded from /data.json; lists are filtered, sorted and paged from the request's parameters,
 * logins are checked against the stored users, and what the app writes (users, names, icons,
 * comments, feedback, coupons, orders, bookings, search history, messages) is stored and seen by
 * later reads.
 * Replies have the JSON shape of the beans the app parses; failures carry "ret":false and
 * "err_msg", the shape of bean.ErrorMessage. Payment is not served: orders stay unpaid.
 */
final class Backend {
    /** Fields of a stored business that are never sent. */
    private static final String[] PRIVATE_FIELDS = {"email_pwd_md5", "first_category_id"};
    /** An 8x8 light grey PNG, the picture of every seeded image URL. */
    private static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR4nGO4iwMwDC0JAMOIpcECFZwhAAAAAElFTkSuQmCC");

    private final String base;
    private final JsonArray cities, categories, banners, favorables;
    private final List<JsonObject> businesses, courses, activities, coupons, users, comments, orders;
    private final List<JsonObject> bookSlots, messages, bookings = new ArrayList<>();
    private final List<JsonObject> activityBuyers;
    private final Map<String, Integer> hotSearches = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> userCoupons = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<JsonObject> feedbacks = new ArrayList<>(), visits = new ArrayList<>();
    private long nextId = 10000;

    Backend(String base) throws IOException {
        this.base = base;
        JsonObject root = new JsonParser().parse(readResource("/data.json").replace("{base}", base))
                .getAsJsonObject();
        cities = root.getAsJsonArray("cities");
        categories = root.getAsJsonArray("categories");
        banners = root.getAsJsonArray("banners");
        favorables = root.getAsJsonArray("favorables");
        businesses = objects(root, "businesses");
        courses = objects(root, "courses");
        activities = objects(root, "activities");
        coupons = objects(root, "coupons");
        users = objects(root, "users");
        comments = objects(root, "comments");
        orders = objects(root, "orders");
        bookSlots = objects(root, "book_slots");
        messages = objects(root, "messages");
        activityBuyers = objects(root, "activity_buyers");
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("hot_searches").entrySet()) {
            hotSearches.put(e.getKey(), e.getValue().getAsInt());
        }
    }

    // ---- home, lists and search

    JsonArray cities() {
        return cities;
    }

    JsonArray categories() {
        return categories;
    }

    JsonArray banners() {
        return banners;
    }

    JsonArray favorables() {
        return favorables;
    }

    /** i/business/list: city and category filters, sort_by distance|price|sales_count|score, order inc|desc, pages from 1. */
    synchronized List<JsonObject> businessList(StubServer.Req r) {
        List<JsonObject> list = select(r, b -> matches(r.p("city_id"), b, "city_id")
                && matches(r.p("first_category"), b, "first_category_id")
                && matches(r.p("second_category"), b, "second_category_id"));
        sort(list, r.p("sort_by"), r.p("order"));
        return page(list, r.i("pageNo", 1), r.i("pageSize", 10));
    }

    /** i/consumer/search_business: businesses of the city whose name holds the words (all when empty). */
    synchronized List<JsonObject> searchBusiness(StubServer.Req r) {
        List<JsonObject> list = select(r, b -> matches(r.p("city_id"), b, "city_id")
                && nameHas(b, r.p("business_name")));
        sort(list, "distance", "inc");
        return list;
    }

    /** i/consumer/search: by name; a type that is a category id narrows to that category. */
    synchronized List<JsonObject> search(StubServer.Req r) {
        final String type = r.p("type");
        final boolean byCategory = hasId(categories, type);
        List<JsonObject> list = select(r, b -> nameHas(b, r.p("business_name"))
                && (!byCategory || type.equals(s(b, "first_category_id"))));
        sort(list, "distance", "inc");
        return list;
    }

    synchronized JsonObject hotSearch() {
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(hotSearches.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> e : entries.subList(0, Math.min(10, entries.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("businessName", e.getKey());
            list.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.add("businessHotSearchList", list);
        return reply;
    }

    synchronized JsonObject recordHistory(StubServer.Req r) {
        String name = r.p("business_name").trim();
        if (name.isEmpty()) {
            return error("business_name is empty");
        }
        Integer count = hotSearches.get(name);
        hotSearches.put(name, count == null ? 1 : count + 1);
        return ok();
    }

    /** i/business/getbrand_list: the branches of one brand, nearest first. */
    synchronized List<JsonObject> brandList(StubServer.Req r) {
        List<JsonObject> list = select(r, b -> !r.p("brand_id").isEmpty() && r.p("brand_id").equals(s(b, "brand_id")));
        sort(list, "distance", "inc");
        return list;
    }

    /** i/business/recommend/{id}: the best scored businesses, of that city when the id is a city's. */
    synchronized List<JsonObject> recommend(StubServer.Req r) {
        final String id = r.g(1);
        final boolean byCity = hasId(cities, id);
        List<JsonObject> list = select(r, b -> !byCity || id.equals(s(b, "city_id")));
        sort(list, "score", "desc");
        return page(list, 1, 6);
    }

    /** i/business/info_by_ids/{a,b,c}: the businesses in the order asked, with courses and activities. */
    synchronized List<JsonObject> infoByIds(StubServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : r.g(1).split(",")) {
            JsonObject b = find(businesses, "id", id.trim());
            if (b == null) {
                continue;
            }
            JsonObject o = view(b, r);
            JsonArray courseInfo = new JsonArray();
            for (JsonObject c : filter(courses, c -> id.trim().equals(s(c, "business_id")))) {
                JsonObject ci = new JsonObject();
                ci.addProperty("course_id", s(c, "id"));
                ci.addProperty("course_name", s(c, "tag"));
                ci.addProperty("business_fee", s(c, "business_fee"));
                ci.addProperty("jutianshi_fee", s(c, "jutianshi_fee"));
                courseInfo.add(ci);
            }
            o.add("course_info", courseInfo);
            JsonArray activityList = new JsonArray();
            for (JsonObject a : filter(activities, a -> id.trim().equals(s(a, "business_id")))) {
                JsonObject ai = new JsonObject();
                ai.addProperty("id", s(a, "id"));
                ai.addProperty("name", s(a, "name"));
                ai.addProperty("content", s(a, "content"));
                activityList.add(ai);
            }
            o.add("activityList", activityList);
            o.addProperty("business_price", s(b, "min_average_cost"));
            o.addProperty("jutianshi_price", s(b, "jts_min_average_cost"));
            list.add(o);
        }
        return list;
    }

    synchronized List<JsonObject> courseList(StubServer.Req r) {
        return filter(courses, c -> r.g(1).equals(s(c, "business_id")));
    }

    /** i/comment/business_list/{id}: the business's comments, newest first, with the writer's name and icon. */
    synchronized List<JsonObject> businessComments(StubServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : filter(comments, c -> r.g(1).equals(s(c, "business_id")))) {
            JsonObject o = c.deepCopy();
            JsonObject user = find(users, "id", s(c, "consumer_id"));
            o.addProperty("name", user == null ? "匿名用户" : s(user, "name"));
            o.addProperty("headimgUrl", user == null ? "" : s(user, "icon"));
            list.add(0, o);
        }
        return list;
    }

    /** i/comment/list/{userId}/{timestamp}: what the user wrote, newest first. */
    synchronized List<JsonObject> userComments(StubServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : filter(comments, c -> r.g(1).equals(s(c, "consumer_id")))) {
            JsonObject o = new JsonObject();
            JsonObject b = find(businesses, "id", s(c, "business_id"));
            o.addProperty("business_id", s(c, "business_id"));
            o.addProperty("business_name", b == null ? "" : s(b, "name"));
            o.addProperty("consumer_id", s(c, "consumer_id"));
            o.addProperty("content", s(c, "content"));
            o.addProperty("score", s(c, "score"));
            o.addProperty("timestamp", s(c, "createTime"));
            o.add("image_array", c.get("imageList"));
            list.add(0, o);
        }
        return list;
    }

    /** i/comment/add (multipart): stores the comment and its pictures and marks the order commented. */
    synchronized JsonObject addComment(StubServer.Req r) {
        if (find(businesses, "id", r.p("business_id")) == null || find(users, "id", r.p("consumer_id")) == null) {
            return error("商家或用户不存在");
        }
        if (r.p("content").trim().isEmpty()) {
            return error("评论内容不能为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("business_id", r.p("business_id"));
        c.addProperty("consumer_id", r.p("consumer_id"));
        c.addProperty("order_id", r.p("order_id"));
        c.addProperty("content", r.p("content"));
        c.addProperty("score", r.p("score").isEmpty() ? "5" : r.p("score"));
        c.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        JsonArray images = new JsonArray();
        for (String part : r.files.keySet()) {
            images.add(store("img/comment-", r.files.get(part), r.fileNames.get(part)));
        }
        c.add("imageList", images);
        comments.add(c);
        JsonObject order = find(orders, "order_id", r.p("order_id"));
        if (order != null) {
            order.addProperty("is_comment", "true");
        }
        return ok();
    }

    synchronized JsonObject feedback(StubServer.Req r) {
        if (r.p("content").trim().isEmpty()) {
            return error("反馈内容不能为空");
        }
        JsonObject f = new JsonObject();
        f.addProperty("consumer_id", r.p("consumer_id"));
        f.addProperty("phone", r.p("phone"));
        f.addProperty("content", r.p("content"));
        feedbacks.add(f);
        JsonObject reply = ok();
        reply.addProperty("msg", "感谢您的反馈");
        return reply;
    }

    // ---- account

    /** i/consumer/login: login_way account (phone_number + pwd), phone (a verified phone) or third. */
    synchronized JsonObject login(StubServer.Req r) {
        String way = r.p("login_way");
        JsonObject user;
        if ("account".equals(way)) {
            user = find(users, "phone_number", r.p("phone_number"));
            if (user == null) {
                return error("该手机号未注册");
            }
            if (!s(user, "pwd_md5").equals(r.p("pwd"))) {
                return error("密码错误");
            }
        } else if ("phone".equals(way)) {
            if (r.p("phone_number").isEmpty()) {
                return error("手机号不能为空");
            }
            user = find(users, "phone_number", r.p("phone_number"));
            if (user == null) {
                user = newUser("用户" + tail(r.p("phone_number")), r.p("phone_number"), "", "");
            }
        } else if ("third".equals(way)) {
            String third = r.p("third_source") + ":" + r.p("third_uid");
            if (r.p("third_uid").isEmpty()) {
                return error("第三方账号无效");
            }
            user = find(users, "third", third);
            if (user == null) {
                user = newUser(r.p("third_name"), "", "", r.p("third_icon_url"));
                user.addProperty("third", third);
            }
        } else {
            return error("不支持的登录方式");
        }
        if (!r.p("channel").isEmpty()) {
            user.addProperty("channel", r.p("channel"));
        }
        return loginReply(user);
    }

    /** i/consumer/register_by_phone: a new user with the phone and password digest. */
    synchronized JsonObject register(StubServer.Req r) {
        if (r.p("phone").isEmpty() || r.p("pwd_md5").isEmpty()) {
            return error("手机号和密码不能为空");
        }
        if (find(users, "phone_number", r.p("phone")) != null) {
            return error("该手机号已注册");
        }
        return loginReply(newUser("用户" + tail(r.p("phone")), r.p("phone"), r.p("pwd_md5"), ""));
    }

    synchronized JsonObject modifyPwd(StubServer.Req r) {
        JsonObject user = find(users, "phone_number", r.p("phone"));
        if (user == null) {
            return error("该手机号未注册");
        }
        if (r.p("pwd_md5").isEmpty()) {
            return error("密码不能为空");
        }
        user.addProperty("pwd_md5", r.p("pwd_md5"));
        return ok();
    }

    synchronized JsonObject bindPhone(StubServer.Req r) {
        JsonObject user = find(users, "id", r.p("consumer_id"));
        if (user == null) {
            return error("用户不存在");
        }
        JsonObject owner = find(users, "phone_number", r.p("phone_number"));
        if (owner != null && owner != user) {
            return error("该手机号已被绑定");
        }
        user.addProperty("phone_number", r.p("phone_number"));
        return ok();
    }

    synchronized JsonObject updateName(StubServer.Req r) {
        JsonObject user = find(users, "id", r.p("consumer_id"));
        if (user == null) {
            return error("用户不存在");
        }
        if (r.p("name").trim().isEmpty()) {
            return error("昵称不能为空");
        }
        user.addProperty("name", r.p("name").trim());
        return ok();
    }

    /** i/consumer/update_icon (multipart consumer_id + icon): stores the picture as the user's icon. */
    synchronized JsonObject updateIcon(StubServer.Req r) {
        JsonObject user = find(users, "id", r.p("consumer_id"));
        byte[] icon = r.files.get("icon");
        if (user == null || icon == null || icon.length == 0) {
            return error("更改失败");
        }
        String url = store("i/consumer/icon/" + s(user, "id") + "-", icon, r.fileNames.get("icon"));
        user.addProperty("icon", url);
        JsonObject reply = ok();
        reply.addProperty("icon_url", url);
        return reply;
    }

    /** i/business/login: email and the MD5 of the shop's password; answers bean.BusinessLoginBean. */
    synchronized JsonObject businessLogin(StubServer.Req r) {
        JsonObject b = find(businesses, "email", r.p("email").trim());
        if (b == null || !s(b, "email_pwd_md5").equals(r.p("pwd"))) {
            return error("账号或密码错误");
        }
        JsonObject reply = ok();
        reply.add("businessInfo", shopInfo(b));
        return reply;
    }

    // ---- coupons and course orders

    /** i/consumer/getMyCoupon: the coupons the user holds (bean.MyCouponBean). */
    synchronized JsonObject myCoupons(StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject c : coupons(r.p("userId"))) {
            list.add(c);
        }
        JsonObject reply = ok();
        reply.add("couponInfo", list);
        return reply;
    }

    /** i/consumer/saveCoupon: the red packet; gives the user each coupon not yet held. */
    synchronized JsonObject saveCoupon(StubServer.Req r) {
        if (find(users, "id", r.p("userId")) == null) {
            return error("用户不存在");
        }
        List<JsonObject> held = coupons(r.p("userId"));
        int added = 0;
        for (JsonObject c : coupons) {
            if (find(held, "id", s(c, "id")) == null) {
                JsonObject mine = c.deepCopy();
                long now = System.currentTimeMillis();
                mine.addProperty("startTime", day(now));
                mine.addProperty("endTime", day(now + c.get("days").getAsLong() * 24 * 3600 * 1000));
                held.add(mine);
                added++;
            }
        }
        JsonObject reply = added > 0 ? ok() : error("红包已领取");
        reply.addProperty("flag", added > 0 ? "1" : "0");
        reply.addProperty("msg", added > 0 ? "领取成功" : "红包已领取");
        if (added > 0) {
            message(r.p("userId"), "3", "红包领取成功", "您领取了" + added + "张优惠券。");
        }
        return reply;
    }

    /** i/course_order/create: an unpaid order for a course (bean.CreateOrderBean1), with the coupons it can use. */
    synchronized JsonObject createCourseOrder(StubServer.Req r) {
        JsonObject user = find(users, "id", r.p("consumer_id"));
        JsonObject b = find(businesses, "id", r.p("business_id"));
        JsonObject course = find(courses, "id", r.p("course_id"));
        if (user == null || b == null) {
            return error("用户或商家不存在");
        }
        String money = !r.p("money").isEmpty() ? r.p("money") : course != null ? s(course, "business_fee") : "0";
        JsonObject order = new JsonObject();
        order.addProperty("order_id", String.valueOf(++nextId));
        order.addProperty("consumer_id", s(user, "id"));
        order.addProperty("business_id", s(b, "id"));
        order.addProperty("course_id", r.p("course_id"));
        order.addProperty("desc", r.p("desc"));
        order.addProperty("money", money);
        order.addProperty("status", 2);
        order.addProperty("pay_way", 0);
        order.addProperty("new_created_timestamp", System.currentTimeMillis());
        order.addProperty("is_comment", "false");
        order.addProperty("refund", "false");
        order.addProperty("referee_phone", r.p("referee_phone"));
        orders.add(order);
        message(s(user, "id"), "1", "订单已创建", "您的订单" + s(order, "order_id") + "已创建，请在30分钟内支付。");

        JsonObject reply = orderView(order);
        reply.addProperty("ret", "true");
        JsonArray sure = new JsonArray();
        JsonArray not = new JsonArray();
        double amount = number(money);
        for (JsonObject c : coupons(s(user, "id"))) {
            (amount >= c.get("min").getAsDouble() ? sure : not).add(c);
        }
        reply.add("sureList", sure);
        reply.add("notList", not);
        reply.add("couponList", new JsonArray());
        reply.add("notCouponList", new JsonArray());
        reply.addProperty("userReward", "0");
        return reply;
    }

    /** i/course_order/userRefund/{orderId}/{userId}: a paid order of that user goes to refund processing (5). */
    synchronized JsonObject refund(StubServer.Req r) {
        JsonObject order = find(orders, "order_id", r.g(1));
        if (order == null || !r.g(2).equals(s(order, "consumer_id")) || order.get("status").getAsInt() != 3) {
            return error("该订单不能退款");
        }
        order.addProperty("status", 5);
        order.addProperty("apply_cancel_timestamp", String.valueOf(System.currentTimeMillis()));
        message(r.g(2), "1", "退款申请已提交", "您的订单" + r.g(1) + "已申请退款，商家同意后退回支付账户。");
        JsonObject reply = ok();
        reply.addProperty("msg", "退款申请已提交");
        return reply;
    }

    /** i/course_order/comment/{userId}/{timestamp}/1: paid orders not yet commented. */
    synchronized List<JsonObject> ordersToComment(StubServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : filter(orders, o -> r.g(1).equals(s(o, "consumer_id"))
                && o.get("status").getAsInt() == 3 && !"true".equals(s(o, "is_comment")))) {
            list.add(0, orderView(o));
        }
        return list;
    }

    /** i/course_order/{all|payed|canceled|unpay|refund}/{userId}/{timestamp}/1: the user's orders, newest first. */
    synchronized List<JsonObject> orders(StubServer.Req r) {
        final String status = r.g(1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : filter(orders, o -> r.g(2).equals(s(o, "consumer_id")))) {
            int st = o.get("status").getAsInt();
            boolean take = "all".equals(status)
                    || "payed".equals(status) && st == 3
                    || "canceled".equals(status) && st == 1
                    || "unpay".equals(status) && st == 2
                    || "refund".equals(status) && (st == 4 || st == 5);
            if (take) {
                list.add(orderView(o));
            }
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> o.get("new_created_timestamp").getAsLong()).reversed());
        return list;
    }

    /**
     * i/course_order/update_payway and i/order/update_payway: records the pay way (1 Alipay,
     * 2 WeChat) on the user's unpaid order and answers the payment request the app hands to that
     * SDK. No payment provider reports back here, so the order stays unpaid.
     */
    synchronized JsonObject payWay(StubServer.Req r) {
        JsonObject order = find(orders, "order_id", r.p("order_id"));
        if (order == null || !r.p("consumer_id").equals(s(order, "consumer_id"))) {
            return error("订单不存在");
        }
        if (order.get("status").getAsInt() != 2) {
            return error("订单状态已改变，请刷新");
        }
        String way = r.p("pay_way");
        if (!"1".equals(way) && !"2".equals(way)) {
            return error("不支持的支付方式");
        }
        order.addProperty("pay_way", Integer.parseInt(way));
        order.addProperty("coupon_id", r.p("couponId"));
        String money = r.p("money").isEmpty() ? s(order, "money") : r.p("money");
        long now = System.currentTimeMillis();
        JsonObject pay = new JsonObject();
        if ("1".equals(way)) {
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", s(order, "order_id"));
            biz.addProperty("total_amount", money);
            biz.addProperty("subject", r.p("desc").isEmpty() ? s(order, "desc") : r.p("desc"));
            biz.addProperty("seller_id", "");
            pay.addProperty("app_id", "");
            pay.add("biz_content", biz);
            pay.addProperty("sign_type", "RSA2");
            pay.addProperty("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(now)));
            pay.addProperty("version", "1.0");
            pay.addProperty("notify_url", base + "i/pay/notify");
        } else {
            pay.addProperty("appid", "");
            pay.addProperty("partnerid", "");
            pay.addProperty("prepayid", "wx" + now + s(order, "order_id"));
            pay.addProperty("noncestr", Long.toHexString(now));
            pay.addProperty("timestamp", String.valueOf(now / 1000));
            pay.addProperty("package", "Sign=WXPay");
        }
        // No merchant key is held here, so the request carries no valid signature.
        pay.addProperty("sign", "");
        JsonObject reply = ok();
        reply.addProperty("orderId", s(order, "order_id"));
        reply.add("pay_info", pay);
        return reply;
    }

    /** i/order/create: an unpaid order of another type (member card and the like; bean.CreateNewOrder). */
    synchronized JsonObject createOrder(StubServer.Req r) {
        JsonObject user = find(users, "id", r.p("consumer_id"));
        if (user == null) {
            return error("用户不存在");
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_id", String.valueOf(++nextId));
        order.addProperty("consumer_id", s(user, "id"));
        order.addProperty("type", r.p("type"));
        order.addProperty("desc", r.p("desc"));
        order.addProperty("money", r.p("money"));
        order.addProperty("status", 2);
        order.addProperty("pay_way", 0);
        order.addProperty("new_created_timestamp", System.currentTimeMillis());
        order.addProperty("referee_phone", s(user, "referee_phone"));
        orders.add(order);
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", "true");
        for (String k : new String[]{"order_id", "new_created_timestamp", "referee_phone"}) {
            reply.add(k, order.get(k));
        }
        return reply;
    }

    /** i/order/list/{userId}: all the user's orders, newest first (bean.UserOrderListBean). */
    synchronized JsonObject userOrders(StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject o : filter(orders, o -> r.g(1).equals(s(o, "consumer_id")))) {
            JsonObject b = find(businesses, "id", s(o, "business_id"));
            JsonObject v = new JsonObject();
            v.addProperty("id", s(o, "order_id"));
            v.addProperty("type", s(o, "type").isEmpty() ? "course" : s(o, "type"));
            v.addProperty("status", s(o, "status"));
            v.addProperty("name", b == null ? s(o, "desc") : s(b, "name") + " " + s(o, "desc"));
            v.addProperty("businessImg", b == null ? "" : s(b, "home_figure_url"));
            v.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                    .format(new Date(o.get("new_created_timestamp").getAsLong())));
            v.addProperty("money", s(o, "money"));
            v.addProperty("payWay", s(o, "pay_way"));
            v.add("new_created_timestamp", o.get("new_created_timestamp"));
            v.addProperty("refereePhone", s(o, "referee_phone"));
            list.add(v);
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newestFirst.add(list.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add("orderList", newestFirst);
        return reply;
    }

    // ---- member card and the business side

    /** i/consumer/member_card/{userId}: flag 0 none, 1 expired, 2 valid; the image is the card number as a QR code. */
    synchronized JsonObject memberCard(StubServer.Req r) {
        JsonObject user = find(users, "id", r.g(1));
        JsonObject reply = new JsonObject();
        if (user == null || s(user, "member_card").isEmpty()) {
            reply.addProperty("flag", "0");
            return reply;
        }
        boolean valid = s(user, "card_end").compareTo(day(System.currentTimeMillis())) >= 0;
        reply.addProperty("flag", valid ? "2" : "1");
        reply.addProperty("memberCard", s(user, "member_card"));
        reply.addProperty("image", base + "i/consumer/card_qr/" + s(user, "member_card") + ".png");
        reply.addProperty("endTime", s(user, "card_end"));
        return reply;
    }

    /** The QR code of a card number, as the picture the member card shows. */
    byte[] cardQr(StubServer.Req r) throws Exception {
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(r.g(1), com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(
                m.getWidth(), m.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** i/business/scan_member_card: flag 1 when the card is a valid member card; the visit is recorded. */
    synchronized JsonObject scanMemberCard(StubServer.Req r) {
        JsonObject user = find(users, "member_card", r.p("member_card").trim());
        JsonObject reply = new JsonObject();
        boolean valid = user != null && find(businesses, "id", r.p("business_id")) != null
                && s(user, "card_end").compareTo(day(System.currentTimeMillis())) >= 0;
        if (valid) {
            JsonObject visit = new JsonObject();
            visit.addProperty("business_id", r.p("business_id"));
            visit.addProperty("consumer_id", s(user, "id"));
            visit.addProperty("time", System.currentTimeMillis());
            visits.add(visit);
        }
        reply.addProperty("flag", valid ? 1 : 0);
        return reply;
    }

    /** i/business/info/{id}: the shop's own data (bean.BusinessInfoBean, resultCode 0). */
    synchronized JsonObject businessInfo(StubServer.Req r) {
        JsonObject b = find(businesses, "id", r.g(1));
        if (b == null) {
            return result(1, null);
        }
        return result(0, shopInfo(b));
    }

    /** i/business/update_info: the fields EditShopBaseInfoActivity sends, stored on the shop. */
    synchronized JsonObject updateBusinessInfo(StubServer.Req r) {
        JsonObject b = find(businesses, "id", r.p("businessId"));
        if (b == null || r.p("name").trim().isEmpty()) {
            return result(1, null);
        }
        String[][] names = {{"name", "name"}, {"phone", "phone"}, {"noticePhone", "noticePhone"}, {"address", "address"},
                {"longitude", "longitude"}, {"latitude", "latitude"}, {"suitableAge", "suitable_age"},
                {"businessHours", "business_hours"}, {"teacherAge", "avg_edu_age"}, {"restTime", "restTime"}, {"type", "types"}};
        for (String[] n : names) {
            if (r.params.containsKey(n[0])) {
                b.addProperty(n[1], r.p(n[0]));
            }
        }
        return result(0, shopInfo(b));
    }

    /** i/business/course/list/{id}: the shop's courses as its course editor shows them. */
    synchronized JsonObject shopCourses(StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject c : filter(courses, c -> r.g(1).equals(s(c, "business_id")))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Integer.parseInt(s(c, "id")));
            o.addProperty("courseName", s(c, "tag"));
            o.addProperty("price", s(c, "business_fee"));
            list.add(o);
        }
        return result(0, list);
    }

    /** i/business/course/add: a new course, also listed to consumers; data is its id. */
    synchronized JsonObject addCourse(StubServer.Req r) {
        if (find(businesses, "id", r.p("business_id")) == null || r.p("name").trim().isEmpty() || number(r.p("price")) <= 0) {
            return result(1, null);
        }
        long id = ++nextId;
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(id));
        c.addProperty("pid", "0");
        c.addProperty("tag", r.p("name").trim());
        c.addProperty("business_id", r.p("business_id"));
        c.addProperty("business_fee", r.p("price").trim());
        c.addProperty("jutianshi_fee", Math.round(number(r.p("price")) * 9) / 10.0);
        c.addProperty("introduction", r.p("name").trim());
        c.add("sub_course", new JsonArray());
        courses.add(c);
        return result(0, new com.google.gson.JsonPrimitive(id));
    }

    synchronized JsonObject updateCourse(StubServer.Req r) {
        JsonObject c = find(courses, "id", r.p("id"));
        if (c == null || r.p("name").trim().isEmpty() || number(r.p("price")) <= 0) {
            return result(1, null);
        }
        c.addProperty("tag", r.p("name").trim());
        c.addProperty("business_fee", r.p("price").trim());
        c.addProperty("jutianshi_fee", Math.round(number(r.p("price")) * 9) / 10.0);
        return result(0, null);
    }

    synchronized JsonObject deleteCourse(StubServer.Req r) {
        JsonObject c = find(courses, "id", r.p("id"));
        return c != null && courses.remove(c) ? result(0, null) : result(1, null);
    }

    // ---- bookings

    /** i/book/valid_info/{businessId}/{timestamp}: the business's class times on that day, with places taken. */
    synchronized List<JsonObject> bookSlots(StubServer.Req r) {
        String date = day(Long.parseLong(r.g(2).trim()));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject slot : filter(bookSlots, b -> r.g(1).equals(s(b, "business_id")))) {
            final String id = s(slot, "id") + "-" + date.replace("-", "");
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("course_name", s(slot, "course_name"));
            o.addProperty("start_time", date + " " + s(slot, "start"));
            o.addProperty("end_time", date + " " + s(slot, "end"));
            o.addProperty("used", filter(bookings, b -> id.equals(s(b, "book_id"))).size());
            o.addProperty("book_limit", slot.get("book_limit").getAsInt());
            list.add(o);
        }
        return list;
    }

    /** i/book/course: takes a place when one is left and the user has none there yet. */
    synchronized JsonObject bookCourse(StubServer.Req r) {
        final String bookId = r.p("book_id");
        String[] parts = bookId.split("-");
        JsonObject slot = parts.length == 2 ? find(bookSlots, "id", parts[0]) : null;
        if (slot == null || find(users, "id", r.p("consumer_id")) == null) {
            return error("课程或用户不存在");
        }
        List<JsonObject> taken = filter(bookings, b -> bookId.equals(s(b, "book_id")));
        if (taken.size() >= slot.get("book_limit").getAsInt() || find(taken, "consumer_id", r.p("consumer_id")) != null) {
            return error("预约已满");
        }
        String date = parts[1].substring(0, 4) + "-" + parts[1].substring(4, 6) + "-" + parts[1].substring(6);
        JsonObject b = find(businesses, "id", s(slot, "business_id"));
        JsonObject booking = new JsonObject();
        booking.addProperty("book_id", bookId);
        booking.addProperty("consumer_id", r.p("consumer_id"));
        booking.addProperty("phone_number", r.p("phone_number"));
        booking.addProperty("business_id", s(b, "id"));
        booking.addProperty("business_name", s(b, "name"));
        booking.addProperty("business_phone", s(b, "phone"));
        booking.addProperty("course_name", s(slot, "course_name"));
        booking.addProperty("start_time", date + " " + s(slot, "start"));
        bookings.add(booking);
        message(r.p("consumer_id"), "3", "预约成功", s(b, "name") + " " + s(slot, "course_name") + " " + date + " " + s(slot, "start"));
        return ok();
    }

    synchronized List<JsonObject> myBookings(StubServer.Req r) {
        return filter(bookings, b -> r.g(1).equals(s(b, "consumer_id")));
    }

    // ---- messages

    /** i/consumer/getMessage: the user's messages, newest first (bean.MessageListBean). */
    synchronized JsonObject messages(StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject m : filter(messages, m -> r.p("userId").equals(s(m, "consumer_id")))) {
            list.add(m);
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newestFirst.add(list.get(i));
        }
        JsonObject reply = ok();
        reply.add("msgInfo", newestFirst);
        return reply;
    }

    /** i/consumer/getNewMessage: how many of the user's messages are unread. */
    synchronized JsonObject newMessages(StubServer.Req r) {
        JsonObject reply = ok();
        reply.addProperty("num", filter(messages, m -> r.p("userId").equals(s(m, "consumer_id"))
                && !m.get("read").getAsBoolean()).size());
        return reply;
    }

    /** i/consumer/redMessage: marks the user's messages read. */
    synchronized JsonObject readMessages(StubServer.Req r) {
        for (JsonObject m : filter(messages, m -> r.p("userId").equals(s(m, "consumer_id")))) {
            m.addProperty("read", true);
        }
        return ok();
    }

    // ---- activities

    /** i/activity/list: the activities, sort_by time (newest) | distance | sale | "" (as stored); bean.UserActivityInfoBean. */
    synchronized JsonObject activityList(StubServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : activities) {
            JsonObject b = find(businesses, "id", s(a, "business_id"));
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "name", "desc", "price", "browse", "sale"}) {
                o.add(k, a.get(k));
            }
            o.addProperty("url", base + "img/activity" + s(a, "id") + ".png");
            o.addProperty("address", b == null ? "" : s(b, "address"));
            double km = b == null ? -1 : distanceKm(r.p("latitude"), r.p("longitude"), s(b, "latitude"), s(b, "longitude"));
            o.addProperty("distance", km < 0 ? "-1" : String.format(Locale.ROOT, "%.1fkm", km));
            o.addProperty("overdue", s(a, "expirationDate").compareTo(day(System.currentTimeMillis())) < 0 ? 1 : 0);
            list.add(o);
        }
        if ("time".equals(r.p("sort_by"))) {
            list.sort(Comparator.comparingInt((JsonObject o) -> o.get("id").getAsInt()).reversed());
        } else if ("sale".equals(r.p("sort_by"))) {
            list.sort(Comparator.comparingInt((JsonObject o) -> o.get("sale").getAsInt()).reversed());
        } else {
            sort(list, r.p("sort_by"), "inc");
        }
        JsonArray array = new JsonArray();
        for (JsonObject o : list) {
            array.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.add("articleList", array);
        return reply;
    }

    /** i/activity/info/{id}: one activity with its business (bean.ActivityDetailBean); each view is counted. */
    synchronized JsonObject activityDetail(StubServer.Req r) {
        JsonObject a = find(activities, "id", r.g(1));
        if (a == null) {
            return error("活动不存在");
        }
        a.addProperty("browse", a.get("browse").getAsInt() + 1);
        JsonObject o = a.deepCopy();
        JsonObject b = find(businesses, "id", s(a, "business_id"));
        o.remove("business_id");
        o.addProperty("url", base + "img/activity" + s(a, "id") + ".png");
        o.addProperty("title1", s(a, "desc"));
        o.addProperty("title2", s(a, "content"));
        o.addProperty("memberPrice2", s(a, "memberPrice2"));
        o.addProperty("overdue", s(a, "expirationDate").compareTo(day(System.currentTimeMillis())) < 0 ? 1 : 0);
        o.addProperty("customerService", base + "img/service" + s(a, "business_id") + ".png");
        o.addProperty("businessId", b == null ? 0 : Integer.parseInt(s(b, "id")));
        o.addProperty("businessName", b == null ? "" : s(b, "name"));
        o.addProperty("businessImg", b == null ? "" : s(b, "home_figure_url"));
        o.addProperty("businessPhone", b == null ? "" : s(b, "phone"));
        o.addProperty("address", b == null ? "" : s(b, "address"));
        o.addProperty("latitude", b == null ? "" : s(b, "latitude"));
        o.addProperty("longitude", b == null ? "" : s(b, "longitude"));
        JsonArray buyers = new JsonArray();
        for (JsonObject buyer : filter(activityBuyers, x -> r.g(1).equals(s(x, "activityId")))) {
            buyers.add(buyer);
        }
        o.add("babylist", buyers);
        JsonObject reply = ok();
        reply.add("articleInfo", o);
        return reply;
    }

    /** A stored user as held (not for sending), or null. */
    synchronized JsonObject user(String id) {
        return find(users, "id", id);
    }

    // ---- images

    /** A picture the app uploaded, or the placeholder for a seeded image address. */
    synchronized byte[] image(StubServer.Req r) {
        byte[] uploaded = uploads.get(r.g(1));
        return uploaded != null ? uploaded : r.g(1).startsWith("img/") ? PLACEHOLDER_PNG : null;
    }

    // ---- helpers

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("ret", true);
        return o;
    }

    static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", false);
        o.addProperty("err_msg", message);
        return o;
    }

    private JsonObject loginReply(JsonObject user) {
        JsonObject info = new JsonObject();
        for (String k : new String[]{"id", "name", "phone_number", "icon", "referee_phone"}) {
            info.addProperty(k, s(user, k));
        }
        JsonObject reply = ok();
        reply.add("consumer_info", info);
        return reply;
    }

    private static JsonObject result(int code, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    /** A shop as bean.BusinessInfo names its fields. */
    private static JsonObject shopInfo(JsonObject b) {
        JsonObject info = new JsonObject();
        String[][] names = {{"id", "id"}, {"name", "name"}, {"phone", "phone"}, {"noticePhone", "noticePhone"},
                {"address", "address"}, {"latitude", "latitude"}, {"longitude", "longitude"},
                {"suitableAge", "suitable_age"}, {"avgEduAge", "avg_edu_age"},
                {"businessHours", "business_hours"}, {"restTime", "restTime"}, {"types", "types"}};
        for (String[] n : names) {
            info.addProperty(n[0], s(b, n[1]).isEmpty() && n[0].equals("noticePhone") ? s(b, "phone") : s(b, n[1]));
        }
        return info;
    }

    private void message(String userId, String type, String title, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("consumer_id", userId);
        m.addProperty("type", type);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        m.addProperty("bussinessUrl", "");
        m.addProperty("url", "");
        m.addProperty("read", false);
        messages.add(m);
    }

    private JsonObject newUser(String name, String phone, String pwdMd5, String icon) {
        JsonObject u = new JsonObject();
        u.addProperty("id", String.valueOf(++nextId));
        u.addProperty("name", name);
        u.addProperty("phone_number", phone);
        u.addProperty("pwd_md5", pwdMd5);
        u.addProperty("icon", icon);
        u.addProperty("referee_phone", "");
        users.add(u);
        return u;
    }

    private List<JsonObject> coupons(String userId) {
        List<JsonObject> held = userCoupons.get(userId);
        if (held == null) {
            held = new ArrayList<>();
            userCoupons.put(userId, held);
        }
        return held;
    }

    /** An order as bean.AllOrderBean shows it, with its business's name and picture and the course's validity. */
    private JsonObject orderView(JsonObject order) {
        JsonObject o = order.deepCopy();
        JsonObject b = find(businesses, "id", s(order, "business_id"));
        JsonObject course = find(courses, "id", s(order, "course_id"));
        o.addProperty("business_name", b == null ? "" : s(b, "name"));
        o.addProperty("order_image", b == null ? "" : s(b, "home_figure_url"));
        o.addProperty("course_desc", s(order, "desc"));
        o.addProperty("business_fee", course == null ? s(order, "money") : s(course, "business_fee"));
        o.addProperty("valid_date", course == null ? "" : s(course.getAsJsonArray("sub_course").get(0).getAsJsonObject(), "valid_date"));
        JsonObject user = find(users, "id", s(order, "consumer_id"));
        o.addProperty("buy_phone", user == null ? "" : s(user, "phone_number"));
        return o;
    }

    /** The businesses that pass the test, as sent: private fields left out, distance from the request's coordinates. */
    private List<JsonObject> select(StubServer.Req r, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : filter(businesses, test)) {
            list.add(view(b, r));
        }
        return list;
    }

    private static JsonObject view(JsonObject b, StubServer.Req r) {
        JsonObject o = b.deepCopy();
        for (String f : PRIVATE_FIELDS) {
            o.remove(f);
        }
        double km = distanceKm(r.p("latitude"), r.p("longitude"), s(b, "latitude"), s(b, "longitude"));
        o.addProperty("distance", km < 0 ? "-1" : String.format(Locale.ROOT, "%.1fkm", km));
        return o;
    }

    /** Great-circle distance in km, or -1 when a coordinate is missing. */
    static double distanceKm(String lat1, String lon1, String lat2, String lon2) {
        if (lat1.isEmpty() || lon1.isEmpty() || lat2.isEmpty() || lon2.isEmpty()) {
            return -1;
        }
        double p1 = Math.toRadians(number(lat1)), p2 = Math.toRadians(number(lat2));
        double dp = p2 - p1, dl = Math.toRadians(number(lon2) - number(lon1));
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Sorts by a field, ascending for "inc" and descending for "desc"; unknown distances go last. */
    private static void sort(List<JsonObject> list, String sortBy, String order) {
        final String field;
        switch (sortBy) {
            case "distance": field = "distance"; break;
            case "price": field = "min_average_cost"; break;
            case "sales_count": field = "sales_count"; break;
            case "score": field = "score"; break;
            default: return;
        }
        final boolean desc = "desc".equals(order);
        list.sort((a, b) -> {
            double x = key(a, field), y = key(b, field);
            if (field.equals("distance") && (x < 0 || y < 0)) {
                return Boolean.compare(x < 0, y < 0);
            }
            return desc ? Double.compare(y, x) : Double.compare(x, y);
        });
    }

    private static double key(JsonObject o, String field) {
        String v = s(o, field);
        return "-1".equals(v) ? -1 : number(v.replace("km", ""));
    }

    private static List<JsonObject> page(List<JsonObject> list, int pageNo, int pageSize) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        return from >= list.size() || pageSize <= 0 ? new ArrayList<JsonObject>()
                : new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }

    private static boolean matches(String wanted, JsonObject o, String field) {
        return wanted.isEmpty() || wanted.equals(s(o, field));
    }

    private static boolean nameHas(JsonObject b, String words) {
        return s(b, "name").toLowerCase(Locale.ROOT).contains(words.trim().toLowerCase(Locale.ROOT));
    }

    private static boolean hasId(JsonArray array, String id) {
        for (JsonElement e : array) {
            if (s(e.getAsJsonObject(), "id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> filter(List<JsonObject> list, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            if (test.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject find(List<JsonObject> list, String field, String value) {
        for (JsonObject o : list) {
            if (!value.isEmpty() && value.equals(s(o, field))) {
                return o;
            }
        }
        return null;
    }

    /** A field as text ("" when absent or null). */
    static String s(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String tail(String phone) {
        return phone.length() > 4 ? phone.substring(phone.length() - 4) : phone;
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /** Keeps an uploaded file and answers the address it is served at. */
    private String store(String prefix, byte[] bytes, String fileName) {
        String ext = fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".png";
        String path = prefix + (++nextId) + ext;
        uploads.put(path, bytes);
        return base + path;
    }

    private static List<JsonObject> objects(JsonObject root, String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : root.getAsJsonArray(name)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static String readResource(String name) throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException(name + " is not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
