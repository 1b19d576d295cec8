package app.baseframework.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import app.baseframework.AppTestRunner;

@RunWith(AppTestRunner.class)
public class AppHttpProviderTest {
    private HttpServer server;
    private String url;
    /** Method, URI, token header and body of the last request. */
    private volatile String seen;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("token") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = "error:x{\"retCode\":200}\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void getSendsQueryAndHeadersAndReturnsTheBodyAsIs() {
        String back = new AppHttpProvider().get(url + "/q", map("token", "t1"), map("a", 1, "b", "x"));

        assertEquals("GET /q?a=1&b=x t1 ", seen);
        assertEquals("error:x{\"retCode\":200}\n", back);
    }

    @Test
    public void postSendsFormFieldsAndKeepsOnlyTheJsonOfTheBody() {
        String back = new AppHttpProvider().post(url + "/api/login", map("token", null), map("name", "张三", "code", null));

        assertEquals("POST /api/login  name=%E5%BC%A0%E4%B8%89&code=", seen);
        assertEquals("{\"retCode\":200}", back);
    }

    @Test
    public void non200StatusAndRefusedConnectionThrowDifferentErrors() throws IOException {
        try {
            new AppHttpProvider().post(url + "/fail", null, (Map<String, Object>) null);
            fail();
        } catch (NetWorkRequestException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("http status code = 500"));
        }

        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        try {
            new AppHttpProvider().get("http://127.0.0.1:" + closedPort + "/q", null, null);
            fail();
        } catch (RuntimeException e) {
            assertFalse(e instanceof NetWorkRequestException);
            assertTrue(e.getCause() instanceof ConnectException);
        }
    }
}
