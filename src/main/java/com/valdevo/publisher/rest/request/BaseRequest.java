/*
 * Builds the form fields shared by server requests. sign copies the app id and version code,
 * stamps a millisecond session, serializes the common parameters into param and computes sig, and
 * toMap then returns action, session, sig and param. Subclasses set action in their constructor
 * and extend addCommonParams, so any field they add must be set before sign is called.
 */
package com.valdevo.publisher.rest.request;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.valdevo.publisher.core.AdRequestInfo;

public class BaseRequest {
    public String action;
    public String session;
    public String sig;
    public String param;

    public int appId;
    public int versionCode;

    public void addCommonParams(JSONObject json) {
        try {
            json.put("app_id", appId);
            json.put("vcode", versionCode);
        } catch (JSONException e) {
        }
    }

    public void sign(AdRequestInfo requestInfo) {
        appId = requestInfo.appId;
        versionCode = requestInfo.versionCode;
        // The session is the current time in milliseconds as decimal text, and it is also part of
        // the signed input.
        session = String.valueOf(System.currentTimeMillis());
        JSONObject json = new JSONObject();
        addCommonParams(json);
        param = json.toString().trim();

        // The signed text is secret, session and param joined with no separators. With secret "k",
        // session "100" and param "{}", the MD5 input is "k100{}".
        StringBuilder sb = new StringBuilder();
        sb.append(requestInfo.secret);
        sb.append(session);
        sb.append(param);
        StringBuilder hex = new StringBuilder();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(sb.toString().getBytes());
            for (int i = 0; i < digest.length; i++) {
                int tmp = digest[i] & 0xff;
                // Each byte becomes two lowercase hex digits. The zero pad keeps values below 16
                // two wide, so 0x0a gives "0a" and a 16-byte digest gives 32 characters.
                if (tmp < 16) {
                    hex.append("0");
                }
                hex.append(Integer.toHexString(tmp));
            }
        } catch (NoSuchAlgorithmException e) {
        }
        sig = hex.toString();
    }

    public Map<String, String> toMap() {
        // Only these four fields are sent; the app id, version code and channel travel inside
        // param.
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("session", session);
        params.put("sig", sig);
        params.put("param", param);
        return params;
    }
}
