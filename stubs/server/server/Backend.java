package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * The data and the work of the backend stand-in (see StubServer): everything is held in memory,
 * seeded from /data.json; lists are filtered, sorted and paged from the request's parameters,
 * logins are checked against the stored users, and what the app writes (users, names, icons,
 * comments, feedback, coupons, orders, bookings, courses, shop data, search history, messages)
 * is stored and seen by later reads. Replies have the JSON shape of the beans the app parses;
 * failures carry "ret":false and "err_msg" (bean.ErrorMessage), or resultCode 1 where the bean
 * has a resultCode. No payment provider reports back here, so orders stay unpaid.
 */
final class Backend {
    /** Fields of a stored business that are never sent. */
    private static final String[] PRIVATE_FIELDS = {"email_pwd_md5", "first_category_id"};
    /** bean.BusinessInfo's names for the stored business fields. */
    private static final String[][] SHOP_FIELDS = {{"id", "id"}, {"name", "name"}, {"phone", "phone"},
            {"noticePhone", "noticePhone"}, {"address", "address"}, {"latitude", "latitude"}, {"longitude", "longitude"},
            {"suitableAge", "suitable_age"}, {"avgEduAge", "avg_edu_age"}, {"teacherAge", "avg_edu_age"},
            {"businessHours", "business_hours"}, {"restTime", "restTime"}, {"types", "types"}, {"type", "types"}};
    /** An 8x8 light grey PNG, the picture of every seeded image address. */
    private static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR4nGO4iwMwDC0JAMOIpcECFZwhAAAAAElFTkSuQmCC");

    private final String base;
    /** data.json as parsed, for the routes of other files. */
    final JsonObject root;
    private final JsonArray cities, categories, banners, favorables;
    private final List<JsonObject> businesses, courses, activities, coupons, users, comments, orders, bookSlots, messages;
    private final List<JsonObject> bookings = new ArrayList<>(), feedbacks = new ArrayList<>(), visits = new ArrayList<>();
    /** Cash coupons by their holder, and each user's reward balance (the orders' "-2" coupon). */
    private final List<JsonObject> cashCoupons;
    private final Map<String, String> rewards = new HashMap<>();
    private final List<JsonObject> activityBuyers;
    private final Map<String, Integer> hotSearches = new LinkedHashMap<>();
    /** Business email -> the salted digest of its password, the form LoginNewActivity sends. */
    private final Map<String, String> businessPwdSalted = new HashMap<>();
    private final Map<String, List<JsonObject>> userCoupons = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private long nextId = 10000;

    Backend(String base) throws IOException {
        this.base = base;
        root = new JsonParser().parse(readResource("/data.json").replace("{base}", base)).getAsJsonObject();
        cities = root.getAsJsonArray("cities");
        categories = root.getAsJsonArray("categories");
        categories.addAll(root.getAsJsonArray("more_categories"));
        banners = root.getAsJsonArray("banners");
        favorables = root.getAsJsonArray("favorables");
        businesses = objects(root, "businesses");
        businesses.addAll(objects(root, "more_businesses"));
        courses = objects(root, "courses");
        activities = objects(root, "activities");
        coupons = objects(root, "coupons");
        users = objects(root, "users");
        comments = objects(root, "comments");
        orders = objects(root, "orders");
        // Orders placed a while before the server started: their age in minutes instead of a time.
        for (JsonObject o : objects(root, "recent_orders")) {
            o.addProperty("new_created_timestamp", System.currentTimeMillis() - o.remove("minutes_ago").getAsLong() * 60000);
            orders.add(o);
        }
        cashCoupons = objects(root, "cash_coupons");
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("rewards").entrySet()) {
            rewards.put(e.getKey(), e.getValue().getAsString());
        }
        bookSlots = objects(root, "book_slots");
        messages = objects(root, "messages");
        activityBuyers = objects(root, "activity_buyers");
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("hot_searches").entrySet()) {
            hotSearches.put(e.getKey(), e.getValue().getAsInt());
        }
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("business_pwd_salted").entrySet()) {
            businessPwdSalted.put(e.getKey(), e.getValue().getAsString());
        }
        // The video and course introduction a business put up, read back with its detail.
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("business_media").entrySet()) {
            JsonObject b = find(businesses, "id", e.getKey());
            for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) {
                b.add(f.getKey(), f.getValue());
            }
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

    /** i/consumer/search_business: businesses of the city whose name holds the words (all when empty), nearest first. */
    synchronized List<JsonObject> searchBusiness(StubServer.Req r) {
        List<JsonObject> list = select(r, b -> matches(r.p("city_id"), b, "city_id") && nameHas(b, r.p("business_name")));
        sort(list, "distance", "inc");
        return list;
    }

    /** i/consumer/search: businesses by name, nearest first (type is what is searched: the app asks for "1", businesses). */
    synchronized List<JsonObject> search(StubServer.Req r) {
        List<JsonObject> list = select(r, b -> nameHas(b, r.p("business_name")));
        sort(list, "distance", "inc");
        return list;
    }

    /** i/consumer/hot_search: the ten most searched names. */
    synchronized JsonObject hotSearch() {
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(hotSearches.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> e : entries.subList(0, Math.min(10, entries.size()))) {
            list.add(obj("businessName", e.getKey()));
        }
        return obj("businessHotSearchList", list);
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

    /** i/business/recommend/{id}: the six best scored businesses, of that city when the id is a city's. */
    synchronized List<JsonObject> recommend(StubServer.Req r) {
        final String id = r.g(1);
        final boolean byCity = hasId(cities, id);
        List<JsonObject> list = select(r, b -> !byCity || id.equals(s(b, "city_id")));
        sort(list, "score", "desc");
        return page(list, 1, 6);
    }

    /** i/business/info_by_ids/{a,b,c}: the businesses in the order asked, with their courses and activities. */
    synchronized List<JsonObject> infoByIds(StubServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (String part : r.g(1).split(",")) {
            final String id = part.trim();
            JsonObject b = find(businesses, "id", id);
            if (b == null) {
                continue;
            }
            JsonArray courseInfo = new JsonArray();
            for (JsonObject c : filter(courses, c -> id.equals(s(c, "business_id")))) {
                courseInfo.add(obj("course_id", s(c, "id"), "course_name", s(c, "tag"),
                        "business_fee", s(c, "business_fee"), "jutianshi_fee", s(c, "jutianshi_fee")));
            }
            JsonArray activityList = new JsonArray();
            for (JsonObject a : filter(activities, a -> id.equals(s(a, "business_id")))) {
                activityList.add(obj("id", s(a, "id"), "name", s(a, "name"), "content", s(a, "content")));
            }
            JsonObject o = view(b, r);
            o.add("course_info", courseInfo);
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

    /** i/comment/list/{userId}/{timestamp}: what the user wrote, newest first (bean.CommentedBean). */
    synchronized List<JsonObject> userComments(StubServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : filter(comments, c -> r.g(1).equals(s(c, "consumer_id")))) {
            JsonObject b = find(businesses, "id", s(c, "business_id"));
            list.add(0, obj("business_id", s(c, "business_id"), "business_name", b == null ? "" : s(b, "name"),
                    "consumer_id", s(c, "consumer_id"), "content", s(c, "content"), "score", s(c, "score"),
                    "timestamp", s(c, "createTime"), "image_array", c.get("imageList")));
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
        JsonArray images = new JsonArray();
        for (String part : r.files.keySet()) {
            images.add(store("img/comment-", r.files.get(part), r.fileNames.get(part)));
        }
        comments.add(obj("business_id", r.p("business_id"), "consumer_id", r.p("consumer_id"), "order_id", r.p("order_id"),
                "content", r.p("content"), "score", r.p("score").isEmpty() ? "5" : r.p("score"),
                "createTime", time(System.currentTimeMillis()), "imageList", images));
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
        feedbacks.add(obj("consumer_id", r.p("consumer_id"), "phone", r.p("phone"), "content", r.p("content")));
        return ok("msg", "感谢您的反馈");
    }

    // ---- account

    /** i/consumer/login: login_way account (phone_number + pwd digest), phone (a phone verified by SMS) or third. */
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
            if (r.p("third_uid").isEmpty()) {
                return error("第三方账号无效");
            }
            String third = r.p("third_source") + ":" + r.p("third_uid");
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
        return ok("icon_url", url);
    }

    /**
     * i/business/login: email and the MD5 of the shop's password (BusinessLoginActivity) or its
     * salted digest (LoginNewActivity); answers bean.BusinessLoginBean.
     */
    synchronized JsonObject businessLogin(StubServer.Req r) {
        JsonObject b = find(businesses, "email", r.p("email").trim());
        if (b == null || !(s(b, "email_pwd_md5").equals(r.p("pwd"))
                || r.p("pwd").equals(businessPwdSalted.get(s(b, "email"))))) {
            return error("账号或密码错误");
        }
        return ok("businessInfo", shopInfo(b));
    }

    // ---- coupons, orders and payment

    /** i/consumer/getMyCoupon: the coupons the user holds (bean.MyCouponBean). */
    synchronized JsonObject myCoupons(StubServer.Req r) {
        return ok("couponInfo", array(coupons(r.p("userId"))));
    }

    /** i/consumer/saveCoupon: the red packet; gives the user each coupon not yet held (flag "1" when some were). */
    synchronized JsonObject saveCoupon(StubServer.Req r) {
        if (find(users, "id", r.p("userId")) == null) {
            return error("用户不存在");
        }
        List<JsonObject> held = coupons(r.p("userId"));
        int added = 0;
        long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        for (JsonObject c : coupons) {
            if (find(held, "id", s(c, "id")) == null) {
                JsonObject mine = c.deepCopy();
                mine.addProperty("startTime", format.format(new Date(now)));
                mine.addProperty("endTime", format.format(new Date(now + c.get("days").getAsLong() * 24 * 3600 * 1000)));
                held.add(mine);
                added++;
            }
        }
        if (added == 0) {
            JsonObject reply = error("红包已领取");
            reply.addProperty("flag", "0");
            reply.addProperty("msg", "红包已领取");
            return reply;
        }
        message(r.p("userId"), "3", "红包领取成功", "您领取了" + added + "张优惠券。");
        return ok("flag", "1", "msg", "领取成功");
    }

    /** i/course_order/create (both shapes): an unpaid course order (bean.CreateOrderBean1), with the coupons it can use. */
    synchronized JsonObject createCourseOrder(StubServer.Req r) {
        JsonObject user = find(users, "id", r.p("consumer_id"));
        JsonObject b = find(businesses, "id", r.p("business_id"));
        JsonObject course = find(courses, "id", r.p("course_id"));
        if (user == null || b == null) {
            return error("用户或商家不存在");
        }
        String money = !r.p("money").isEmpty() ? r.p("money") : course != null ? s(course, "business_fee") : "0";
        // type 4 buys an activity (goods_id is the activity), 7 or none a course.
        String type = r.p("type").isEmpty() ? "7" : r.p("type");
        JsonObject activity = "4".equals(type) ? find(activities, "id", r.p("goods_id")) : null;
        if ("4".equals(type) && activity == null) {
            return error("活动不存在");
        }
        JsonObject order = obj("order_id", String.valueOf(++nextId), "consumer_id", s(user, "id"), "business_id", s(b, "id"),
                "course_id", r.p("course_id"), "type", type, "goods_id", r.p("goods_id"),
                "desc", activity != null ? s(activity, "name") : course != null ? s(b, "name") + s(course, "tag") : r.p("desc"),
                "money", money, "status", 2, "pay_way", 0, "new_created_timestamp", System.currentTimeMillis(),
                "is_comment", "false", "refund", "false",
                "referee_phone", !r.p("referee_phone").isEmpty() ? r.p("referee_phone") : s(user, "referee_phone"));
        orders.add(order);
        message(s(user, "id"), "1", "订单已创建", "您的订单" + s(order, "order_id") + "已创建，请在30分钟内支付。");
        JsonArray usable = new JsonArray();
        JsonArray unusable = new JsonArray();
        for (JsonObject c : cashCoupons(s(user, "id"))) {
            (number(money) >= c.get("min").getAsDouble() ? usable : unusable).add(cashCouponView(c));
        }
        String reward = rewards.get(s(user, "id"));
        JsonObject reply = orderView(order);
        couponLists(reply, s(user, "id"), money);
        merge(reply, obj("ret", "true", "couponList", usable, "notCouponList", unusable,
                "userReward", reward == null ? "0" : reward));
        return reply;
    }

    /** The user's cash coupons (bean.CashCouponInfo), for orders of type 4 and 7. */
    synchronized List<JsonObject> cashCoupons(String userId) {
        return filter(cashCoupons, c -> userId.equals(s(c, "consumer_id")));
    }

    /** i/consumer/cash_coupon/{userId}: the cash coupons the user holds (bean.CashCouponBean). */
    synchronized JsonObject myCashCoupons(StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject c : cashCoupons(r.g(1))) {
            list.add(cashCouponView(c));
        }
        return ok("couponInfo", list);
    }

    private static JsonObject cashCouponView(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.remove("consumer_id");
        o.remove("min");
        return o;
    }

    /** The user's order by its id, or null; an unpaid order older than the 30 minutes to pay is canceled first. */
    synchronized JsonObject order(String orderId, String userId) {
        JsonObject order = find(orders, "order_id", orderId);
        if (order == null || !userId.equals(s(order, "consumer_id"))) {
            return null;
        }
        expire(order);
        return order;
    }

    private static void expire(JsonObject order) {
        if (order.get("status").getAsInt() == 2
                && System.currentTimeMillis() - order.get("new_created_timestamp").getAsLong() > 30 * 60000L) {
            order.addProperty("status", 1);
        }
    }

    /** The sure and not lists of the coupons the user holds, by whether the amount reaches each one's minimum. */
    private void couponLists(JsonObject into, String userId, String money) {
        JsonArray sure = new JsonArray();
        JsonArray not = new JsonArray();
        for (JsonObject c : coupons(userId)) {
            (number(money) >= c.get("min").getAsDouble() ? sure : not).add(c);
        }
        into.add("sureList", sure);
        into.add("notList", not);
    }

    /** i/order/create: an unpaid order of another type (member card and the like; bean.CreateNewOrder). */
    synchronized JsonObject createOrder(StubServer.Req r) {
        JsonObject user = find(users, "id", r.p("consumer_id"));
        if (user == null) {
            return error("用户不存在");
        }
        JsonObject order = obj("order_id", String.valueOf(++nextId), "consumer_id", s(user, "id"), "type", r.p("type"),
                "desc", r.p("desc"), "money", r.p("money"), "status", 2, "pay_way", 0,
                "new_created_timestamp", System.currentTimeMillis(), "referee_phone", s(user, "referee_phone"));
        orders.add(order);
        return obj("ret", "true", "order_id", order.get("order_id"), "new_created_timestamp",
                order.get("new_created_timestamp"), "referee_phone", order.get("referee_phone"));
    }

    /**
     * i/course_order/update_payway and i/order/update_payway: records the pay way (1 Alipay,
     * 2 WeChat), the coupon (refused unless the order reaches its minimum) and the referee phone
     * on the user's unpaid order and answers the payment request the app hands to that
     * SDK (bean.AlipayBean / bean.WechatPayBean). No merchant key is held here, so the request
     * carries no valid signature, and no provider reports back: the order stays unpaid.
     */
    synchronized JsonObject payWay(StubServer.Req r) {
        JsonObject order = order(r.p("order_id"), r.p("consumer_id"));
        if (order == null) {
            return error("订单不存在");
        }
        String couponId = r.p("couponId");
        String reward = rewards.get(r.p("consumer_id"));
        if ("-2".equals(couponId) && number(reward == null ? "0" : reward) <= 0) {
            return error("暂无可用奖励金");
        }
        JsonObject coupon = find(coupons(r.p("consumer_id")), "id", couponId);
        coupon = coupon != null ? coupon : find(cashCoupons(r.p("consumer_id")), "id", couponId);
        // A coupon serves only an order whose amount reaches its minimum.
        if (!couponId.isEmpty() && !"-2".equals(couponId)
                && (coupon == null || number(s(order, "money")) < coupon.get("min").getAsDouble())) {
            return error("优惠券不可用");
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
        if (!r.p("referee_phone").isEmpty()) { // kept on the order and the user, whose next orders carry it
            order.addProperty("referee_phone", r.p("referee_phone"));
            find(users, "id", r.p("consumer_id")).addProperty("referee_phone", r.p("referee_phone"));
        }
        String money = r.p("money").isEmpty() ? s(order, "money") : r.p("money");
        long now = System.currentTimeMillis();
        JsonObject pay = "1".equals(way)
                ? obj("app_id", "", "biz_content", obj("out_trade_no", s(order, "order_id"), "total_amount", money,
                        "subject", r.p("desc").isEmpty() ? s(order, "desc") : r.p("desc"), "seller_id", ""),
                "sign_type", "RSA2", "timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(now)),
                "version", "1.0", "notify_url", base + "i/pay/notify", "sign", "")
                : obj("appid", "", "partnerid", "", "prepayid", "wx" + now + s(order, "order_id"),
                "noncestr", Long.toHexString(now), "timestamp", String.valueOf(now / 1000), "package", "Sign=WXPay", "sign", "");
        return ok("orderId", s(order, "order_id"), "pay_info", pay);
    }

    /** i/course_order/userRefund/{orderId}/{userId}: a paid order of that user goes to refund processing (5). */
    synchronized JsonObject refund(StubServer.Req r) {
        JsonObject order = order(r.g(1), r.g(2));
        int status = order == null ? 0 : order.get("status").getAsInt();
        if (!(status == 3 && "true".equals(s(order, "refund")) || status == 9)) {
            return refused("该订单不能退款");
        }
        order.addProperty("status", 5);
        order.addProperty("apply_cancel_timestamp", String.valueOf(System.currentTimeMillis()));
        message(r.g(2), "1", "退款申请已提交", "您的订单" + r.g(1) + "已申请退款，商家同意后退回支付账户。");
        return ok("msg", "退款申请已提交");
    }

    /**
     * i/course_order/writeCoursePrice/{orderId}/{userId}/{price}: asks for cash back on a paid order
     * (status 3, or 6 and 9 whose refund or cash-back was refused) of that user, at most the amount
     * paid; the order goes to cash-back processing (8). Answers bean.RefundBean.
     */
    synchronized JsonObject cashback(StubServer.Req r) {
        JsonObject order = order(r.g(1), r.g(2));
        int status = order == null ? 0 : order.get("status").getAsInt();
        if (status != 3 && status != 6 && status != 9) {
            return refused("该订单不能申请返现");
        }
        if (number(r.g(3)) <= 0 || number(r.g(3)) > number(s(order, "money"))) {
            return refused("返现金额不能超过实付金额");
        }
        merge(order, obj("status", 8, "award_money", r.g(3)));
        message(r.g(2), "1", "返现申请已提交", "您的订单" + r.g(1) + "申请返现" + r.g(3) + "元。");
        return ok("msg", "返现申请已提交，商家同意后返现金额将退回支付账户");
    }

    /** i/course_order/comment/{userId}/{timestamp}/1: paid orders not yet commented. */
    synchronized List<JsonObject> ordersToComment(StubServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : filter(orders, o -> r.g(1).equals(s(o, "consumer_id")) && !s(o, "business_id").isEmpty()
                && o.get("status").getAsInt() == 3 && !"true".equals(s(o, "is_comment")))) {
            list.add(0, orderView(o));
        }
        return list;
    }

    /** i/course_order/{all|payed|canceled|unpay|refund}/{userId}/{timestamp}/1: the user's course orders, newest first. */
    synchronized List<JsonObject> orders(StubServer.Req r) {
        final String status = r.g(1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : latestOrders(filter(orders, o -> r.g(2).equals(s(o, "consumer_id")) && !s(o, "business_id").isEmpty()
                && isCourseOrder(o)))) {
            expire(o);
            int st = o.get("status").getAsInt();
            if ("all".equals(status) || "payed".equals(status) && st == 3 || "canceled".equals(status) && st == 1
                    || "unpay".equals(status) && st == 2 || "refund".equals(status) && (st == 4 || st == 5)) {
                JsonObject view = orderView(o);
                if (st == 2) {
                    couponLists(view, r.g(2), s(o, "money"));
                }
                list.add(view);
            }
        }
        return list;
    }

    /** i/order/list/{userId}: all the user's orders, newest first (bean.UserOrderListBean). */
    synchronized JsonObject userOrders(StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject o : latestOrders(filter(orders, o -> r.g(1).equals(s(o, "consumer_id"))))) {
            expire(o);
            JsonObject b = find(businesses, "id", s(o, "business_id"));
            // This list's codes: 0 unpaid, 1 canceled, 2 paid (refunds and cash-back are paid orders here).
            int status = o.get("status").getAsInt();
            list.add(obj("id", s(o, "order_id"), "type", s(o, "type").isEmpty() ? "7" : s(o, "type"),
                    "status", status == 2 ? "0" : status == 1 ? "1" : "2", "name", s(o, "desc"),
                    "businessImg", b == null ? "" : s(b, "home_figure_url"),
                    "createTime", time(o.get("new_created_timestamp").getAsLong()), "money", s(o, "money"),
                    "payWay", s(o, "pay_way"), "new_created_timestamp", o.get("new_created_timestamp"),
                    "refereePhone", s(o, "referee_phone")));
        }
        return obj("orderList", list);
    }

    // ---- member card and the business side

    /** i/consumer/member_card/{userId}: flag 0 none, 1 expired, 2 valid; the image is the card number as a QR code. */
    synchronized JsonObject memberCard(StubServer.Req r) {
        JsonObject user = find(users, "id", r.g(1));
        if (user == null || s(user, "member_card").isEmpty()) {
            return obj("flag", "0");
        }
        return obj("flag", cardValid(user) ? "2" : "1", "memberCard", s(user, "member_card"),
                "image", base + "i/consumer/card_qr/" + s(user, "member_card") + ".png", "endTime", s(user, "card_end"));
    }

    /** The QR code of a card number, as the member card shows it (a business scans it with ScanActivity). */
    byte[] cardQr(StubServer.Req r) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(r.g(1), BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** i/business/scan_member_card: flag 1 when the card is a valid member card; the visit is recorded. */
    synchronized JsonObject scanMemberCard(StubServer.Req r) {
        JsonObject user = find(users, "member_card", r.p("member_card").trim());
        boolean valid = user != null && cardValid(user) && find(businesses, "id", r.p("business_id")) != null;
        if (valid) {
            visits.add(obj("business_id", r.p("business_id"), "consumer_id", s(user, "id"), "time", System.currentTimeMillis()));
        }
        return obj("flag", valid ? 1 : 0);
    }

    /** i/business/info/{id}: the shop's own data (bean.BusinessInfoBean). */
    synchronized JsonObject businessInfo(StubServer.Req r) {
        JsonObject b = find(businesses, "id", r.g(1));
        return b == null ? result(1, null) : result(0, shopInfo(b));
    }

    /** i/business/update_info: the fields the shop's edit screen sends, stored on the shop. */
    synchronized JsonObject updateBusinessInfo(StubServer.Req r) {
        JsonObject b = find(businesses, "id", r.p("businessId"));
        if (b == null || r.p("name").trim().isEmpty()) {
            return result(1, null);
        }
        for (String[] f : SHOP_FIELDS) {
            if (!f[0].equals("id") && r.params.containsKey(f[0])) {
                b.addProperty(f[1], r.p(f[0]));
            }
        }
        return result(0, shopInfo(b));
    }

    /** i/business/course/list/{id}: the shop's courses as its course editor shows them. */
    synchronized JsonObject shopCourses(StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject c : filter(courses, c -> r.g(1).equals(s(c, "business_id")))) {
            list.add(obj("id", Integer.parseInt(s(c, "id")), "courseName", s(c, "tag"), "price", s(c, "business_fee")));
        }
        return result(0, list);
    }

    /** i/business/course/add: a new course, also listed to consumers; data is its id. */
    synchronized JsonObject addCourse(StubServer.Req r) {
        if (find(businesses, "id", r.p("business_id")) == null || r.p("name").trim().isEmpty() || number(r.p("price")) <= 0) {
            return result(1, null);
        }
        long id = ++nextId;
        courses.add(obj("id", String.valueOf(id), "pid", "0", "tag", r.p("name").trim(), "business_id", r.p("business_id"),
                "business_fee", r.p("price").trim(), "jutianshi_fee", Math.round(number(r.p("price")) * 9) / 10.0,
                "introduction", r.p("name").trim(), "sub_course", new JsonArray()));
        return result(0, new JsonPrimitive(id));
    }

    synchronized JsonObject updateCourse(StubServer.Req r) {
        JsonObject c = find(courses, "id", r.p("id"));
        if (c == null || r.p("name").trim().isEmpty() || number(r.p("price")) <= 0) {
            return result(1, null);
        }
        merge(c, obj("tag", r.p("name").trim(), "business_fee", r.p("price").trim(),
                "jutianshi_fee", Math.round(number(r.p("price")) * 9) / 10.0));
        return result(0, null);
    }

    synchronized JsonObject deleteCourse(StubServer.Req r) {
        JsonObject c = find(courses, "id", r.p("id"));
        return c != null && courses.remove(c) ? result(0, null) : result(1, null);
    }

    /** i/business/update_introduce (multipart businessId, title, description, icon...): the shop's introduction and its pictures. */
    synchronized JsonObject updateIntroduce(StubServer.Req r) {
        JsonObject b = find(businesses, "id", r.p("businessId"));
        if (b == null || r.p("description").trim().isEmpty()) {
            return error("商家介绍不能为空");
        }
        JsonArray figures = new JsonArray();
        for (JsonElement url : pictures(r, "icon", "img/intro-")) {
            figures.add(obj("desc_figure_url", url));
        }
        merge(b, obj("introduce_title", r.p("title"), "description", r.p("description").trim()));
        if (figures.size() > 0) {
            b.add("desc_figure_array", figures);
        }
        return ok();
    }

    /** i/business/update_course_info (multipart businessId, title, courseIntroduce, icon...): the shop's course introduction. */
    synchronized JsonObject updateCourseInfo(StubServer.Req r) {
        JsonObject b = find(businesses, "id", r.p("businessId"));
        if (b == null || r.p("courseIntroduce").trim().isEmpty()) {
            return error("课程介绍不能为空");
        }
        JsonArray figures = pictures(r, "icon", "img/course-");
        merge(b, obj("course_title", r.p("title"), "course_introduce", r.p("courseIntroduce").trim(), "course_figure_array", figures));
        return ok();
    }

    /** i/business/course_info/{id}: what update_course_info stored. */
    synchronized JsonObject courseInfo(StubServer.Req r) {
        JsonObject b = find(businesses, "id", r.g(1));
        return b == null ? error("商家不存在") : ok("title", s(b, "course_title"), "courseIntroduce", s(b, "course_introduce"),
                "images", b.has("course_figure_array") ? b.get("course_figure_array") : new JsonArray());
    }

    /** i/business/images/{id}: the shop's top, banner and introduction pictures. */
    synchronized JsonObject shopImages(StubServer.Req r) {
        JsonObject b = find(businesses, "id", r.g(1));
        if (b == null) {
            return error("商家不存在");
        }
        JsonArray cycle = new JsonArray();
        for (int i = 1; i <= 4; i++) {
            if (!s(b, "cycle_figure_url" + i).isEmpty()) {
                cycle.add(s(b, "cycle_figure_url" + i));
            }
        }
        return ok("home_figure_url", s(b, "home_figure_url"), "cycle_figure_urls", cycle, "desc_figure_array", b.get("desc_figure_array"));
    }

    /** i/business/update_images (multipart businessId; top, banner, intro as pictures(...) reads them): what shopImages answers. */
    synchronized JsonObject updateImages(StubServer.Req r) {
        JsonObject b = find(businesses, "id", r.p("businessId"));
        JsonArray top = pictures(r, "top", "img/top-"), banner = pictures(r, "banner", "img/banner-");
        JsonArray intro = pictures(r, "intro", "img/intro-"), figures = new JsonArray();
        if (b == null || top.size() != 1 || banner.size() != 4 || intro.size() < 4 || intro.size() > 16) {
            return error("图片数量有误");
        }
        b.add("home_figure_url", top.get(0));
        for (int i = 0; i < 4; i++) {
            b.add("cycle_figure_url" + (i + 1), banner.get(i));
        }
        for (JsonElement url : intro) {
            figures.add(obj("desc_figure_url", url));
        }
        b.add("desc_figure_array", figures);
        return ok();
    }

    /**
     * The addresses of one slot's pictures: those kept from the shop, sent as one text part of the
     * slot's name (joined with commas), then the files sent under that name, stored.
     */
    private JsonArray pictures(StubServer.Req r, String name, String prefix) {
        JsonArray urls = new JsonArray();
        for (String url : r.p(name).split(",")) {
            if (!url.trim().isEmpty()) {
                urls.add(url.trim());
            }
        }
        for (String key : r.files.keySet()) {
            if (key.equals(name) || key.startsWith(name + "#")) {
                urls.add(store(prefix, r.files.get(key), r.fileNames.get(key)));
            }
        }
        return urls;
    }

    // ---- bookings

    /** i/book/valid_info/{businessId}/{timestamp}: the business's class times on that day, with places taken. */
    synchronized List<JsonObject> bookSlots(StubServer.Req r) {
        String date = day(Long.parseLong(r.g(2).trim()));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject slot : filter(bookSlots, b -> r.g(1).equals(s(b, "business_id")))) {
            final String id = s(slot, "id") + "-" + date.replace("-", "");
            list.add(obj("id", id, "course_name", s(slot, "course_name"), "start_time", date + " " + s(slot, "start"),
                    "end_time", date + " " + s(slot, "end"), "used", filter(bookings, b -> id.equals(s(b, "book_id"))).size(),
                    "book_limit", slot.get("book_limit")));
        }
        return list;
    }

    /** i/book/course: takes a place when one is left and the user holds none there yet. */
    synchronized JsonObject bookCourse(StubServer.Req r) {
        final String bookId = r.p("book_id");
        String[] parts = bookId.split("-");
        JsonObject slot = parts.length == 2 && parts[1].length() == 8 ? find(bookSlots, "id", parts[0]) : null;
        if (slot == null || find(users, "id", r.p("consumer_id")) == null) {
            return error("课程或用户不存在");
        }
        List<JsonObject> taken = filter(bookings, b -> bookId.equals(s(b, "book_id")));
        if (taken.size() >= slot.get("book_limit").getAsInt() || find(taken, "consumer_id", r.p("consumer_id")) != null) {
            return error("预约已满");
        }
        String start = parts[1].substring(0, 4) + "-" + parts[1].substring(4, 6) + "-" + parts[1].substring(6) + " " + s(slot, "start");
        JsonObject b = find(businesses, "id", s(slot, "business_id"));
        bookings.add(obj("book_id", bookId, "consumer_id", r.p("consumer_id"), "phone_number", r.p("phone_number"),
                "business_id", s(b, "id"), "business_name", s(b, "name"), "business_phone", s(b, "phone"),
                "course_name", s(slot, "course_name"), "start_time", start));
        message(r.p("consumer_id"), "3", "预约成功", s(b, "name") + " " + s(slot, "course_name") + " " + start);
        return ok();
    }

    synchronized List<JsonObject> myBookings(StubServer.Req r) {
        return filter(bookings, b -> r.g(1).equals(s(b, "consumer_id")));
    }

    // ---- messages

    /** i/consumer/getMessage: the user's messages, newest first (bean.MessageListBean). */
    synchronized JsonObject messages(StubServer.Req r) {
        return ok("msgInfo", array(newestFirst(filter(messages, m -> r.p("userId").equals(s(m, "consumer_id"))))));
    }

    /** i/consumer/getNewMessage: how many of the user's messages are unread ("num"). */
    synchronized JsonObject newMessages(StubServer.Req r) {
        return ok("num", filter(messages, m -> r.p("userId").equals(s(m, "consumer_id")) && !m.get("read").getAsBoolean()).size());
    }

    /** i/consumer/redMessage: marks the user's messages read. */
    synchronized JsonObject readMessages(StubServer.Req r) {
        for (JsonObject m : filter(messages, m -> r.p("userId").equals(s(m, "consumer_id")))) {
            m.addProperty("read", true);
        }
        return ok();
    }

    // ---- activities

    /** i/activity/list: sort_by time (newest) | distance | sale | "" (as stored); bean.UserActivityInfoBean. */
    synchronized JsonObject activityList(StubServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : activities) {
            JsonObject b = find(businesses, "id", s(a, "business_id"));
            JsonObject o = obj("id", a.get("id"), "name", s(a, "name"), "desc", s(a, "desc"), "price", s(a, "price"),
                    "browse", a.get("browse"), "sale", a.get("sale"), "url", base + "img/activity" + s(a, "id") + ".png",
                    "address", b == null ? "" : s(b, "address"), "overdue", overdue(a) ? 1 : 0);
            o.add("distance", b == null ? new JsonPrimitive("-1") : view(b, r).get("distance"));
            list.add(o);
        }
        if ("time".equals(r.p("sort_by")) || "sale".equals(r.p("sort_by"))) {
            final String key = "time".equals(r.p("sort_by")) ? "id" : "sale";
            list.sort(Comparator.comparingInt((JsonObject o) -> o.get(key).getAsInt()).reversed());
        } else {
            sort(list, r.p("sort_by"), "inc");
        }
        return obj("articleList", array(list));
    }

    /** i/activity/info/{id}: one activity with its business (bean.ActivityDetailBean); each view is counted. */
    synchronized JsonObject activityDetail(StubServer.Req r) {
        JsonObject a = find(activities, "id", r.g(1));
        if (a == null) {
            return error("活动不存在");
        }
        a.addProperty("browse", a.get("browse").getAsInt() + 1);
        JsonObject b = find(businesses, "id", s(a, "business_id"));
        JsonObject o = a.deepCopy();
        o.remove("business_id");
        merge(o, obj("url", base + "img/activity" + s(a, "id") + ".png", "title1", s(a, "desc"), "title2", s(a, "content"),
                "memberPrice2", s(a, "memberPrice2"), "overdue", overdue(a) ? 1 : 0,
                "customerService", base + "img/service" + s(a, "business_id") + ".png",
                "babylist", array(filter(activityBuyers, x -> r.g(1).equals(s(x, "activityId"))))));
        if (b != null) {
            merge(o, obj("businessId", Integer.parseInt(s(b, "id")), "businessName", s(b, "name"),
                    "businessImg", s(b, "home_figure_url"), "businessPhone", s(b, "phone"), "address", s(b, "address"),
                    "latitude", s(b, "latitude"), "longitude", s(b, "longitude")));
        }
        return ok("articleInfo", o);
    }

    // ---- images

    /** A picture the app uploaded, or the placeholder for a seeded image address. */
    synchronized byte[] image(StubServer.Req r) {
        byte[] uploaded = uploads.get(r.g(1));
        return uploaded != null ? uploaded : r.g(1).startsWith("img/") ? PLACEHOLDER_PNG : null;
    }

    /** A stored user by id, or null (for the routes of other files). */
    synchronized JsonObject user(String id) {
        return find(users, "id", id);
    }

    /** A stored user by phone number, or null. */
    synchronized JsonObject userByPhone(String phone) {
        return find(users, "phone_number", phone);
    }

    /** The stored rows of a seeded list ("users", "orders", "courses") as held, for the routes of other files. */
    List<JsonObject> table(String name) {
        switch (name) {
            case "users": return users;
            case "orders": return orders;
            case "courses": return courses;
            default: throw new IllegalArgumentException(name);
        }
    }

    // ---- helpers

    /** An object of names and values (String, Number, Boolean or JsonElement; null as JSON null). */
    static JsonObject obj(Object... namesAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            Object v = namesAndValues[i + 1];
            o.add((String) namesAndValues[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static JsonObject ok(Object... namesAndValues) {
        JsonObject o = obj("ret", true);
        merge(o, obj(namesAndValues));
        return o;
    }

    static JsonObject error(String message) {
        return obj("ret", false, "err_msg", message);
    }

    /** A refusal that also carries its message as "msg" (bean.RefundBean). */
    static JsonObject refused(String message) {
        return obj("ret", false, "err_msg", message, "msg", message);
    }

    private static JsonObject result(int code, JsonElement data) {
        return data == null ? obj("resultCode", code) : obj("resultCode", code, "data", data);
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            into.add(e.getKey(), e.getValue());
        }
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject o : list) {
            array.add(o);
        }
        return array;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        Collections.reverse(list);
        return list;
    }

    private static List<JsonObject> latestOrders(List<JsonObject> list) {
        list.sort(Comparator.comparingLong((JsonObject o) -> o.get("new_created_timestamp").getAsLong()).reversed());
        return list;
    }

    private JsonObject loginReply(JsonObject user) {
        return ok("consumer_info", obj("id", s(user, "id"), "name", s(user, "name"), "phone_number", s(user, "phone_number"),
                "icon", s(user, "icon"), "referee_phone", s(user, "referee_phone")));
    }

    private JsonObject newUser(String name, String phone, String pwdMd5, String icon) {
        JsonObject u = obj("id", String.valueOf(++nextId), "name", name, "phone_number", phone, "pwd_md5", pwdMd5,
                "icon", icon, "referee_phone", "");
        users.add(u);
        return u;
    }

    private void message(String userId, String type, String title, String content) {
        messages.add(obj("consumer_id", userId, "type", type, "title", title, "content", content,
                "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()), "bussinessUrl", "", "url", "",
                "read", false));
    }

    private List<JsonObject> coupons(String userId) {
        List<JsonObject> held = userCoupons.get(userId);
        if (held == null) {
            held = new ArrayList<>();
            userCoupons.put(userId, held);
        }
        return held;
    }

    private static boolean cardValid(JsonObject user) {
        return s(user, "card_end").compareTo(day(System.currentTimeMillis())) >= 0;
    }

    private static boolean overdue(JsonObject activity) {
        return s(activity, "expirationDate").compareTo(day(System.currentTimeMillis())) < 0;
    }

    /** A shop as bean.BusinessInfo names its fields. */
    private static JsonObject shopInfo(JsonObject b) {
        JsonObject info = new JsonObject();
        for (String[] f : SHOP_FIELDS) {
            info.addProperty(f[0], s(b, f[1]));
        }
        if (s(b, "noticePhone").isEmpty()) {
            info.addProperty("noticePhone", s(b, "phone"));
        }
        // The shop's introduction, as BusinessIntroduceActivity edits it.
        JsonArray images = new JsonArray();
        for (JsonElement f : b.has("desc_figure_array") ? b.getAsJsonArray("desc_figure_array") : new JsonArray()) {
            images.add(s(f.getAsJsonObject(), "desc_figure_url"));
        }
        merge(info, obj("introduceTitle", s(b, "introduce_title"), "description", s(b, "description"), "images", images));
        return info;
    }

    /** An order of a course or an activity (the course order lists), not a member card or campaign order. */
    private static boolean isCourseOrder(JsonObject order) {
        String type = s(order, "type");
        return type.isEmpty() || "4".equals(type) || "7".equals(type) || "8".equals(type);
    }

    /** An order as bean.AllOrderBean shows it, with its business's name and picture and the course's validity. */
    private JsonObject orderView(JsonObject order) {
        JsonObject b = find(businesses, "id", s(order, "business_id"));
        JsonObject course = find(courses, "id", s(order, "course_id"));
        JsonObject user = find(users, "id", s(order, "consumer_id"));
        JsonArray sub = course == null ? new JsonArray() : course.getAsJsonArray("sub_course");
        JsonObject o = order.deepCopy();
        merge(o, obj("business_name", b == null ? "" : s(b, "name"), "order_image", b == null ? "" : s(b, "home_figure_url"),
                "course_desc", s(order, "desc"), "business_fee", course == null ? s(order, "money") : s(course, "business_fee"),
                "valid_date", sub.size() == 0 ? "" : s(sub.get(0).getAsJsonObject(), "valid_date"),
                "buy_phone", user == null ? "" : s(user, "phone_number")));
        return o;
    }

    /** The businesses that pass the test, as sent. */
    private List<JsonObject> select(StubServer.Req r, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : filter(businesses, test)) {
            list.add(view(b, r));
        }
        return list;
    }

    /** A business as sent: private fields left out, distance from the request's coordinates ("-1" when unknown). */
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

    static JsonObject find(List<JsonObject> list, String field, String value) {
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

    static double number(String text) {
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

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** Keeps an uploaded file and answers the address it is served at. */
    private String store(String prefix, byte[] bytes, String fileName) {
        String ext = fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".png";
        String path = prefix + (++nextId) + ext;
        uploads.put(path, bytes);
        return base + path;
    }

    static List<JsonObject> objects(JsonObject root, String name) {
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
