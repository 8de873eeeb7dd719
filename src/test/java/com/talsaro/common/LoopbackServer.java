/*
 * Runs a small HTTP server on the loopback address for tests. answer() stores a status and body
 * per path. handle() records the method, raw query, Range and X-Ready headers and the full body of
 * each request, then replies from that map. Port 0 lets the system pick a free port, which url()
 * reads back. The "last" fields are volatile because the handler runs on the server's thread while
 * tests read them.
 */
package com.talsaro.common;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** A server on 127.0.0.1 answering each path with a set status, headers and body; it keeps the last request. */
class LoopbackServer implements HttpHandler {
    private final HttpServer server;
    /**
     * Each value is {Integer status, byte[] body}, keyed by the request path without its query.
     */
    private final Map<String, Object[]> answers = new HashMap<String, Object[]>();
    /** paths whose answer announces more bytes than it sends, then drops the connection */
    final Set<String> cut = new HashSet<String>();
    volatile String lastMethod;
    volatile String lastQuery;
    volatile String lastBody;
    volatile String lastRange;
    volatile String lastHeader;
    volatile int requests;

    LoopbackServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    void answer(String path, int status, byte[] body) {
        answers.put(path, new Object[]{status, body});
    }

    void answer(String path, int status, String body) {
        answer(path, status, body.getBytes(StandardCharsets.UTF_8));
    }

    void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        requests++;
        lastMethod = exchange.getRequestMethod();
        lastQuery = exchange.getRequestURI().getRawQuery();
        lastRange = exchange.getRequestHeaders().getFirst("Range");
        lastHeader = exchange.getRequestHeaders().getFirst("X-Ready");
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        // Reads the whole request body before answering, so lastBody is complete when a test
        // checks it.
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        lastBody = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        Object[] answer = answers.get(exchange.getRequestURI().getPath());
        // A path with no stored answer gets 404 with an empty body.
        int status = answer == null ? 404 : (Integer) answer[0];
        byte[] body = answer == null ? new byte[0] : (byte[]) answer[1];
        // For a path in cut, the header promises 100 bytes more than are written. A 10-byte body
        // announces 110, and closing the stream ends the exchange short.
        int extra = cut.contains(exchange.getRequestURI().getPath()) ? 100 : 0;
        // A length of -1 tells HttpServer to send no body, which is needed for 304 and for an
        // empty answer.
        exchange.sendResponseHeaders(status, status == 304 || body.length == 0 ? -1 : body.length + extra);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
