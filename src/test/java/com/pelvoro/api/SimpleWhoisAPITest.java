/*
 * Checks SimpleWhoisAPI.requestGET against a loopback JDK HttpServer that is made fresh for each
 * test. Its handler answers every path with the status and body fields as they stand when the
 * request arrives, so a test sets both before it calls get. One test checks how nested JSON maps
 * into SimpleResponse. The other checks what comes back for 400, 404 and 204 replies.
 */
package com.pelvoro.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.exc.UnrecognizedPropertyException;
import com.pelvoro.api.response.SimpleResponse;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SimpleWhoisAPITest {

    private HttpServer server;
    private int status;
    private String body;

    @BeforeEach
    void start() throws Exception {
        // Port 0 lets the system pick a free port, which get reads back, so runs never clash over
        // a fixed port.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // A null body sends length -1, which means no response body. Otherwise the length is
            // the UTF-8 byte count, not the character count.
            exchange.sendResponseHeaders(status, body == null ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    private SimpleWhoisAPI.Result<SimpleResponse> get() throws Exception {
        String url = "http://localhost:" + server.getAddress().getPort() + "/whois?query=192.0.2.1";
        return new SimpleWhoisAPI<SimpleResponse>().requestGET(url, SimpleResponse.class);
    }

    @Test
    void requestGETMapsTheJson() throws Exception {
        status = 200;
        body = "{\"whois\": {\"query\": \"192.0.2.1\", \"countryCode\": \"KR\", \"korean\": {\"ISP\": {"
                + "\"netinfo\": {\"orgName\": \"Example\"}, \"techContact\": {\"email\": \"a@example.com\"}}}}}";

        SimpleWhoisAPI.Result<SimpleResponse> result = get();

        assertEquals(200, result.getStatus());
        SimpleResponse.Whois whois = result.getContent().getWhois();
        assertEquals("192.0.2.1", whois.getQuery());
        assertEquals("KR", whois.getCountryCode());
        assertEquals("Example", whois.getKorean().getIsp().getNetinfo().getOrgName());
        assertEquals("a@example.com", whois.getKorean().getIsp().getTechContact().getEmail());
        // The sample has no pi key under korean, so that getter stays null.
        assertNull(whois.getKorean().getPi());
    }

    @Test
    void requestGETBranches() throws Exception {
        status = 400;
        body = "{\"error\": \"bad query\"}";
        // The 400 body holds only an error field, which SimpleResponse does not map, so requestGET
        // fails while reading the body.
        assertThrows(UnrecognizedPropertyException.class, this::get);

        status = 404;
        body = "{\"whois\": {\"query\": \"192.0.2.1\"}}";
        SimpleWhoisAPI.Result<SimpleResponse> notFound = get();
        assertEquals(404, notFound.getStatus());
        // A 404 does not throw, and its body is still mapped.
        assertEquals("192.0.2.1", notFound.getContent().getWhois().getQuery());

        status = 204;
        body = null;
        SimpleWhoisAPI.Result<SimpleResponse> empty = get();
        assertEquals(204, empty.getStatus());
        // With no body at all the content is null, but the status still comes through.
        assertNull(empty.getContent());
    }
}
