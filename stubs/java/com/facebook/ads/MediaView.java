/*
 * Plain stand-in for the Facebook Audience Network SDK class of the same name (the SDK is not
 * available here). Only the members the ad library calls. It draws nothing.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
    }
}
