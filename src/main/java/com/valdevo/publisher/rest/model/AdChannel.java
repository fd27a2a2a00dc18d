/*
 * Turns an ad configuration JSON response into plain fields and back again. load fills ad_version
 * and a list of AdBean entries, each holding Placement objects read from a nested array. toString
 * rebuilds a JSONObject from those fields with the same keys, plus ad_channel, and printPrettyJson
 * logs that output indented. Both directions share the key constants, so renaming one changes the
 * parsed format and the written format together.
 */
package com.valdevo.publisher.rest.model;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdChannel {
    public static final String AD_VERSION = "ad_version";
    public static final String AD_CHANNEL = "ad_channel";
    public static final String ADS = "ads";
    public static final String AD_ID = "ad_id";
    public static final String PLACEMENTS = "placements";
    public static final String PLACEMENT_ID = "placement_id";
    public static final String SOURCE = "source";
    public static final String SORT = "sort";
    public static final String LOCATION = "location";

    public static final String TAG = "AdBeans";

    public int code;
    public String msg;

    public int ad_version;
    public String ad_channel;
    public List<AdBean> ads;

    /**
     * Uses the org.json opt* getters, so a missing key gives 0 for ints and an empty string for
     * strings instead of an exception. Only a malformed top-level document throws; the catch then
     * returns with fields left as they were before the call. load does not touch ad_channel, code
     * or msg. Example: {"ad_version":5,"ads":[{"ad_id":"x"}]} yields ad_version 5 and one AdBean
     * with id x and null placements.
     */
    public void load(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            ad_version = jsonObject.optInt(AD_VERSION);

            JSONArray jsonArray = jsonObject.optJSONArray(ADS);

            // With no ads array, ads keeps its previous value, which is null on a new object.
            if (jsonArray == null) {
                return;
            }

            // Each successful call replaces the list, so loading twice does not append to the
            // earlier entries.
            ads = new ArrayList<>();

            int len = jsonArray.length();

            for (int i = 0; i < len; i++) {
                JSONObject adObj = jsonArray.optJSONObject(i);
                AdBean adBean = new AdBean();

                adBean.ad_id = adObj.optString(AD_ID);

                JSONArray placementsArray = adObj.optJSONArray(PLACEMENTS);

                // A missing placements array leaves placements null rather than an empty list.
                if (placementsArray != null) {
                    adBean.placements = new ArrayList<>();

                    int len2 = placementsArray.length();

                    for (int j = 0; j < len2; j++) {
                        JSONObject placementObj = placementsArray.optJSONObject(j);

                        Placement placement = new Placement();

                        placement.placement_id = placementObj.optString(PLACEMENT_ID);
                        placement.source = placementObj.optString(SOURCE);
                        placement.sort = placementObj.optInt(SORT);
                        placement.location = placementObj.optInt(LOCATION);
                        adBean.placements.add(placement);
                    }
                }

                ads.add(adBean);

            }
        } catch (JSONException e) {

        }
    }

    @Override
    public String toString() {

        // The ads array is put into json before it is filled, and org.json keeps that same array
        // object. Entries added afterwards therefore still appear in the result. If a
        // JSONException occurs during filling, it is swallowed and whatever was built so far is
        // returned.
        JSONObject json = new JSONObject();

        try {
            JSONArray jsonArray = new JSONArray();
            json.put(ADS, jsonArray);

            json.put(AD_VERSION, ad_version);
            json.put(AD_CHANNEL, ad_channel);

            for (AdBean adBean : ads) {
                JSONObject adObj = new JSONObject();
                adObj.put(AD_ID, adBean.ad_id);


                JSONArray placementsArray = new JSONArray();
                adObj.put(PLACEMENTS, placementsArray);


                // An entry without placements is written with an empty array.
                for (Placement placement : adBean.placements != null
                        ? adBean.placements : new ArrayList<Placement>()) {
                    JSONObject placementObj = new JSONObject();
                    placementObj.put(PLACEMENT_ID, placement.placement_id);
                    placementObj.put(SOURCE, placement.source);
                    placementObj.put(SORT, placement.sort);
                    placementObj.put(LOCATION, placement.location);
                    placementsArray.put(placementObj);
                }

                jsonArray.put(adObj);
            }

        } catch (JSONException e) {
        }

        return json.toString();
    }


    public void printPrettyJson() {
        // re-parse the serialized channel and log it as formatted JSON
        String result = new GsonBuilder().setPrettyPrinting().create().toJson(new JsonParser().parse(toString()));

        // Logged at warning level under the AdBeans tag.
        Log.w(TAG, result);

    }

}
