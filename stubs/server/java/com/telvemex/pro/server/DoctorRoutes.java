// Stand-in server routes for the doctors: the list by category, the search by name, a doctor's
// profile with this patient's follow state, the comments, follow / unfollow, and whether this
// patient holds a running order with a doctor.
package com.telvemex.pro.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class DoctorRoutes {

    static void register(ApiServer api) {
        api.route("patients/allDoctor", p -> ApiServer.page(rows(api, "doctors", "category", p.optString("category")), p.optString("page"), 10));
        // The doctors whose name holds the text; the search list shows "category" as a label, so it
        // carries the department's name there (the table's category is the kind's code).
        api.route("patients/searchDoctor", p -> {
            JSONArray all = api.table("doctors");
            JSONArray found = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject d = all.getJSONObject(i);
                if (d.optString("name").contains(p.optString("name"))) {
                    found.put(new JSONObject(d.toString()).put("category", d.optString("department")));
                }
            }
            return HomeRoutes.list(found);
        });
        api.route("patients/getServer", p -> {
            JSONObject doctor = api.find("doctors", "id", p.optString("doc_id"));
            if (doctor == null) {
                return ApiServer.reply("0", "医生不存在");
            }
            String code = attention(api, p) < 0 ? "0" : "1";
            return ApiServer.reply("1", new JSONArray().put(doctor)).put("code", code);
        });
        api.route("patients/evaluation", p -> ApiServer.page(rows(api, "comments", "doc_id", p.optString("doc_id")), p.optString("page"), 5));
        api.route("patients/associate", p -> {
            if (api.find("doctors", "id", p.optString("doc_id")) == null) {
                return ApiServer.reply("0", "医生不存在");
            }
            if (attention(api, p) < 0) {
                api.table("attentions").put(new JSONObject().put("pat_id", p.optString("pat_id")).put("doc_id", p.optString("doc_id")));
            }
            return ApiServer.reply("1", "关联成功");
        });
        api.route("patients/cancelAssociate", p -> {
            int i = attention(api, p);
            if (i < 0) {
                return ApiServer.reply("0", "未关联");
            }
            api.table("attentions").remove(i);
            return ApiServer.reply("1", "取消关联成功");
        });
        // "0" with the order_id: this patient has an order with this doctor that has not ended yet.
        api.route("patients/getStatus", p -> {
            JSONArray orders = api.table("orders");
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            for (int i = 0; i < orders.length(); i++) {
                JSONObject o = orders.getJSONObject(i);
                if (o.optString("pat_id").equals(p.optString("pat_id")) && o.optString("doc_id").equals(p.optString("doc_id"))
                        && o.optString("end_date").compareTo(now) > 0) {
                    return ApiServer.reply("0", "已购买").put("order_id", o.getString("order_id"));
                }
            }
            return ApiServer.reply("1", "未购买");
        });
    }

    /** The rows of a table whose field equals value. */
    private static JSONArray rows(ApiServer api, String table, String field, String value) throws Exception {
        JSONArray all = api.table(table);
        JSONArray rows = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString(field).equals(value)) {
                rows.put(all.get(i));
            }
        }
        return rows;
    }

    /** The index of this patient's follow of this doctor in "attentions", or -1. */
    private static int attention(ApiServer api, JSONObject p) throws Exception {
        JSONArray t = api.table("attentions");
        for (int i = 0; i < t.length(); i++) {
            JSONObject a = t.getJSONObject(i);
            if (a.optString("pat_id").equals(p.optString("pat_id")) && a.optString("doc_id").equals(p.optString("doc_id"))) {
                return i;
            }
        }
        return -1;
    }
}
