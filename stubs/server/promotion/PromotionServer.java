// Stand-in for the promotion server (Protocol.URL_DEFAULT, a game's server that can't be had
// here), plain JDK. It answers POST /getPromotionAppsList with the settings that its data file
// holds for the request's packageName, as InitResp JSON; an unknown package gets 404.
// The data file is a properties file: packageName = settings JSON.
// Run: java stubs/server/promotion/PromotionServer.java PORT DATA_FILE
package promotion;

import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PromotionServer {
    private static final Pattern PACKAGE_NAME = Pattern.compile("\"packageName\"\\s*:\\s*\"([^\"]*)\"");

    /** Serves dataFile on 127.0.0.1:port (0 picks a free port) until stopped. */
    public static HttpServer start(int port, String dataFile) throws IOException {
        Properties settings = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/getPromotionAppsList", exchange -> {
            Matcher matcher = PACKAGE_NAME.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String packageName = matcher.find() ? matcher.group(1) : null;
            String json = packageName == null ? null : settings.getProperty(packageName);
            int status = json == null ? 404 : 200;
            byte[] body = (json == null ? "{\"result\":404}" : json).getBytes(StandardCharsets.UTF_8);
            System.out.println("PromotionServer: " + packageName + " -> " + status);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("PromotionServer: listening on 127.0.0.1:" + server.getAddress().getPort());
    }
}
