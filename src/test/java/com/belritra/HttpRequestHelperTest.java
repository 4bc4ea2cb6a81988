/*
 * Runs the app's HTTP helper against a local JDK HttpServer whose handler echoes the request as
 * method, raw query, Token header and body, joined by spaces. Port 0 lets the system pick a free
 * port for each test, and status sets the answer code.
 */
package com.belritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belritra.Https.HttpRequestHelper;
import com.belritra.Https.HttpRequestVO;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's HTTP call against a server that answers what it was sent. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestHelperTest {
    private HttpServer server;
    private int status = 200;
    private String url;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // Parts that are absent print as null: the POST has no query and no Token header,
            // which gives "POST null null ..." below.
            String sent = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery()
                    + " " + exchange.getRequestHeaders().getFirst("Token")
                    + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = sent.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        url = "http://localhost:" + server.getAddress().getPort() + "/API/Call";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getSendsQueryParametersAndHeaders() throws Exception {
        HttpRequestVO request = new HttpRequestVO(url);
        request.requestMethod = "GET";
        request.urlParams.put("q", "a b");
        request.headres.put("Token", "t1");
        // The space in "a b" arrives form-encoded as a plus, and the GET body is empty. The
        // handler sends no trailing newline, so the "\n" in both expected strings is added by the
        // helper.
        assertEquals("GET q=a+b t1 \n", HttpRequestHelper.executeHttpRequest(request));
    }

    @Test
    public void postSendsFormFieldsAndA401GivesNull() throws Exception {
        HttpRequestVO request = new HttpRequestVO(url);
        request.requestMethod = "POST";
        request.params.put("videoGalleryTypeId", "7");
        assertEquals("POST null null videoGalleryTypeId=7\n", HttpRequestHelper.executeHttpRequest(request));
        // Only the status changes: the helper returns null for a 401 instead of the echoed body.
        status = 401;
        assertNull(HttpRequestHelper.executeHttpRequest(request));
    }
}
