package com.teldevex.common.utils;

import android.text.TextUtils;

import com.teldevex.common.manager.UserInfoManager;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the request bodies: JSON with token, timeStamp and sign, and multipart text parts.
 */
public class MyTools {

    public static void putJsonValue(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds token (when logged in), timeStamp and the sign over the map's values plus those two.
     * The caller's map itself is left as it was.
     */
    public static void putCommonValue(JSONObject json, Map<String, String> map) {
        Map<String, String> params = new HashMap<>(map);
        String token = UserInfoManager.getInstance().getToken();
        if (UserInfoManager.getInstance().isLogin() && !TextUtils.isEmpty(token)) {
            putJsonValue(json, "token", token);
            params.put("token", token);
        }
        String timeStamp = String.valueOf(new Date().getTime());
        putJsonValue(json, "timeStamp", timeStamp);
        params.put("timeStamp", timeStamp);
        putJsonValue(json, "sign", getSign(params));
    }

    /**
     * Keys in ascending order, each key followed by its value, then the salt; the upper-case MD5
     * of that. Null values are not sent, so they are left out here too.
     */
    public static String getSign(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            if (entry.getValue() != null) {
                builder.append(entry.getKey()).append(entry.getValue());
            }
        }
        builder.append(UserInfoManager.getInstance().getSalt());
        return MD5Utils.getPwd(builder.toString()).toUpperCase();
    }

    public static RequestBody getBody(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    public static RequestBody toRequestBodyOfText(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}
