/*
 * Base adapter for one ad network: every default method does nothing and isAvailable reports
 * false, so an adapter without overrides never shows or loads an ad.
 */
package com.valdevo.publisher.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.valdevo.publisher.rest.model.Placement;

public class AdAdapter {
    protected Context context;

    public boolean isAvailable(String adId) {
        return false;
    }

    public void showAd(ViewGroup parent, String adId, Placement placement) {
    }

    public void loadAd(Activity activity, String slot, String placementId) {
    }
}
