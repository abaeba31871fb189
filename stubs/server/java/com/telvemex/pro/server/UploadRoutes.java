// Stand-in for the qiniu upload service and its token route: cloud/qiniu hands out an upload token
// ("ak:sign:policy", policy = url-safe base64 of {"scope","deadline"}), and a multipart form POST
// (fields token, key, file) to the upload host stores the file under /<key>, served back on GET.
package com.telvemex.pro.server;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

class UploadRoutes {

    private static final String SECRET = "stand-in-secret";

    static void register(ApiServer api) {
        api.route("cloud/qiniu", p -> {
            String policy = Base64.getUrlEncoder().encodeToString(new JSONObject().put("scope", "telvemex")
                    .put("deadline", System.currentTimeMillis() / 1000 + 3600).toString().getBytes(StandardCharsets.UTF_8));
            return ApiServer.reply("1", "stand-in-ak:" + ApiServer.md5(SECRET + policy) + ":" + policy);
        });
    }

    /** Stores the uploaded file of a multipart form body; the reply is the upload service's JSON. */
    static JSONObject store(ApiServer api, String contentType, byte[] body) throws Exception {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        for (String part : text.split(boundary)) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head > 0 && name > 0 && name < head) {
                fields.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(head + 4, part.length() - 2));
            }
        }
        String[] token = fields.getOrDefault("token", "").split(":");
        if (token.length != 3 || !ApiServer.md5(SECRET + token[2]).equals(token[1])
                || new JSONObject(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8))
                        .getLong("deadline") < System.currentTimeMillis() / 1000) {
            throw new IllegalArgumentException("bad token");
        }
        byte[] file = fields.get("file").getBytes(StandardCharsets.ISO_8859_1);
        api.files.put("/" + fields.get("key"), file);
        return new JSONObject().put("key", fields.get("key")).put("hash", ApiServer.md5(fields.get("file")));
    }
}
