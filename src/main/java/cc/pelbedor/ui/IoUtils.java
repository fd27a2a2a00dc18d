package cc.pelbedor.ui;

import android.support.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;

/**
 * Utilities for io streams.
 */
public class IoUtils {

    /**
     * Closes a closeable quietly.
     *
     * @param closeable the closeable to close, null is ignored.
     */
    public static void close(@Nullable Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // Nothing to do when closing fails.
        }
    }

}
