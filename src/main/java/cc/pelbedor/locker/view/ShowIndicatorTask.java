/*
 * Runnable that makes the given loading indicator visible whenever it is run.
 */
package cc.pelbedor.locker.view;

import android.view.View;

class ShowIndicatorTask implements Runnable {
    final LoadingIndicatorView indicator;

    ShowIndicatorTask(LoadingIndicatorView indicator) {
        this.indicator = indicator;
    }

    @Override
    public void run() {
        indicator.setVisibility(View.VISIBLE);
    }
}
