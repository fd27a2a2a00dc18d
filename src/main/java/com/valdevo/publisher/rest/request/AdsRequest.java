/*
 * Request with action "ads" whose signed param JSON adds channel_id to the app id and version code
 * supplied by BaseRequest.
 */
package com.valdevo.publisher.rest.request;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsRequest extends BaseRequest {
    public String channelId;

    public AdsRequest() {
        action = "ads";
    }

    @Override
    public void addCommonParams(JSONObject json) {
        super.addCommonParams(json);
        try {
            json.put("channel_id", channelId);
        } catch (JSONException e) {
        }
    }
}
