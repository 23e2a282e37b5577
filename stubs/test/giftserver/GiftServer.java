// Stand-in for the gift server (a server that can't be had here): serves the files under
// stubs/giftserver over HTTP on 127.0.0.1, at the ports that the manifest's setting names, and
// keeps the paths it was asked for. It also stands in for the version hosts that DataSource names:
// routeVersionHosts() sends their requests to it as an HTTP proxy, so nothing leaves this machine.
package giftserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GiftServer {
    public static final int FIRST_PORT = 18081;
    public static final int SECOND_PORT = 18082;
    public static final File ROOT = new File(System.getProperty("giftserver.root", "stubs/giftserver"));

    /** Every request that any instance served, as "port path", in order. */
    public static final List<String> LOG = Collections.synchronizedList(new ArrayList<String>());
    private final int port;
    private final HttpServer server;

    public GiftServer(int port) throws IOException {
        this.port = port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        LOG.add(port + " " + path);
        String name = path.startsWith("/giftwall/") ? path.substring("/giftwall/".length()) : path.substring(1);
        File file = new File(ROOT, name);
        if (name.contains("..") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** How often this server was asked for the file. */
    public int count(String name) {
        int n = 0;
        synchronized (LOG) {
            for (String r : LOG) {
                if (r.startsWith(port + " ") && r.endsWith("/" + name)) n++;
            }
        }
        return n;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Plain http requests to the ".example" hosts go to this server as a proxy; https requests to
     * them are refused at once (nothing listens on port 9), as an unreachable host would be.
     */
    public static void routeVersionHosts(final int port) {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (uri.getHost() == null || !uri.getHost().endsWith(".example")) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                int to = "http".equals(uri.getScheme()) ? port : 9;
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", to)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }
}
