package cc.pelbedor.locker.network;

import cc.pelbedor.locker.data.BaseResponse;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a Retrofit answer to a ResultCallback, turning failures into responses with an error
 * code. Canceled calls report nothing.
 */
class ContentCallback<T extends BaseResponse<?>> implements Callback<T> {
    final Class<T> type;
    final ResultCallback<T> callback;

    ContentCallback(Class<T> type, ResultCallback<T> callback) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (call.isCanceled()) {
            return;
        }
        T body = response.body();
        if (!response.isSuccessful() || body == null) {
            body = error(response.code(), response.message());
        }
        callback.onResult(body);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (call.isCanceled()) {
            return;
        }
        callback.onResult(error(ContentApi.failureCode(t), null));
    }

    private T error(int code, String message) {
        T result;
        try {
            result = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        result.code = code;
        result.message = message;
        return result;
    }
}
