/*
 * Starts a system image picker from an Activity or Fragment and passes the returned Intent to a
 * callback. Callers build it with of, set a callback and call pick. They must also forward their
 * onActivityResult here, where the request code is matched before the callback runs.
 */
package cc.pelbedor.locker.app.ui.wallpaper.list;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

public class ImagePicker {

    private Object host;
    private String mimeType;
    private ResultCallback callback;
    private final int requestCode;

    public interface ResultCallback {
        void onResult(Intent data, Uri value);
    }

    /**
     * The host is typed Object; pick only acts when it is an AppCompatActivity or a support
     * Fragment, and does nothing for any other type.
     */
    public static ImagePicker of(Object host) {
        return new ImagePicker(host, "image/*", 1000);
    }


    private ImagePicker(Object host, String mimeType, int requestCode) {
        this.host = host;
        this.mimeType = mimeType;
        this.requestCode = requestCode;
    }

    public ImagePicker setCallback(ResultCallback listener) {
        this.callback = listener;
        return this;
    }

    public ImagePicker pick() {
        // From KitKat on, ACTION_OPEN_DOCUMENT is used; older systems fall back to ACTION_PICK.
        String action = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? Intent.ACTION_OPEN_DOCUMENT : Intent.ACTION_PICK;
        Intent intent = new Intent(action);
        intent.setType(mimeType);
        if (host instanceof AppCompatActivity) {
            ((AppCompatActivity) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, requestCode);
        }
        return this;
    }

    /**
     * A null data Intent gives the callback a null Uri instead of throwing.
     */
    public void onActivityResult(int requestCode, Intent data) {
        if (requestCode == this.requestCode && callback != null) {
            callback.onResult(data, data != null ? data.getData() : null);
        }
    }


}
