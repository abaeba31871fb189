// Stand-in server routes for the patient's account: login; register and password reset, each with its
// SMS code (checked with the SMS service); the profile set after registering or from my centre; the
// terms page, from stubdata/terms.txt.
package com.telvemex.pro.server;

import cn.smssdk.SMSSDK;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

class AccountRoutes {

    static void register(ApiServer api) {
        api.route("patients/login", p -> {
            JSONObject patient = api.find("patients", "tel", p.optString("tel"));
            if (patient == null || !ApiServer.md5(patient.getString("password")).equals(p.optString("password"))) {
                return ApiServer.reply("0", "账号或密码错误");
            }
            return ApiServer.reply("1", patient.getString("id"));
        });
        api.route("patients/register", p -> {
            if (!SMSSDK.isValid("86", p.optString("tel"), p.optString("code"))) {
                return ApiServer.reply("0", "验证码错误");
            }
            if (api.find("patients", "tel", p.optString("tel")) != null) {
                return ApiServer.reply("0", "此账号已存在");
            }
            int n = api.table("patients").length() + 1;
            while (api.find("patients", "id", String.valueOf(n)) != null) {
                n++;
            }
            String id = String.valueOf(n);
            api.table("patients").put(new JSONObject().put("id", id).put("tel", p.getString("tel"))
                    .put("password", p.getString("password")));
            return ApiServer.reply("1", id);
        });
        api.route("patients/forgetPassword", p -> {
            JSONObject patient = api.find("patients", "tel", p.optString("tel"));
            if (!SMSSDK.isValid("86", p.optString("tel"), p.optString("code"))) {
                return ApiServer.reply("0", "验证码错误");
            }
            if (patient == null) {
                return ApiServer.reply("0", "该账号不存在");
            }
            patient.put("password", p.getString("password"));
            return ApiServer.reply("1", "密码修改成功");
        });
        api.html("patients/termsService", p -> {
            try (InputStream in = ApiServer.class.getResourceAsStream("/stubdata/terms.txt")) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                return VideoRoutes.page("服务条款", "<p>" + VideoRoutes.esc(text).replace("\n", "<br>") + "</p>");
            }
        });
        api.route("patients/patientsSet", p -> {
            JSONObject patient = api.find("patients", "id", p.optString("id"));
            if (patient == null || !api.files.containsKey("/" + p.optString("avator"))) {
                return ApiServer.reply("0", "修改失败");
            }
            String avator = ApiServer.FILE_HOST + p.getString("avator");
            patient.put("name", p.getString("name")).put("birthday", p.getString("birthday"))
                    .put("sex", "0".equals(p.getString("sex")) ? "男" : "女").put("avator", avator);
            return ApiServer.reply("1", avator);
        });
    }
}
