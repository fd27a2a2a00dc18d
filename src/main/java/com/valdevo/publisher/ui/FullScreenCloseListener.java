/*
 * Click listener that finishes the given full-screen ad activity when its close button is tapped.
 */
package com.valdevo.publisher.ui;

import android.view.View;

class FullScreenCloseListener implements View.OnClickListener {

    final FullScreenAdActivity activity;

    FullScreenCloseListener(FullScreenAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
