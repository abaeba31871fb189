// Stand-in server routes for the system notices: a patient's notices, and deleting one of them.
package com.telvemex.pro.server;

import org.json.JSONArray;
import org.json.JSONObject;

class NoticeRoutes {

    static void register(ApiServer api) {
        api.route("patients/patientMessage", p -> HomeRoutes.list(HomeRoutes.where(api.table("notices"), "pat_id", p.optString("pat_id"))));
        // Only the patient's own notice is deleted.
        api.route("patients/delPatMessage", p -> {
            JSONArray notices = api.table("notices");
            for (int i = 0; i < notices.length(); i++) {
                JSONObject n = notices.getJSONObject(i);
                if (n.optString("id").equals(p.optString("message_id")) && n.optString("pat_id").equals(p.optString("pat_id"))) {
                    notices.remove(i);
                    return ApiServer.reply("1", "删除成功");
                }
            }
            return ApiServer.reply("0", "消息不存在");
        });
    }
}
