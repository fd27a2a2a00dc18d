package cc.pelbedor.locker.network;

import cc.pelbedor.locker.data.BaseResponse;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Writes a downloaded body to its file on the OkHttp thread, then reports on the main thread.
 */
class DownloadCallback implements Callback {
    final File file;
    final ResultCallback<BaseResponse<File>> callback;

    DownloadCallback(File file, ResultCallback<BaseResponse<File>> callback) {
        this.file = file;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        report(ContentApi.failureCode(e), e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (!response.isSuccessful()) {
                report(response.code(), response.message());
                return;
            }
            file.getParentFile().mkdirs();
            BufferedSink sink = Okio.buffer(Okio.sink(file));
            try {
                sink.writeAll(response.body().source());
            } finally {
                sink.close();
            }
            report(0, null);
        } catch (IOException e) {
            file.delete();
            onFailure(call, e);
        } finally {
            response.close();
        }
    }

    private void report(int code, String message) {
        final BaseResponse<File> result = new BaseResponse<>();
        result.code = code;
        result.message = message;
        result.data = code == 0 ? file : null;
        ContentApi.MAIN_THREAD.execute(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
