// Stand-in server routes for the patient's account: login, password reset (and, with
// later issues, register and the profile).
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
        api.route("patients/forgetPassword", p -> {
            JSONObject patient = api.find("patients", "tel", p.optString("tel"));
            if (patient == null) {
                return ApiServer.reply("0", "该账号不存在");
            }
            patient.put("password", p.getString("password"));
            return ApiServer.reply("1", "密码修改成功");
        });
    }
}
