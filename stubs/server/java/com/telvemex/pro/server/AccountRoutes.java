// Stand-in server routes for the patient's account: login (and, with later issues, register,
// password reset and profile).
package com.telvemex.pro.server;

import org.json.JSONObject;

class AccountRoutes {

    static void register(ApiServer api) {
        api.route("patients/login", p -> {
            JSONObject patient = api.find("patients", "tel", p.optString("tel"));
            if (patient == null || !ApiServer.md5(patient.getString("password")).equals(p.optString("password"))) {
                return ApiServer.reply("0", "账号或密码错误");
            }
            return ApiServer.reply("1", patient.getString("id"));
        });
    }
}
