// Stand-in server routes for a patient's medical records: the list (newest first, each with its
// picture urls) and adding one, whose pictures are the keys of files uploaded before (the upload in ApiServer).
package com.telvemex.pro.server;

import org.json.JSONArray;
import org.json.JSONObject;

class MedicalRoutes {

    static void register(ApiServer api) {
        api.route("patients/medicalRecordsShow", p -> {
            JSONArray t = api.table("medical");
            JSONArray rows = new JSONArray();
            for (int i = t.length() - 1; i >= 0; i--) {
                if (t.getJSONObject(i).optString("pat_id").equals(p.optString("pat_id"))) {
                    rows.put(t.get(i));
                }
            }
            return ApiServer.reply(rows.length() == 0 ? "0" : "1", rows);
        });
        api.route("patients/medicalRecordsAdd", p -> {
            if (p.optString("pat_id").isEmpty() || p.optString("describe").isEmpty()) {
                return ApiServer.reply("0", "病历信息不完整");
            }
            JSONArray urls = new JSONArray();
            JSONArray keys = new JSONArray(p.optString("url", "[]"));
            for (int i = 0; i < keys.length(); i++) {
                if (!api.files.containsKey("/" + keys.getString(i))) {
                    return ApiServer.reply("0", "图片未上传");
                }
                urls.put("http://img.service.example/" + keys.getString(i));
            }
            JSONArray t = api.table("medical");
            int id = 0;
            for (int i = 0; i < t.length(); i++) {
                id = Math.max(id, Integer.parseInt(t.getJSONObject(i).getString("id")));
            }
            t.put(new JSONObject().put("id", String.valueOf(id + 1)).put("pat_id", p.getString("pat_id"))
                    .put("name", p.optString("name")).put("describe", p.getString("describe"))
                    .put("symptoms", p.optString("symptoms")).put("url", urls));
            return ApiServer.reply("1", String.valueOf(id + 1));
        });
    }
}
