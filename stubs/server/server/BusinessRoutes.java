package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The business side of the backend stand-in (see StubServer): a shop's introduction, course
 * introduction and pictures, and its orders with their totals. What the edit screens send is
 * stored on the shop's record, which the shop's screens and the consumer's detail screen
 * (i/business/info_by_ids) read next. A shop's orders are the paid course orders of that shop
 * plus its settlement records seeded under "shop_orders"; the fee is "shop_fee_rate" of the
 * revenue.
 */
final class BusinessRoutes {
    private final Backend b;
    private final List<JsonObject> shopOrders = new ArrayList<>();
    private final double feeRate;

    BusinessRoutes(Backend b) {
        this.b = b;
        JsonObject root;
        try {
            root = new JsonParser().parse(Backend.readResource("/data.json")).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement e : root.getAsJsonArray("shop_orders")) {
            shopOrders.add(e.getAsJsonObject());
        }
        feeRate = root.get("shop_fee_rate").getAsDouble();
    }

    void addTo(StubServer s) {
        s.get("i/business/images/([^/]+)", this::images);
        s.get("i/business/course_info/([^/]+)", this::courseInfo);
        s.post("i/business/update_course_info", this::updateCourseInfo);
        s.post("i/business/update_introduce", this::updateIntroduce);
        s.get("i/business/order_list/([^/]+)", this::orders);
    }

    /** i/business/images/{id}: the shop's top picture, its four banner pictures and its introduction pictures. */
    private JsonObject images(StubServer.Req r) {
        synchronized (b) {
            JsonObject shop = shop(r.g(1));
            if (shop == null) {
                return Backend.error("商家不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("home_figure_url", Backend.s(shop, "home_figure_url"));
            JsonArray banners = new JsonArray();
            for (int i = 1; i <= 4; i++) {
                banners.add(Backend.s(shop, "cycle_figure_url" + i));
            }
            data.add("cycle_figure_urls", banners);
            data.add("desc_figure_array", shop.get("desc_figure_array"));
            JsonObject reply = Backend.ok();
            reply.add("data", data);
            return reply;
        }
    }

    /** i/business/course_info/{id}: the course introduction the shop last sent. */
    private JsonObject courseInfo(StubServer.Req r) {
        synchronized (b) {
            JsonObject shop = shop(r.g(1));
            if (shop == null) {
                return Backend.error("商家不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("title", Backend.s(shop, "course_title"));
            data.addProperty("courseIntroduce", Backend.s(shop, "course_introduce"));
            data.add("images", shop.has("course_images") ? shop.get("course_images") : new JsonArray());
            JsonObject reply = Backend.ok();
            reply.add("data", data);
            return reply;
        }
    }

    /** i/business/update_course_info (multipart businessId, title, courseIntroduce, icon*). */
    private JsonObject updateCourseInfo(StubServer.Req r) {
        synchronized (b) {
            JsonObject shop = shop(r.p("businessId"));
            if (shop == null) {
                return Backend.error("商家不存在");
            }
            if (r.p("title").trim().isEmpty() || r.p("courseIntroduce").trim().isEmpty()) {
                return Backend.error("标题和内容不能为空");
            }
            shop.addProperty("course_title", r.p("title").trim());
            shop.addProperty("course_introduce", r.p("courseIntroduce").trim());
            shop.add("course_images", pictures(r, "img/course-", false));
            return Backend.ok();
        }
    }

    /**
     * i/business/update_introduce (multipart businessId, title, description, icon*): the text
     * becomes the shop's description; pictures sent replace its introduction pictures.
     */
    private JsonObject updateIntroduce(StubServer.Req r) {
        synchronized (b) {
            JsonObject shop = shop(r.p("businessId"));
            if (shop == null) {
                return Backend.error("商家不存在");
            }
            if (r.p("title").trim().isEmpty() || r.p("description").trim().isEmpty()) {
                return Backend.error("标题和内容不能为空");
            }
            shop.addProperty("introduce_title", r.p("title").trim());
            shop.addProperty("description", r.p("description").trim());
            if (!r.files.isEmpty()) {
                shop.add("desc_figure_array", pictures(r, "img/introduce-", true));
            }
            return Backend.ok();
        }
    }

    /**
     * i/business/order_list/{id}?start_time&end_time ("yyyy-MM-dd HH:mm:ss", both ends included):
     * the shop's paid orders in that time, newest first, with revenue, settled amount and fee
     * (bean.BusinessOrderBean2).
     */
    private JsonObject orders(StubServer.Req r) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long start = format.parse(r.p("start_time")).getTime();
        long end = format.parse(r.p("end_time")).getTime();
        synchronized (b) {
            List<JsonObject> list = new ArrayList<>(shopOrders);
            list.addAll(b.table("orders"));
            List<JsonObject> taken = new ArrayList<>();
            for (JsonObject o : list) {
                long time = o.get("new_created_timestamp").getAsLong();
                if (r.g(1).equals(Backend.s(o, "business_id")) && o.get("status").getAsInt() == 3
                        && time >= start && time <= end) {
                    taken.add(o);
                }
            }
            taken.sort(Comparator.comparingLong((JsonObject o) -> o.get("new_created_timestamp").getAsLong()).reversed());
            double revenue = 0, settled = 0;
            JsonArray rows = new JsonArray();
            SimpleDateFormat shown = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            for (JsonObject o : taken) {
                JsonObject user = find(b.table("users"), "id", Backend.s(o, "consumer_id"));
                double money = number(Backend.s(o, "money"));
                double price = price(o, money);
                boolean isSettled = o.has("settled") && o.get("settled").getAsBoolean();
                revenue += money;
                settled += isSettled ? money : 0;
                JsonObject row = new JsonObject();
                row.addProperty("id", Long.parseLong(Backend.s(o, "order_id")));
                row.addProperty("name", Backend.s(o, "desc"));
                row.addProperty("userName", user == null ? "" : Backend.s(user, "name"));
                row.addProperty("phoneNumber", user == null ? "" : Backend.s(user, "phone_number"));
                row.addProperty("headimgurl", user == null ? "" : Backend.s(user, "icon"));
                row.addProperty("createTime", shown.format(new Date(o.get("new_created_timestamp").getAsLong())));
                row.addProperty("money", money(money));
                row.addProperty("realPrice", money(price));
                row.addProperty("favorablePrice", money(price - money));
                row.addProperty("settlement", isSettled ? 1 : 0);
                rows.add(row);
            }
            JsonObject reply = new JsonObject();
            reply.add("businessClientOrderList", rows);
            reply.addProperty("revenue", money(revenue));
            reply.addProperty("settled", money(settled));
            reply.addProperty("fee", money(revenue * feeRate));
            return reply;
        }
    }

    /** The course's price for an order; what was paid when the course is unknown. */
    private double price(JsonObject order, double paid) {
        JsonObject course = find(b.table("courses"), "id", Backend.s(order, "course_id"));
        return course == null ? paid : Math.max(paid, number(Backend.s(course, "business_fee")));
    }

    /** The pictures sent under "icon", stored; as desc_figure_array entries or as plain addresses. */
    private JsonArray pictures(StubServer.Req r, String prefix, boolean asFigures) {
        JsonArray list = new JsonArray();
        for (String part : r.files.keySet()) {
            String url = b.upload(prefix, r.files.get(part), r.fileNames.get(part));
            if (asFigures) {
                JsonObject figure = new JsonObject();
                figure.addProperty("desc_figure_url", url);
                list.add(figure);
            } else {
                list.add(url);
            }
        }
        return list;
    }

    private JsonObject shop(String id) {
        return find(b.table("businesses"), "id", id);
    }

    private static JsonObject find(List<JsonObject> list, String field, String value) {
        for (JsonObject o : list) {
            if (!value.isEmpty() && value.equals(Backend.s(o, field))) {
                return o;
            }
        }
        return null;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
