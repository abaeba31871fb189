// Stand-in server routes for the home tab: banners, recommended doctors, consulting topics and a
// topic's chat record.
package com.telvemex.pro.server;

import org.json.JSONArray;
import org.json.JSONObject;

class HomeRoutes {

    static void register(ApiServer api) {
        api.route("patients/getBanner", p -> list(api.table("banners")));
        api.route("patients/getDoctor", p -> list(where(api.table("doctors"), "recommend", "1")));
        api.route("patients/consulting", p -> {
            if (api.find("patients", "id", p.optString("pat_id")) == null) {
                return ApiServer.reply("0", new JSONArray());
            }
            return list(api.table("consulting"));
        });
        api.route("patients/chatRecord", p -> list(where(api.table("chat_records"), "topic_id", p.optString("id"))));
    }

    /** The rows whose field equals value. */
    static JSONArray where(JSONArray rows, String field, String value) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (value.equals(rows.getJSONObject(i).optString(field))) {
                out.put(rows.get(i));
            }
        }
        return out;
    }

    /** "1" with the rows, or "0" when there are none. */
    static JSONObject list(JSONArray rows) throws Exception {
        return ApiServer.reply(rows.length() == 0 ? "0" : "1", rows);
    }
}
