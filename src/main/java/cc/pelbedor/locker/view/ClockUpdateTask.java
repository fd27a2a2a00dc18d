/*
 * Runnable that a TextClock posts to redraw its text, skipped once the clock is no longer attached
 * to a window.
 */
package cc.pelbedor.locker.view;

class ClockUpdateTask implements Runnable {
    final TextClock clock;

    ClockUpdateTask(TextClock clock) {
        this.clock = clock;
    }

    @Override
    public void run() {
        if (clock.isAttachedToWindow()) {
            clock.updateText();
        }
    }
}
