package cc.pelbedor.locker.view.keyboard;

/**
 * GraphKeyView passes visited button indices as digits, e.g. "048".
 */
public interface KeyboardInputListener {
    /**
     * Called with the keys entered on a view.
     *
     * @param view the view instance dispatched the event.
     * @param inputs input keys.
     */
    void onInput(KeyboardView view, String inputs);

    /**
     * @param inputs input keys.
     */
    void onComplete(String inputs);
}
