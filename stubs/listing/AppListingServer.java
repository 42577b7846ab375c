// Stand-in for the app-listing / version service (its real address is not known): a small HTTP
// server on this machine that answers check_version_code with the data file it is given, read
// anew on each request. The tests and the README's start command start it on the port of the
// app's ads_service_url setting.
package listing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AppListingServer implements HttpHandler {
    public String dataFile;
    public int requests;

    public AppListingServer(String dataFile) {
        this.dataFile = dataFile;
    }

    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/check_version_code", this);
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        requests++;
        byte[] body = Files.readAllBytes(Paths.get(dataFile));
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
