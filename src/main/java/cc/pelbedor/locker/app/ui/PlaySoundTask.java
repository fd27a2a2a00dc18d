package cc.pelbedor.locker.app.ui;

import android.media.SoundPool;

import cc.pelbedor.locker.R;
import cc.pelbedor.ui.SoundPoolFactory;

class PlaySoundTask implements Runnable {
    final SettingLockerModeActivity activity;

    PlaySoundTask(SettingLockerModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The pool and sound are created once per activity. soundId holds the id returned by
        // load and is replayed on each later run; the first run plays once the sample has loaded.
        if (activity.soundPool == null) {
            activity.soundPool = SoundPoolFactory.createSoundPool(1);
            activity.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    if (status == 0) {
                        pool.play(sampleId, 1, 1, 0, 0, 1);
                    }
                }
            });
            activity.soundId = activity.soundPool.load(activity, R.raw.sound, 5);
            return;
        }
        activity.soundPool.play(activity.soundId, 1, 1, 0, 0, 1);
    }
}
