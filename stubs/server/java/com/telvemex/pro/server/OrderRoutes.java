// Stand-in server routes for buying a doctor's package: startOrder opens an unpaid order in "orders"
// (order_id, pat_id, doc_id, end_date "" until paid, order_type 1 once / 2 week / 3 month, package,
// money = the doctor's price less the coupon, coupons_id, status "0" unpaid / "1" paid), and balcanePay
// pays it from the wallet balance: the coupon moves to used and the order runs until its end_date.
package com.telvemex.pro.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class OrderRoutes {

    private static final String[] PRICES = {"one_time", "one_week", "one_month"};
    private static final String[] PACKAGES = {"单次咨询", "包周咨询", "包月咨询"};
    private static final int[] DAYS = {1, 7, 30};

    static void register(ApiServer api) {
        api.route("patients/startOrder", p -> {
            String patId = p.optString("pat_id");
            JSONObject doctor = api.find("doctors", "id", p.optString("doc_id"));
            int type = p.optInt("order_type");
            if (api.find("patients", "id", patId) == null || doctor == null || type < 1 || type > 3) {
                return ApiServer.reply("0", "订单信息有误");
            }
            String price = doctor.optString(PRICES[type - 1]).trim();
            if (!price.matches("\\d+(\\.\\d+)?")) {
                return ApiServer.reply("0", "暂未开通服务");
            }
            BigDecimal money = new BigDecimal(price);
            JSONObject coupon = p.optString("coupons_id").isEmpty() ? null : api.find("coupons", "id", p.optString("coupons_id"));
            if (coupon != null && !usable(coupon, patId)) {
                return ApiServer.reply("0", "优惠券不可用");
            }
            if (coupon != null && new BigDecimal(coupon.getString("min_value")).compareTo(money) > 0) {
                return ApiServer.reply("0", "您支付的金额不满足优惠券的使用条件!");
            }
            if (coupon != null) {
                money = money.subtract(new BigDecimal(coupon.getString("value"))).max(BigDecimal.ZERO);
            }
            JSONArray orders = api.table("orders");
            int id = 1;
            for (int i = 0; i < orders.length(); i++) {
                id = Math.max(id, orders.getJSONObject(i).optInt("order_id") + 1);
            }
            orders.put(new JSONObject().put("order_id", String.valueOf(id)).put("pat_id", patId)
                    .put("doc_id", doctor.getString("id")).put("end_date", "").put("order_type", String.valueOf(type))
                    .put("package", PACKAGES[type - 1]).put("money", money.setScale(2).toPlainString())
                    .put("coupons_id", coupon == null ? "" : coupon.getString("id")).put("status", "0"));
            return ApiServer.reply("1", "下单成功").put("order_id", String.valueOf(id));
        });
        api.route("patients/balcanePay", p -> {
            String patId = p.optString("pat_id");
            JSONObject order = api.find("orders", "order_id", p.optString("order_id"));
            if (order == null || !order.optString("pat_id").equals(patId) || !order.optString("status").equals("0")) {
                return ApiServer.reply("0", "订单不存在或已支付");
            }
            JSONObject coupon = api.find("coupons", "id", order.getString("coupons_id"));
            if (coupon != null && !usable(coupon, patId)) {
                return ApiServer.reply("0", "优惠券不可用");
            }
            BigDecimal money = new BigDecimal(order.getString("money"));
            if (money.compareTo(WalletRoutes.money(api, patId)) > 0) {
                return ApiServer.reply("0", "余额不足");
            }
            JSONObject doctor = api.find("doctors", "id", order.getString("doc_id"));
            WalletRoutes.book(api, patId, "图文咨询 " + doctor.getString("name"), "2", money.negate());
            if (coupon != null) {
                coupon.put("status", "1");
            }
            Calendar end = Calendar.getInstance();
            end.add(Calendar.DAY_OF_MONTH, DAYS[order.getInt("order_type") - 1]);
            order.put("status", "1").put("end_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(end.getTime()));
            return ApiServer.reply("1", "支付成功").put("order_id", order.getString("order_id"));
        });
    }

    /** This patient's coupon, not used and not past its end_date. */
    private static boolean usable(JSONObject coupon, String patId) {
        return coupon.optString("pat_id").equals(patId) && coupon.optString("status").equals("0")
                && coupon.optString("end_date").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) >= 0;
    }
}
