/*
 * Shows a single web page in a WebView: open puts the URL into the intent data, and onCreate loads
 * it or closes the screen when no URI was given. JavaScript and zoom gestures are on but the
 * on-screen zoom buttons are off, and pages are fitted to the screen width.
 */
package cc.pelbedor.locker.app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cc.pelbedor.locker.R;
import cc.pelbedor.locker.app.ui.base.BaseActivity;

public class WebBrowserActivity extends BaseActivity {

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.setData(Uri.parse(url));
        // The NEW_TASK flag lets callers start this screen from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_browser);

        initToolbar();
        enableHomeAsUp();

        // An empty title keeps the toolbar free of text above the page.
        setTitle("");

        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        if (getIntent() != null) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                webView.loadUrl(uri.toString());
                return;
            }
        }

        // Reached only when the intent carries no URI to load.
        finish();
    }
}
