package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.function.BiConsumer;

/**
 * The order and coupon calls of the backend stand-in that Backend's first set does not serve:
 * the user's cash coupons and the cash-back request on a paid order. The orders and coupons
 * themselves are Backend's (see StubServer).
 */
final class OrderRoutes {
    private final Backend b;

    OrderRoutes(Backend b) {
        this.b = b;
    }

    void addTo(BiConsumer<String, StubServer.Handler> get, BiConsumer<String, StubServer.Handler> post) {
        get.accept("i/consumer/cash_coupon/([^/]+)", this::cashCoupons);
        get.accept("i/course_order/writeCoursePrice/([^/]+)/([^/]+)/([^/]+)", this::cashBack);
    }

    /** i/consumer/cash_coupon/{userId}: the cash coupons the user holds (bean.CashCouponBean). */
    private JsonObject cashCoupons(StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject c : b.cashCoupons(r.g(1))) {
            list.add(Backend.cashCouponView(c));
        }
        JsonObject reply = Backend.ok();
        reply.add("couponInfo", list);
        return reply;
    }

    /**
     * i/course_order/writeCoursePrice/{orderId}/{userId}/{price}: asks for cash back on a paid order
     * (status 3, or 6 and 9 whose refund or cash-back was refused) of that user, at most the amount
     * paid; the order goes to cash-back processing (8). Answers bean.RefundBean.
     */
    private JsonObject cashBack(StubServer.Req r) {
        synchronized (b) {
            JsonObject order = b.order(r.g(1), r.g(2));
            int status = order == null ? 0 : order.get("status").getAsInt();
            if (status != 3 && status != 6 && status != 9) {
                return refused("该订单不能申请返现");
            }
            double price;
            try {
                price = Double.parseDouble(r.g(3));
            } catch (NumberFormatException e) {
                price = 0;
            }
            if (price <= 0 || price > Double.parseDouble(Backend.s(order, "money"))) {
                return refused("返现金额不能超过实付金额");
            }
            order.addProperty("status", 8);
            order.addProperty("cash_back", r.g(3));
            JsonObject reply = Backend.ok();
            reply.addProperty("msg", "返现申请已提交，商家同意后返现金额将退回支付账户");
            return reply;
        }
    }

    private static JsonObject refused(String message) {
        JsonObject reply = Backend.error(message);
        reply.addProperty("msg", message);
        return reply;
    }
}
