// Stand-in for the OkGo of com.lzy.okgo (not served by any registry here): makes the GET requests
// that OkDownload carries out (over OkHttp, see GetRequest).
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

public class OkGo {

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
