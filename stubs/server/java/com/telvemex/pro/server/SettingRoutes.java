// Stand-in server routes for the settings screen: the latest app version per platform type, and the
// patients' feedback (stored in the "opinions" table).
package com.telvemex.pro.server;

import org.json.JSONObject;

class SettingRoutes {

    static void register(ApiServer api) {
        api.route("patients/getVersion", p -> {
            JSONObject v = api.find("versions", "type", p.optString("type"));
            if (v == null) {
                return ApiServer.reply("0", "没有版本信息");
            }
            JSONObject message = new JSONObject().put("version", v.getString("version"))
                    .put("is_update", v.getString("is_update")).put("content", v.getString("content"));
            // the app reads the download url beside "message", not inside it
            return ApiServer.reply("1", message).put("url", v.getString("url"));
        });
        api.route("patients/patientOpinions", p -> {
            if (api.find("patients", "id", p.optString("pat_id")) == null || p.optString("content").trim().isEmpty()) {
                return ApiServer.reply("0", "提交失败");
            }
            api.table("opinions").put(new JSONObject().put("pat_id", p.getString("pat_id"))
                    .put("content", p.getString("content")));
            return ApiServer.reply("1", "提交成功,感谢您的反馈!");
        });
    }
}
