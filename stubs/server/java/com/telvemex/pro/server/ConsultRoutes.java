// Stand-in server routes for the consultations: a patient's orders as running, rated and not yet
// rated consultations, the rating of an ended one (kept with the doctor's comments), and the
// WeChat pay return check.
package com.telvemex.pro.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class ConsultRoutes {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    static void register(ApiServer api) {
        // message: running (type "0", with the time left); messageone: rated ("3", with the star);
        // messagenot: ended and not rated ("2"). "0" when the patient has no order.
        api.route("patients/consult", p -> {
            JSONArray running = new JSONArray(), rated = new JSONArray(), notRated = new JSONArray();
            String now = new SimpleDateFormat(FORMAT).format(new Date());
            JSONArray orders = api.table("orders");
            for (int i = 0; i < orders.length(); i++) {
                JSONObject o = orders.getJSONObject(i);
                JSONObject doctor = api.find("doctors", "id", o.optString("doc_id"));
                // an order that was opened but never paid (status "0") is no consultation
                if (!o.optString("pat_id").equals(p.optString("pat_id")) || doctor == null || "0".equals(o.optString("status"))) {
                    continue;
                }
                JSONObject row = new JSONObject().put("order_id", o.getString("order_id")).put("doc_id", o.getString("doc_id"))
                        .put("name", doctor.getString("name")).put("avator", doctor.getString("avator"))
                        .put("position", doctor.getString("position")).put("tel", doctor.optString("tel"))
                        .put("end_date", o.optString("end_date"));
                JSONObject comment = api.find("comments", "order_id", o.getString("order_id"));
                if (o.optString("end_date").compareTo(now) > 0) {
                    long days = (new SimpleDateFormat(FORMAT).parse(o.getString("end_date")).getTime()
                            - System.currentTimeMillis()) / 86400000L + 1;
                    running.put(row.put("type", "0").put("remain", "剩余" + days + "天"));
                } else if (comment != null) {
                    rated.put(row.put("type", "3").put("star", comment.getString("star")));
                } else {
                    notRated.put(row.put("type", "2"));
                }
            }
            if (running.length() + rated.length() + notRated.length() == 0) {
                return ApiServer.reply("0", "暂无咨询");
            }
            return ApiServer.reply("1", running).put("messageone", rated).put("messagenot", notRated);
        });
        // Rates this patient's ended order once; the rating joins the doctor's comments.
        api.route("patients/comments", p -> {
            JSONObject order = api.find("orders", "order_id", p.optString("order_id"));
            JSONObject patient = api.find("patients", "id", p.optString("pat_id"));
            if (order == null || patient == null || !order.optString("pat_id").equals(p.optString("pat_id"))
                    || !order.optString("doc_id").equals(p.optString("doc_id"))) {
                return ApiServer.reply("0", "订单不存在");
            }
            if (order.optString("end_date").compareTo(new SimpleDateFormat(FORMAT).format(new Date())) > 0) {
                return ApiServer.reply("0", "咨询还未结束");
            }
            if (api.find("comments", "order_id", p.optString("order_id")) != null) {
                return ApiServer.reply("0", "已经评价过了");
            }
            JSONArray comments = api.table("comments");
            comments.put(new JSONObject().put("id", String.valueOf(comments.length() + 1)).put("order_id", p.getString("order_id"))
                    .put("doc_id", p.getString("doc_id")).put("tel", patient.getString("tel")).put("sex", patient.getString("sex"))
                    .put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
                    .put("star", String.valueOf(Math.round(Float.parseFloat(p.optString("star", "5")))))
                    .put("content", p.optString("content")).put("package", order.optString("package")));
            return ApiServer.reply("1", "评价成功");
        });
        // No WeChat payment waits for confirmation here: a known patient gets "1".
        api.route("patients/WxpayRetuen", p -> api.find("patients", "id", p.optString("pat_id")) == null
                ? ApiServer.reply("0", "用户不存在") : ApiServer.reply("1", "没有待确认的支付"));
    }
}
