// Stand-in for Fast Android Networking (com.androidnetworking), which no registry here serves: the
// members the app calls, doing the request for real through OkHttp.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }
}
