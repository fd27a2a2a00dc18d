/*
 * Shows the app's about screen: onCreate sets up the toolbar, binds the views, fills in the
 * version label and starts entrance animations on the logo, the name and both link buttons. The
 * version label is hidden while the animations run, and a ShowVersionTask posted on it reveals it
 * one second later. onDestroy clears the animations and removes that pending task. Each link
 * button opens an external page through an ACTION_VIEW intent, and the first button prefers an
 * installed app over the web page.
 */
package cc.pelbedor.locker.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cc.pelbedor.locker.R;
import cc.pelbedor.locker.app.ui.base.BaseActivity;
import cc.pelbedor.log.Logger;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private ImageView logoImage;
    private ImageView nameImage;

    private Button facebookButton;
    private Button googleButton;

    /**
     * Package-private so that ShowVersionTask can make it visible.
     */
    TextView            versionText;

    /**
     * A single instance is kept so that the Runnable posted in startAnimations is the same one
     * removed in stopAnimations.
     */
    private Runnable    showVersionTask = new ShowVersionTask(this);

    /**
     * Opens the about screen with a plain explicit intent and adds no flags.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        initToolbar();
        enableHomeAsUp();

        setTitle(R.string.about);

        initViews();

        startAnimations();
    }

    private void initViews() {
        logoImage   = findViewById(R.id.iv_app_logo);
        nameImage   = findViewById(R.id.iv_app_name);

        versionText = findViewById(R.id.tv_app_version);

        facebookButton = findViewById(R.id.btn_facebook);
        googleButton   = findViewById(R.id.btn_google);

        // Runs after versionText is bound, because showVersion writes into it.
        showVersion();

        facebookButton.setOnClickListener(this);
        googleButton.setOnClickListener(this);
    }

    private void showVersion() {
        PackageManager  packageManager = getPackageManager();
        String          packageName    = getPackageName();
        String          versionName;

        try {
            // The version name gets a "V" prefix, so a version name of 2.1 is shown as "V2.1".
            versionName = "V" + packageManager.getPackageInfo(packageName, 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            Logger.warn(e.getMessage());
            // When the package lookup fails, the label keeps the text the layout gives it.
            return;
        }

        Logger.debug("version_name:"+versionName);

        versionText.setText(versionName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_facebook: {
                // Prefer the installed Facebook app, fall back to the web page
                Intent intent = null;
                // getPackageInfo throws NameNotFoundException when the app is not installed, and
                // the catch leaves intent null so the web page is opened instead.
                try {
                    PackageInfo info = getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    if (info != null) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
                    }
                } catch (Exception e) {
                    Logger.warn(e.getMessage());
                }

                if (intent == null) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/page-000000000000000/"));
                }

                startActivity(intent);
                break;
            }

            case R.id.btn_google: {
                Uri uri = Uri.parse("https://community.example/communities/000000000000000000000");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            }
        }
    }

    private void startAnimations() {
        logoImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.about_top_to_center));

        nameImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.about_top_to_center2));

        facebookButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.about_fb_bottom_to_center));

        googleButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.about_gp_bottom_to_center));

        // The label is hidden here and shown after 1000 ms by showVersionTask, so the version
        // appears once the entrance animations are under way.
        versionText.setVisibility(View.INVISIBLE);
        versionText.postDelayed(showVersionTask, 1000);
    }

    private void stopAnimations() {
        logoImage.clearAnimation();
        nameImage.clearAnimation();
        facebookButton.clearAnimation();
        googleButton.clearAnimation();

        // Removes the pending reveal so that it cannot run after the activity is destroyed.
        versionText.removeCallbacks(showVersionTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAnimations();
    }
}
