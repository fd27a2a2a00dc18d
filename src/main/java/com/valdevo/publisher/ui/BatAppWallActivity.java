/*
 * Shows the current Batmobi native ad as a scrolling app wall, with a close button that finishes
 * the activity. The list gets an adapter only when the manager's current native ad exists and has
 * loaded. Otherwise the list stays empty.
 */
package com.valdevo.publisher.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.batmobi.BatNativeAd;
import com.valdevo.publisher.AdManager;
import com.valdevo.publisher.AdResourceIds;
import com.valdevo.publisher.c.BatmobiAdManager;
import com.valdevo.publisher.core.AdRequestInfo;

public class BatAppWallActivity extends Activity {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AdResourceIds.LayoutIds.activity_bat_app_wall);

        listView = findViewById(AdResourceIds.ViewIds.list_appwall);

        // Needs listView, which is found just above, so it must run after findViewById.
        loadAppWall();

        View closeBtn = findViewById(AdResourceIds.ViewIds.iv_close_btn);
        closeBtn.setOnClickListener(new BatAppWallCloseListener(this));

    }

    private void loadAppWall() {
        BatNativeAd nativeAd = BatmobiAdManager.getInstance().getCurrentNativeAd();

        if (nativeAd != null) {

            if (nativeAd.isAdLoaded()) {

                AppWallAdapter adapter = new AppWallAdapter(this, nativeAd);
                listView.setAdapter(adapter);

            }
        }

        // The background color is applied when appId equals 3, whether or not an ad was loaded.
        AdRequestInfo config = AdManager.getInstance().getConfig();
        ViewGroup appwallContainer = findViewById(AdResourceIds.ViewIds.rl_appwall);
        if(config.appId == 3){
            appwallContainer.setBackgroundColor(ContextCompat.getColor(this, AdResourceIds.ColorIds.locker_color_primary));
        }
    }

}
