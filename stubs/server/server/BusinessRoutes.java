package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The business side of the backend stand-in (see StubServer): a shop's orders with their totals.
 * A shop's orders are the paid course orders of that shop plus its settlement records seeded
 * under "shop_orders"; the fee is "shop_fee_rate" of the revenue.
 */
final class BusinessRoutes {
    private final Backend b;
    private final List<JsonObject> shopOrders;
    private final double feeRate;

    BusinessRoutes(Backend b) {
        this.b = b;
        shopOrders = Backend.objects(b.root, "shop_orders");
        feeRate = b.root.get("shop_fee_rate").getAsDouble();
    }

    void addTo(StubServer s) {
        s.get("i/business/order_list/([^/]+)", this::orders);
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
                JsonObject user = Backend.find(b.table("users"), "id", Backend.s(o, "consumer_id"));
                double money = Backend.number(Backend.s(o, "money"));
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
        JsonObject course = Backend.find(b.table("courses"), "id", Backend.s(order, "course_id"));
        return course == null ? paid : Math.max(paid, Backend.number(Backend.s(course, "business_fee")));
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
