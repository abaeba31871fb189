// Stand-in server routes for the wallet: a patient's balance ("wallets": pat_id, money), the spend log
// ("spend_log": id, pat_id, date, remark, type 1 in / 2 paid / 3 withdrawn, value signed), withdrawals
// and the coupons ("coupons": id, pat_id, value, min_value, start_date, end_date, status 0 unused /
// 1 used; an unused one past its end_date is expired). Payments can use money() and book() too.
package com.telvemex.pro.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

class WalletRoutes {

    private static final String[] CHANNELS = {"余额", "支付宝", "微信"};

    static void register(ApiServer api) {
        api.route("patients/patientMoney", p -> {
            if (api.find("patients", "id", p.optString("pat_id")) == null) {
                return ApiServer.reply("0", "用户不存在");
            }
            return ApiServer.reply("1", money(api, p.optString("pat_id")).toPlainString());
        });
        api.route("patients/patientLog", p -> {
            JSONArray all = api.table("spend_log");
            JSONArray rows = new JSONArray();
            for (int i = all.length() - 1; i >= 0; i--) {
                if (all.getJSONObject(i).optString("pat_id").equals(p.optString("pat_id"))) {
                    rows.put(all.get(i));
                }
            }
            return ApiServer.page(rows, p.optString("page"), 20).put("status", "1");
        });
        api.route("patients/withdrawal", p -> {
            String patId = p.optString("pat_id");
            if (api.find("patients", "id", patId) == null) {
                return ApiServer.reply("0", "用户不存在");
            }
            BigDecimal value;
            try {
                value = new BigDecimal(p.optString("value").trim());
            } catch (NumberFormatException e) {
                return ApiServer.reply("0", "提现金额有误");
            }
            if (value.signum() <= 0 || value.stripTrailingZeros().scale() > 2) {
                return ApiServer.reply("0", "提现金额有误");
            }
            if (value.compareTo(money(api, patId)) > 0) {
                return ApiServer.reply("0", "提现金额大于可用余额");
            }
            int type = p.optInt("type", 1);
            String channel = type >= 0 && type < CHANNELS.length ? CHANNELS[type] : CHANNELS[1];
            book(api, patId, ("提现到" + channel + " " + p.optString("account")).trim(), "3", value.negate());
            return ApiServer.reply("1", "提现申请已提交");
        });
        api.route("patients/coupons", p -> {
            String patId = p.optString("pat_id");
            if (api.find("patients", "id", patId) == null) {
                return ApiServer.reply("0", "用户不存在");
            }
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            JSONArray usable = new JSONArray();
            JSONArray used = new JSONArray();
            JSONArray expired = new JSONArray();
            JSONArray all = api.table("coupons");
            for (int i = 0; i < all.length(); i++) {
                JSONObject c = all.getJSONObject(i);
                if (c.optString("pat_id").equals(patId)) {
                    (c.optString("status").equals("1") ? used : c.optString("end_date").compareTo(today) < 0 ? expired : usable).put(c);
                }
            }
            return ApiServer.reply("1", usable).put("isuse", used).put("timeout", expired);
        });
    }

    /** A patient's balance ("wallets"; none is 0.00). */
    static BigDecimal money(ApiServer api, String patId) {
        JSONObject wallet = api.find("wallets", "pat_id", patId);
        return new BigDecimal(wallet == null ? "0.00" : wallet.optString("money", "0.00")).setScale(2);
    }

    /** Changes a patient's balance by delta and writes it to the spend log. */
    static void book(ApiServer api, String patId, String remark, String type, BigDecimal delta) throws Exception {
        JSONObject wallet = api.find("wallets", "pat_id", patId);
        if (wallet == null) {
            wallet = new JSONObject().put("pat_id", patId);
            api.table("wallets").put(wallet);
        }
        wallet.put("money", money(api, patId).add(delta).setScale(2).toPlainString());
        JSONArray log = api.table("spend_log");
        int id = 1;
        for (int i = 0; i < log.length(); i++) {
            id = Math.max(id, log.getJSONObject(i).optInt("id") + 1);
        }
        String value = (delta.signum() >= 0 ? "+" : "") + delta.setScale(2).toPlainString();
        log.put(new JSONObject().put("id", String.valueOf(id)).put("pat_id", patId)
                .put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
                .put("remark", remark).put("type", type).put("value", value));
    }
}
