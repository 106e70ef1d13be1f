// Stand-in for the delivery, account, sign-in and entitlement services the app talks to. It serves
// the files of a folder over HTTP (entities, manifests, images, the account list), answers sign-in
// for any non-empty credentials and says "not entitled" to every entitlement request.
// It also stands in for the analytics collection server: it answers each hit with 200 and logs its path.
// Run: java stubs/server/stubserver/StubServer.java <folder> <port>

package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;

public class StubServer
{
    /** An entity is a folder holding this file; its JSON is served for the folder's path. */
    static final String ENTITY_FILE = "entity.json";
    /** Lifetime of the edge-auth tokens handed out with entities. */
    static final long TOKEN_SECONDS = 3600;
    /** The app's media type of each entity type (a collection with isSearch set is a search). */
    static final Map<String, String> MEDIA_TYPES = Map.of(
        "publication", "application/vnd.adobe.publication+json; version=1",
        "collection", "application/vnd.adobe.view+json; version=2",
        "search", "application/vnd.adobe.search+json; version=2",
        "layout", "application/vnd.adobe.layout+json; version=1",
        "article", "application/vnd.adobe.article+json; version=2",
        "banner", "application/vnd.adobe.banner+json; version=1",
        "dynamicBanner", "application/vnd.adobe.dynamicbanner+json; version=1",
        "cardTemplate", "application/vnd.adobe.cardtemplate+json; version=1");

    private final File _folder;
    private final HttpServer _server;

    private StubServer(File folder, HttpServer server)
    {
        _folder = folder;
        _server = server;
    }

    public static StubServer start(File folder, int port) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer stub = new StubServer(folder.getCanonicalFile(), server);
        server.createContext("/", stub::handle);
        server.createContext("/b/ss/", StubServer::collect);
        server.start();
        return stub;
    }

    public int getPort()
    {
        return _server.getAddress().getPort();
    }

    public void stop()
    {
        _server.stop(0);
    }

    public static void main(String[] args) throws IOException
    {
        StubServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " on port " + server.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        try
        {
            exchange.getResponseHeaders().set("Date", httpDate(System.currentTimeMillis()));
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/signin") && "POST".equals(exchange.getRequestMethod()))
            {
                signIn(exchange);
            }
            else if (path.startsWith("/entitlements/"))
            {
                send(exchange, 200, "application/json", "{\"entitled\":false}".getBytes(StandardCharsets.UTF_8));
            }
            else if ("GET".equals(exchange.getRequestMethod()) || "HEAD".equals(exchange.getRequestMethod()))
            {
                serveFile(exchange, path);
            }
            else
            {
                send(exchange, 405, "text/plain", new byte[0]);
            }
        }
        finally
        {
            exchange.close();
        }
    }

    private static void collect(HttpExchange exchange) throws IOException
    {
        System.out.println("Analytics hit " + exchange.getRequestURI().getPath());
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    private void signIn(HttpExchange exchange) throws IOException
    {
        Map<String, String> form = new HashMap<>();
        String body;
        try (InputStream in = exchange.getRequestBody())
        {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String pair : body.split("&"))
        {
            int eq = pair.indexOf('=');
            if (eq > 0)
            {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String user = form.get("username");
        String password = form.get("password");
        if (user == null || user.isEmpty() || password == null || password.isEmpty())
        {
            send(exchange, 401, "application/json", "{\"error\":\"invalid credentials\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String token = Long.toHexString(Double.doubleToLongBits(Math.random())) + Integer.toHexString(user.hashCode());
        send(exchange, 200, "application/json", ("{\"authToken\":\"" + token + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException
    {
        // Path parameters such as ";version=2" name a version; the folder holds the current one.
        String relative = URLDecoder.decode(path, "UTF-8").replaceAll(";[^/]*", "");
        File file = new File(_folder, relative).getCanonicalFile();
        if (!file.toPath().startsWith(_folder.toPath()))
        {
            send(exchange, 403, "text/plain", new byte[0]);
            return;
        }
        boolean entity = file.isDirectory() && new File(file, ENTITY_FILE).isFile();
        if (entity)
        {
            file = new File(file, ENTITY_FILE);
        }
        if (!file.isFile())
        {
            send(exchange, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        long lastModified = file.lastModified() / 1000 * 1000;
        exchange.getResponseHeaders().set("Last-Modified", httpDate(lastModified));
        String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
        if (since != null)
        {
            try
            {
                long sinceMillis = ZonedDateTime.parse(since, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli();
                if (lastModified <= sinceMillis)
                {
                    exchange.sendResponseHeaders(304, -1);
                    return;
                }
            }
            catch (DateTimeParseException ex)
            {
                // An unreadable date is ignored and the file is sent.
            }
        }
        String contentType = contentType(file.getName());
        if (entity)
        {
            contentType = mediaType(Files.readString(file.toPath()));
            long expires = System.currentTimeMillis() / 1000 + TOKEN_SECONDS;
            // The hmac part here is only the hex Java string hash of path and expiry, computed
            // with no key, whereas edge-auth tokens carry a keyed HMAC of their fields.
            exchange.getResponseHeaders().set("x-dps-edgeauth-token", "exp=" + expires + "~acl=" + relative + "*~hmac="
                + Integer.toHexString((relative + expires).hashCode()));
            exchange.getResponseHeaders().set("x-dps-edgeauth-expires-at", Long.toString(expires));
            exchange.getResponseHeaders().set("x-dps-edgeauth-scope", relative.endsWith("/") ? relative : relative + "/");
        }
        send(exchange, 200, contentType, "HEAD".equals(exchange.getRequestMethod()) ? null : Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0)
        {
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
        }
    }

    /** An entity's own media type, as the app's VersionedEntityMimeTypes names it for the type in its JSON. */
    private static String mediaType(String json)
    {
        // The whole text stays when there is no entityType: such an entity is plain JSON.
        String type = json.replaceFirst("(?s)^.*?\"entityType\"\\s*:\\s*\"(\\w+)\".*$", "$1");
        if (type.equals("collection") && json.matches("(?s).*\"isSearch\"\\s*:\\s*true.*"))
        {
            type = "search";
        }
        return MEDIA_TYPES.getOrDefault(type, "application/json");
    }

    private static String contentType(String name)
    {
        String lower = name.toLowerCase();
        if (lower.endsWith(".json")) return "application/json";
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".html") || lower.endsWith(".htm")) return "text/html; charset=utf-8";
        if (lower.endsWith(".css")) return "text/css";
        if (lower.endsWith(".js")) return "application/javascript";
        if (lower.endsWith(".xml")) return "application/xml";
        if (lower.endsWith(".pdf")) return "application/pdf";
        return "application/octet-stream";
    }

    private static String httpDate(long millis)
    {
        return DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", java.util.Locale.US)
            .format(ZonedDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneOffset.UTC));
    }
}
