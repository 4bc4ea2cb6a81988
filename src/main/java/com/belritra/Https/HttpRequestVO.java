package com.belritra.Https;

import java.util.HashMap;

/**
 * One request for HttpRequestHelper: params go into a POST form body, urlParams into a GET query
 * string, and headres are the GET request's headers.
 */
public class HttpRequestVO {
    public String url;
    public String requestMethod;
    public HashMap<String, String> params = new HashMap<String, String>();
    public HashMap<String, String> urlParams = new HashMap<String, String>();
    public HashMap<String, String> headres = new HashMap<String, String>();

    public HttpRequestVO(String url) {
        this.url = url;
    }
}
