/*
 * Click listener that finishes the given app wall activity, used for its close button.
 */
package com.valdevo.publisher.ui;

import android.view.View;

class BatAppWallCloseListener implements View.OnClickListener {

    final BatAppWallActivity activity;

    BatAppWallCloseListener(BatAppWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
