package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend stand-in (see StubServer): the comments on an activity and the user's
 * redeem codes, seeded from the "activity_comments" and "redeem_codes" keys of /data.json. The
 * writer of a comment is looked up among the Backend's users as they are now.
 */
final class ActivityRoutes {
    private final Backend backend;
    private final List<JsonObject> comments;
    private final List<JsonObject> codes;

    ActivityRoutes(Backend backend) {
        this.backend = backend;
        comments = Backend.objects(backend.root, "activity_comments");
        codes = Backend.objects(backend.root, "redeem_codes");
    }

    void addTo(StubServer server) {
        server.get("i/comment/activity_list/([^/]+)", this::activityComments);
        server.get("i/consumer/redeem_code/([^/]+)", this::redeemCodes);
    }

    /** i/comment/activity_list/{id}: the activity's comments, newest first (bean.CommentBean). */
    synchronized List<JsonObject> activityComments(StubServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments) {
            if (!r.g(1).equals(Backend.s(c, "activity_id"))) {
                continue;
            }
            JsonObject o = c.deepCopy();
            JsonObject user = backend.user(Backend.s(c, "consumer_id"));
            o.addProperty("name", user == null ? "匿名用户" : Backend.s(user, "name"));
            o.addProperty("headimgUrl", user == null ? "" : Backend.s(user, "icon"));
            list.add(0, o);
        }
        return list;
    }

    /** i/consumer/redeem_code/{userId}: the codes the user holds (bean.RedeemCodeBean). */
    synchronized JsonObject redeemCodes(StubServer.Req r) {
        if (backend.user(r.g(1)) == null) {
            return Backend.error("用户不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : codes) {
            if (r.g(1).equals(Backend.s(c, "consumer_id"))) {
                JsonObject o = new JsonObject();
                o.addProperty("code", Backend.s(c, "code"));
                list.add(o);
            }
        }
        JsonObject reply = Backend.ok();
        reply.add("myCouponCodeList", list);
        return reply;
    }
}
