// Stand-in for the app's content server, which can't be had here: a small HTTP server on this
// machine that serves the files under stubs/content (one JSON file per reference code, named
// <refCode>.json, and the images those files name). Run it with
//   java -cp target/classes contentserver.ContentServer [port]
// The app finds it through the system property "content.server" (default http://localhost:8089/).
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class ContentServer {
    public static final int PORT = 8089;

    private ContentServer() {
    }

    /**
     * Serves the folder root on the loopback address at the given port until the JVM ends.
     */
    public static HttpServer start(final File root, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(root, exchange.getRequestURI().getPath());
                boolean found = file.isFile();
                byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".json") ? "application/json" : found ? "image/png" : "text/plain");
                exchange.sendResponseHeaders(found ? 200 : 404, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(new File("stubs/content"), port);
        System.out.println("content server on http://localhost:" + port + "/");
    }
}
