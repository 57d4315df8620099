// Stand-in for the GetRequest of com.lzy.okgo (not served by any registry here): a GET of one URL,
// handed to OkHttp when a DownloadTask starts.
package com.lzy.okgo.request;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class GetRequest<T> {

    private static OkHttpClient client;
    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** The OkHttp call for this GET, asking for the bytes from startByte on when it is above 0. */
    public Call newCall(long startByte) {
        Request.Builder builder = new Request.Builder().url(url);
        if (startByte > 0) {
            builder.header("Range", "bytes=" + startByte + "-");
        }
        return client().newCall(builder.build());
    }

    /** One client, built at first use, so it takes the JVM's proxy settings of that time. */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
