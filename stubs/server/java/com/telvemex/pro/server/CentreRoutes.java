// Stand-in server routes for my centre: the patient's profile, the current activity and its page,
// the followed doctors, and the patient's filled evaluation forms (the collected ones listed,
// collect / uncollect, delete, and the page that shows one).
package com.telvemex.pro.server;

import org.json.JSONArray;
import org.json.JSONObject;

class CentreRoutes {

    static void register(ApiServer api) {
        api.route("patients/patientInfo", p -> {
            JSONObject patient = api.find("patients", "id", p.optString("pat_id"));
            if (patient == null) {
                return ApiServer.reply("0", "用户不存在");
            }
            JSONObject info = new JSONObject();
            for (String key : new String[]{"name", "sex", "birthday", "avator", "tel"}) {
                info.put(key, patient.optString(key));
            }
            return ApiServer.reply("1", info);
        });
        // the latest activity
        api.route("patients/active", p -> {
            JSONArray all = api.table("activities");
            if (all.length() == 0) {
                return ApiServer.reply("0", "暂无活动");
            }
            JSONObject a = all.getJSONObject(all.length() - 1);
            return ApiServer.reply("1", new JSONObject().put("title", a.getString("title"))
                    .put("url", "http://api.service.example/Home/patients/activityPage?id=" + a.getString("id")));
        });
        api.html("patients/activityPage", p -> {
            JSONObject a = api.find("activities", "id", p.optString("id"));
            return a == null ? VideoRoutes.page("活动不存在", "")
                    : VideoRoutes.page(a.getString("title"), "<p>" + VideoRoutes.esc(a.getString("content")) + "</p>");
        });
        api.route("patients/associated", p -> {
            JSONArray all = api.table("attentions");
            JSONArray rows = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject a = all.getJSONObject(i);
                JSONObject d = api.find("doctors", "id", a.optString("doc_id"));
                if (a.optString("pat_id").equals(p.optString("pat_id")) && d != null) {
                    rows.put(new JSONObject().put("doc_id", d.getString("id")).put("name", d.getString("name"))
                            .put("avator", d.getString("avator")).put("department", d.getString("department"))
                            .put("good_at", d.getString("good_at")).put("position", d.getString("position"))
                            .put("hospital", d.getString("hospital")));
                }
            }
            return ApiServer.reply(rows.length() == 0 ? "0" : "1", rows);
        });
        // the patient's collected forms, in the order of "eva_answers" (one form's answers together)
        api.route("Patients/patientEva", p -> {
            JSONArray all = api.table("eva_answers");
            JSONArray rows = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject a = all.getJSONObject(i);
                JSONObject d = api.find("doctors", "id", a.getString("doc_id"));
                if (a.getString("pat_id").equals(p.optString("pat_id")) && "1".equals(a.getString("collect"))) {
                    rows.put(new JSONObject().put("title", a.getString("title")).put("eva_id", a.getString("eva_id"))
                            .put("answer_id", a.getString("answer_id")).put("doc_id", a.getString("doc_id"))
                            .put("name", d == null ? "" : d.getString("name")).put("date", a.getString("date")));
                }
            }
            return ApiServer.reply(rows.length() == 0 ? "0" : "1", rows);
        });
        api.route("Patients/collectionEva", p -> collect(api, p, "1", "收藏成功"));
        api.route("patients/cancleEva", p -> collect(api, p, "0", "已取消收藏"));
        api.route("Evaluation/delpatientTest", p -> {
            JSONObject a = answer(api, p);
            if (a == null) {
                return ApiServer.reply("0", "评定表不存在");
            }
            JSONArray all = api.table("eva_answers");
            for (int i = 0; i < all.length(); i++) {
                if (all.get(i) == a) {
                    all.remove(i);
                }
            }
            return ApiServer.reply("1", "删除成功");
        });
        api.html("Evaluation/patientTest", p -> {
            JSONObject a = api.find("eva_answers", "answer_id", p.optString("answer_id"));
            if (a == null) {
                return VideoRoutes.page("评定表不存在", "");
            }
            JSONObject d = api.find("doctors", "id", a.getString("doc_id"));
            return VideoRoutes.page(a.getString("title"), "<p>" + VideoRoutes.esc(d == null ? "" : d.getString("name"))
                    + " 推荐, " + VideoRoutes.esc(a.getString("date")) + " 填写</p><p>结果: "
                    + VideoRoutes.esc(a.getString("result")) + "</p>");
        });
    }

    /** This patient's answer named in the request, or null. */
    private static JSONObject answer(ApiServer api, JSONObject p) throws Exception {
        JSONObject a = api.find("eva_answers", "answer_id", p.optString("answer_id"));
        return a != null && a.getString("pat_id").equals(p.optString("pat_id")) ? a : null;
    }

    private static JSONObject collect(ApiServer api, JSONObject p, String collect, String message) throws Exception {
        JSONObject a = answer(api, p);
        if (a == null || a.getString("collect").equals(collect)) {
            return ApiServer.reply("0", a == null ? "评定表不存在" : "操作失败");
        }
        a.put("collect", collect);
        return ApiServer.reply("1", message);
    }
}
