package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The scholarship part of the backend stand-in (see StubServer): each user's scholarship balance
 * and Alipay account (seeded from data.json "scholarships"), withdrawals to Alipay (seeded from
 * "withdrawals"; a withdrawal lowers the balance, more than the balance is refused) and the
 * referee phone, which is kept on the stored user so later logins carry it.
 * Replies have the shapes of bean.MyScholarshipAndRefereeInfoBean, bean.RefundBean and
 * bean.WithdrawCashInfoBean.
 */
final class ScholarshipRoutes {
    private final Backend backend;
    /** consumer_id -> {scholarship, alipay_account}. */
    private final Map<String, JsonObject> accounts = new HashMap<>();
    private final List<JsonObject> withdrawals;

    ScholarshipRoutes(Backend backend) {
        this.backend = backend;
        for (JsonObject a : Backend.objects(backend.root, "scholarships")) {
            accounts.put(Backend.s(a, "consumer_id"), a);
        }
        withdrawals = Backend.objects(backend.root, "withdrawals");
    }

    void addTo(StubServer server) {
        server.get("i/consumer/scholarship/([^/]+)", this::info);
        server.post("i/consumer/update_referee_phone", this::updateRefereePhone);
        server.post("i/consumer/update_alipay_account", this::updateAlipayAccount);
        server.post("i/consumer/withdraw", this::withdraw);
        server.get("i/consumer/withdraw_list/([^/]+)", this::records);
    }

    /** i/consumer/scholarship/{userId}: the balance (two decimals), referee phone and Alipay account. */
    synchronized JsonObject info(StubServer.Req r) {
        JsonObject user = backend.user(r.g(1));
        if (user == null) {
            return Backend.error("用户不存在");
        }
        JsonObject account = account(r.g(1));
        JsonObject info = new JsonObject();
        info.addProperty("scholarship", Backend.s(account, "scholarship"));
        info.addProperty("refereePhone", Backend.s(user, "referee_phone"));
        info.addProperty("alipayAccount", Backend.s(account, "alipay_account"));
        JsonObject reply = Backend.ok();
        reply.add("userInfo", info);
        return reply;
    }

    /** i/consumer/update_referee_phone: the referee must be another registered user. */
    synchronized JsonObject updateRefereePhone(StubServer.Req r) {
        JsonObject user = backend.user(r.p("consumer_id"));
        String phone = r.p("referee_phone").trim();
        if (user == null) {
            return Backend.refused("用户不存在");
        }
        JsonObject referee = backend.userByPhone(phone);
        if (referee == null) {
            return Backend.refused("推荐人手机号未注册");
        }
        if (referee == user) {
            return Backend.refused("不能填写自己的手机号");
        }
        synchronized (backend) {
            user.addProperty("referee_phone", phone);
        }
        return Backend.ok("msg", "推荐人手机号已保存");
    }

    synchronized JsonObject updateAlipayAccount(StubServer.Req r) {
        if (backend.user(r.p("consumer_id")) == null) {
            return Backend.refused("用户不存在");
        }
        if (r.p("alipay_account").trim().isEmpty()) {
            return Backend.refused("支付宝账号不能为空");
        }
        account(r.p("consumer_id")).addProperty("alipay_account", r.p("alipay_account").trim());
        return Backend.ok("msg", "支付宝账号已保存");
    }

    /** i/consumer/withdraw: takes the money off the balance and records the withdrawal, pending. */
    synchronized JsonObject withdraw(StubServer.Req r) {
        if (backend.user(r.p("consumer_id")) == null) {
            return Backend.refused("用户不存在");
        }
        if (r.p("alipay_account").trim().isEmpty()) {
            return Backend.refused("提现账户不能为空");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(r.p("money").trim());
        } catch (NumberFormatException e) {
            return Backend.refused("提现金额有误");
        }
        JsonObject account = account(r.p("consumer_id"));
        BigDecimal balance = new BigDecimal(Backend.s(account, "scholarship"));
        if (money.signum() <= 0) {
            return Backend.refused("提现金额有误");
        }
        if (money.compareTo(balance) > 0) {
            return Backend.refused("提现金额超过奖学金余额");
        }
        account.addProperty("scholarship", balance.subtract(money).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        JsonObject w = new JsonObject();
        w.addProperty("consumer_id", r.p("consumer_id"));
        w.addProperty("money", money.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        w.addProperty("alipay_account", r.p("alipay_account").trim());
        w.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        w.addProperty("status", "审核中");
        withdrawals.add(w);
        return Backend.ok("msg", "提现申请已提交");
    }

    /** i/consumer/withdraw_list/{userId}: the user's withdrawals, newest first. */
    synchronized JsonObject records(StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (int i = withdrawals.size() - 1; i >= 0; i--) {
            JsonObject w = withdrawals.get(i);
            if (r.g(1).equals(Backend.s(w, "consumer_id"))) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"money", "createTime", "status"}) {
                    o.add(k, w.get(k));
                }
                list.add(o);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("orderList", list);
        return reply;
    }

    /** The user's scholarship account, an empty one (0.00, no Alipay account) when none is held. */
    private JsonObject account(String userId) {
        JsonObject account = accounts.get(userId);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("consumer_id", userId);
            account.addProperty("scholarship", "0.00");
            account.addProperty("alipay_account", "");
            accounts.put(userId, account);
        }
        return account;
    }
}
