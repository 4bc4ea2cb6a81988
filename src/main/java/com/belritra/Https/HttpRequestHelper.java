/*
 * Runs one blocking HTTP GET or POST with Apache DefaultHttpClient and returns the response body
 * as a string. GET adds urlParams as a UTF-8 query string and sets headres as request headers.
 * POST sends params as a URL-encoded form body and sets no headers. The body is read line by line,
 * with "\n" after each line. An unknown method, a missing body or any caught exception gives null,
 * and the client is shut down in every case.
 */
package com.belritra.Https;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import javax.security.auth.login.LoginException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpRequestHelper {
    public static String executeHttpRequest(HttpRequestVO info) throws NoHttpResponseException, ConnectTimeoutException, SocketTimeoutException, HttpHostConnectException {
        int user_id = 0;
        InputStream is = null;
        String responce = null;
        HttpParams httpParameters = new BasicHttpParams();
        // 35000 ms means the connection attempt waits up to 35 seconds.
        int timeoutConnection = 35000;
        HttpConnectionParams.setConnectionTimeout(httpParameters,
                timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 35000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
        // The same parameters are applied a second time.
        httpClient.setParams(httpParameters);

        try {

            // The method match is case-sensitive: "get" or "post" fits neither branch, and null is
            // returned.
            if ("GET".equals(info.requestMethod)) {
                ArrayList<NameValuePair> urlPairs = new ArrayList<NameValuePair>();
                // Each value is turned into text with String.valueOf and paired with its key, in
                // the map's key order.
                for (String key : info.urlParams.keySet()) {
                    urlPairs.add(new BasicNameValuePair(key, String
                            .valueOf(info.urlParams.get(key))));
                }

                Log.d("Url", String.valueOf(info.url + "?" + URLEncodedUtils.format(urlPairs, "UTF-8")));

                HttpGet httpGET = null;
                // Without parameters, the plain URL is used, with no trailing "?". For example,
                // {page=2, q="a b"} gives url?page=2&q=a+b.
                if (urlPairs.isEmpty()) {
                    httpGET = new HttpGet(info.url);
                } else {
                    httpGET = new HttpGet(info.url + "?"
                            + URLEncodedUtils.format(urlPairs, "UTF-8"));
                }

                for (String key : info.headres.keySet()) {
                    httpGET.setHeader(key, info.headres.get(key));
                }

                HttpResponse res = httpClient.execute(httpGET);
                HttpEntity resEntityGet = res.getEntity();
                if (resEntityGet != null) {
                    is = resEntityGet.getContent();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(is, "UTF-8"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    is.close();
                    responce = sb.toString();
                    return responce;
                }
                // A response without a body returns null.
                return null;
            } else if ("POST".equals(info.requestMethod)) {
                HttpPost httpPost = new HttpPost(info.url);
                ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

                for (String key : info.params.keySet()) {
                    nameValuePair.add(new BasicNameValuePair(key, String
                            .valueOf(info.params.get(key))));

                    Log.d("Smart Restro", String.valueOf(info.params.get(key)));
                    Log.d("Smart Restro", String.valueOf(key));
                }

                // The pairs become a body such as key1=value1&key2=value2.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));

                HttpResponse res = httpClient.execute(httpPost);

                int statuscode = res.getStatusLine().getStatusCode();
                HttpEntity resEntityGet = res.getEntity();
                // LoginException is not an IOException, so the general catch below logs it and
                // null is returned. Other status codes, such as 500, still return their body.
                if (statuscode == 401) {
                    throw new LoginException("unauthorized_client");
                }

                if (resEntityGet != null) {
                    is = resEntityGet.getContent();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(is, "UTF-8"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    is.close();
                    responce = sb.toString();
                    return responce;
                }
                return null;
            }

        } catch (final IOException e) {
            e.printStackTrace();
            Log.e("Smart Restro", Log.getStackTraceString(e));

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Smart Restro", Log.getStackTraceString(e));
        } finally {
            // Releases the connection and its stream, also when reading the body failed.
            httpClient.getConnectionManager().shutdown();
        }
        if (user_id != 0)
            Log.d("responce", responce);
        // Reached only for an unknown method or after a caught exception; responce is still null
        // here.
        return responce;
    }

}
