package com.dorratro.gamebox.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous GET (params as query) and POST (params as form) calls on one shared OkHttpClient.
 * The answer reaches the ResultCallback on the main thread: the raw body when T is String,
 * otherwise the body parsed by Gson into T. A failed call, a non-2xx answer or a body Gson
 * cannot parse ends in onError.
 */
public class OkHttpClientManager {

    private static OkHttpClientManager mInstance;

    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery;
    private final Gson mGson;

    private OkHttpClientManager() {
        // Built on first use, so proxy settings made before then apply.
        mOkHttpClient = new OkHttpClient();
        mDelivery = new Handler(Looper.getMainLooper());
        mGson = new Gson();
    }

    private static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    /** The shared client, for synchronous calls made off the main thread (GetDataImpl). */
    static OkHttpClient getClient() {
        return getInstance().mOkHttpClient;
    }

    public static void getAsyn(String url, ResultCallback callback, Map<String, String> params) {
        OkHttpClientManager manager = getInstance();
        Request request = null;
        try {
            okhttp3.HttpUrl.Builder builder = okhttp3.HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.addQueryParameter(entry.getKey(), valueOf(entry.getValue()));
                }
            }
            request = new Request.Builder().url(builder.build()).build();
        } catch (IllegalArgumentException e) {
            manager.sendFailed(null, e, callback);
            return;
        }
        manager.deliver(request, callback);
    }

    public static void postAsyn(String url, ResultCallback callback) {
        postAsyn(url, callback, null);
    }

    public static void postAsyn(String url, ResultCallback callback, Map<String, String> params) {
        OkHttpClientManager manager = getInstance();
        Request request;
        try {
            request = new Request.Builder().url(url).post(formBody(params)).build();
        } catch (IllegalArgumentException e) {
            manager.sendFailed(null, e, callback);
            return;
        }
        manager.deliver(request, callback);
    }

    /** Form body of params; a null value goes out as an empty one. */
    static FormBody formBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), valueOf(entry.getValue()));
            }
        }
        return builder.build();
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    private void deliver(final Request request, final ResultCallback callback) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailed(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    String body = response.body().string();
                    if (callback.mType == String.class) {
                        sendSuccess(body, callback);
                    } else {
                        sendSuccess(mGson.fromJson(body, callback.mType), callback);
                    }
                } catch (Exception e) {
                    sendFailed(request, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void sendFailed(final Request request, final Exception e, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendSuccess(final Object result, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result);
            }
        });
    }

    /**
     * T is read from the type argument the subclass gives ResultCallback; a raw ResultCallback
     * gets the body as a String.
     */
    public static abstract class ResultCallback<T> {
        final Type mType;

        public ResultCallback() {
            mType = typeOf(getClass());
        }

        static Type typeOf(Class<?> subclass) {
            Class<?> c = subclass;
            while (c.getSuperclass() != ResultCallback.class) {
                c = c.getSuperclass();
            }
            Type superclass = c.getGenericSuperclass();
            if (!(superclass instanceof ParameterizedType)) {
                return String.class;
            }
            return TypeToken.get(((ParameterizedType) superclass).getActualTypeArguments()[0]).getType();
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }

    public interface getContentLength {
    }
}
