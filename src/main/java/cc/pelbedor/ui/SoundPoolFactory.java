package cc.pelbedor.ui;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

/**
 * A factory of {@link SoundPool} class.
 */
public class SoundPoolFactory {

    /**
     * Creates a SoundPool for notification sounds.
     *
     * @param maxStreams the maximum number of simultaneous streams for this SoundPool object.
     */
    public static SoundPool createSoundPool(int maxStreams) {
        // From API 21 the pool uses notification usage with the system legacy stream. Older
        // devices use the notification stream directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            var audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setLegacyStreamType(AudioManager.STREAM_SYSTEM).build();
            return builder.setAudioAttributes(audioAttributes).setMaxStreams(maxStreams).build();
        } else {
            return new SoundPool(maxStreams, AudioManager.STREAM_NOTIFICATION, 5);
        }
    }

}
