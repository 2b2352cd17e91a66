package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The order and coupon calls of the backend stand-in that Backend's first set does not serve:
 * the user's cash coupons. The orders and coupons themselves, and the cash-back request on a
 * paid order, are Backend's (see StubServer).
 */
final class OrderRoutes {
    private final Backend b;

    OrderRoutes(Backend b) {
        this.b = b;
    }

    void addTo(StubServer s) {
        s.get("i/consumer/cash_coupon/([^/]+)", this::cashCoupons);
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
}
