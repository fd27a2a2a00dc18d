package cc.pelbedor.locker.app;

import android.app.Application;
import android.content.pm.PackageManager;

import com.valdevo.publisher.AdManager;
import com.valdevo.publisher.core.AdRequestInfo;
import com.valdevo.publisher.util.AdPreferences;

/**
 * The app's start: sets up the ad library once per process.
 */
public class LockerApplication extends Application {

    // The ad library's id for the locker app (see BatAppWallActivity and AppWallAdapter).
    private static final int AD_APP_ID = 3;

    @Override
    public void onCreate() {
        super.onCreate();

        AdRequestInfo info = new AdRequestInfo();
        info.appId = AD_APP_ID;
        info.channel = AdPreferences.getChannel(this);
        info.packageName = getPackageName();
        try {
            info.versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            info.versionCode = 0;
        }
        AdManager.getInstance().init(this, info);
    }
}
