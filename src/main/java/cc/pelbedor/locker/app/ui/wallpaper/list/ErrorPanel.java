/*
 * Drives an error area inside a given root view. show picks an image and a message by status code
 * and makes the panel visible, hide makes it gone, and the retry button calls back a
 * RetryListener. Views are looked up once at creation, and any of them may be missing from the
 * layout, in which case the steps that touch it are skipped. The panel starts hidden.
 */
package cc.pelbedor.locker.app.ui.wallpaper.list;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cc.pelbedor.locker.R;

public class ErrorPanel implements View.OnClickListener {

    private ImageView image;
    private TextView message;
    private View panel;
    private RetryListener retryListener;
    private View root;

    public static ErrorPanel create(View root, RetryListener retryListener) {
        return new ErrorPanel(root, retryListener);
    }

    private ErrorPanel(View root, RetryListener retryListener) {
        this.retryListener = retryListener;
        this.root = root;
        image = root.findViewById(R.id.wp_error_img);
        message = root.findViewById(R.id.wp_error_message);
        panel = root.findViewById(R.id.wp_error_panel);
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
        Button btn = root.findViewById(R.id.wp_error_btn);
        if (btn != null) {
            btn.setOnClickListener(this);
        }
    }

    /**
     * The raw message is set first and stays as it is for codes not listed. Listed codes replace
     * it with a resource string followed by the message. For example, code 404 with message "x"
     * gives the service error string, a space, then "x"; with an empty message no space is added.
     * Code 408 changes only the text and keeps whatever image was set before.
     */
    public void show(int code, CharSequence message) {
        setMessage(message);
        switch (code) {
            case 600:
            case 601:
                setImage(R.drawable.wp_network_error);
                setMessage(root.getResources().getString(R.string.api_err_network) + (TextUtils.isEmpty(message) ? "" : " " + message));
                break;
            case 400:
            case 403:
            case 404:
            case 406:
            case 500:
                setImage(R.drawable.wp_api_error);
                setMessage(root.getResources().getString(R.string.api_err_service) + (TextUtils.isEmpty(message) ? "" : " " + message));
                break;
            case 408:
                setMessage(root.getResources().getString(R.string.api_err_timeout) + (TextUtils.isEmpty(message) ? "" : " " + message));
                break;
        }
        if (panel != null) {
            panel.setVisibility(View.VISIBLE);
        }
    }

    private void setImage(int res) {
        if (image != null) {
            image.setImageResource(res);
        }
    }

    private void setMessage(CharSequence message) {
        if (this.message != null) {
            this.message.setText(message);
        }
    }

    /**
     * Only the retry button is wired to this handler, in the constructor.
     */
    @Override
    public void onClick(View v) {
        if (retryListener != null) {
            retryListener.onRetry();
        }
    }

    public void hide() {
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
    }

    public interface RetryListener {
        void onRetry();
    }
}
