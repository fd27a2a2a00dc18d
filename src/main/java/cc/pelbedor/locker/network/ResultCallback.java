package cc.pelbedor.locker.network;

/**
 * Receives the answer of a ContentApi call on the main thread; failures arrive as responses with
 * an error code.
 */
public interface ResultCallback<T> {

    void onResult(T result);
}
