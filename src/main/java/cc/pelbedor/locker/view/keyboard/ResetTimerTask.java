/*
 * Timer task that clears a GraphKeyView's pattern and re-enables it, then asks for a redraw from
 * the timer thread.
 */
package cc.pelbedor.locker.view.keyboard;

import java.util.TimerTask;

class ResetTimerTask extends TimerTask {

    final GraphKeyView surface;

    ResetTimerTask(GraphKeyView surface) {
        this.surface = surface;
    }

    @Override
    public void run() {
        surface.reset();
        surface.postInvalidate();
    }

}
