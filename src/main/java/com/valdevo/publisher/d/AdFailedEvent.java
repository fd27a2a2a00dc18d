/*
 * Failure message that the Baidu and Facebook listeners post, carrying the slot, the placement id
 * and the container.
 */
package com.valdevo.publisher.d;

import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class AdFailedEvent {

    public WeakReference<ViewGroup> container;
    public String slot;
    public String placementId;

    public AdFailedEvent(ViewGroup container, String slot, String placementId) {
        // The container is held weakly, so subscribers must check get() for null.
        this.container = new WeakReference<>(container);
        this.slot = slot;
        this.placementId = placementId;
    }

}
