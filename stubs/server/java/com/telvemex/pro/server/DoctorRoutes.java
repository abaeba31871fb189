// Stand-in server routes for the doctors: the list by category.
package com.telvemex.pro.server;

import org.json.JSONArray;

class DoctorRoutes {

    static void register(ApiServer api) {
        api.route("patients/allDoctor", p -> ApiServer.page(rows(api, "doctors", "category", p.optString("category")), p.optString("page"), 10));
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
}
