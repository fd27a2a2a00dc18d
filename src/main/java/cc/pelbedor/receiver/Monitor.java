package cc.pelbedor.receiver;

/**
 * The implementations here make both calls safe to repeat.
 */
public interface Monitor {

    /** Normally register the listeners. */
    void start();

    /** Normally unregister the listeners. */
    void stop();
}
