// Stand-in server routes for videos: the list by category, a video's info, a patient's collected
// videos with collect/uncollect, and the web pages the app's WebViews load for a video and a
// medical record.
package com.telvemex.pro.server;

import org.json.JSONArray;
import org.json.JSONObject;

class VideoRoutes {

    static void register(ApiServer api) {
        api.route("patients/allVideo", p -> {
            String category = p.optString("category", "-1");
            JSONArray videos = api.table("videos");
            JSONArray rows = new JSONArray();
            for (int i = 0; i < videos.length(); i++) {
                if ("-1".equals(category) || category.equals(videos.getJSONObject(i).optString("category"))) {
                    rows.put(videos.get(i));
                }
            }
            return ApiServer.page(rows, p.optString("page"), 10);
        });
        api.route("patients/getVideoInfo", p -> {
            JSONObject video = api.find("videos", "id", p.optString("video_id"));
            return video == null ? ApiServer.reply("0", "视频不存在") : ApiServer.reply("1", video);
        });
        // "1" here means the video is not collected yet, as the app reads it.
        api.route("patients/isCollection", p -> collected(api, p) < 0
                ? ApiServer.reply("1", "未收藏") : ApiServer.reply("0", "已收藏"));
        api.route("patients/patientsCollection", p -> {
            if (collected(api, p) >= 0 || api.find("videos", "id", p.optString("video_id")) == null) {
                return ApiServer.reply("0", "收藏失败");
            }
            api.table("collections").put(new JSONObject().put("pat_id", p.optString("pat_id"))
                    .put("video_id", p.optString("video_id")));
            return ApiServer.reply("1", "收藏成功");
        });
        api.route("patients/cancelCollection", p -> {
            int i = collected(api, p);
            if (i < 0) {
                return ApiServer.reply("0", "未收藏");
            }
            api.table("collections").remove(i);
            return ApiServer.reply("1", "取消收藏成功");
        });
        api.route("patients/getCollection", p -> {
            JSONArray collections = api.table("collections");
            JSONArray rows = new JSONArray();
            for (int i = 0; i < collections.length(); i++) {
                JSONObject c = collections.getJSONObject(i);
                if (p.optString("pat_id").equals(c.optString("pat_id"))) {
                    JSONObject video = api.find("videos", "id", c.optString("video_id"));
                    if (video != null) {
                        rows.put(video);
                    }
                }
            }
            return ApiServer.page(rows, p.optString("page"), 10);
        });
        api.html("patients/getVideo", p -> {
            JSONObject v = api.find("videos", "id", p.optString("video_id"));
            return v == null ? page("视频不存在", "") : page(v.getString("title"),
                    "<video controls width=\"100%\" src=\"" + esc(v.getString("url")) + "\" poster=\""
                            + esc(v.getString("img_url")) + "\"></video><p>" + esc(v.getString("instructions"))
                            + "</p><p>时长 " + esc(v.getString("long_time")) + "</p>");
        });
        api.html("patients/medicalViewShow", p -> {
            JSONObject m = api.find("medical", "id", p.optString("medical_id"));
            if (m == null) {
                return page("病历不存在", "");
            }
            StringBuilder body = new StringBuilder("<p>" + esc(m.optString("name")) + "</p><p>症状: "
                    + esc(m.optString("symptoms")) + "</p>");
            JSONArray pics = m.optJSONArray("url");
            for (int i = 0; pics != null && i < pics.length(); i++) {
                body.append("<img width=\"30%\" src=\"").append(esc(pics.getString(i))).append("\">");
            }
            return page(m.optString("describe"), body.toString());
        });
    }

    /** The index of the patient's collection row for the video, or -1. */
    private static int collected(ApiServer api, JSONObject p) {
        JSONArray t = api.table("collections");
        for (int i = 0; i < t.length(); i++) {
            JSONObject c = t.optJSONObject(i);
            if (c.optString("pat_id").equals(p.optString("pat_id")) && c.optString("video_id").equals(p.optString("video_id"))) {
                return i;
            }
        }
        return -1;
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
