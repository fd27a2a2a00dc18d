/*
 * Plain stand-in for the Facebook Audience Network SDK class of the same name (the SDK is not
 * available here). Only the members the ad library calls. An empty view.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdChoicesView extends LinearLayout {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
