// Stand-in for the organisation's application catalogue server (a server is not rebuilt): an HTTPS
// server on loopback with the MDM stand-in's certificate (stubs/mdmserver/standin.p12). It serves the
// applications and documents its operator loads, as the JSON objects the operator gave, and any file
// loaded under /files/ (APK bytes); it records the install requests the agent makes.
// Alone: java stubs/catalogserver/CatalogServerStandIn.java [port]; the operator loads an item with
// PUT /operator/applications/{id} or /operator/documents/{id} (body = the item's JSON object), a file
// with PUT /files/{name}, and reads the install requests with GET /operator/installs.
package catalogserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class CatalogServerStandIn {
    private final HttpsServer server;
    private final Map<String, String> applications = new ConcurrentSkipListMap<>();
    private final Map<String, String> documents = new ConcurrentSkipListMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<String> installs = new ArrayList<>();

    public CatalogServerStandIn(int port, String keystorePath, String password) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystorePath)) {
            keyStore.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    /** The catalogue address the agent's appCatalogUrl setting holds; its API lives under /catalog/api/. */
    public String url() {
        return base() + "/catalog/";
    }

    /** Where a file loaded under the given name is served. */
    public String fileUrl(String name) {
        return base() + "/files/" + name;
    }

    private String base() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    public void putApplication(String id, String json) {
        applications.put(id, json);
    }

    public void putDocument(String id, String json) {
        documents.put(id, json);
    }

    public void putFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    /** The ids of the applications whose install the agent requested, in order. */
    public List<String> installs() {
        synchronized (installs) {
            return new ArrayList<>(installs);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] request = exchange.getRequestBody().readAllBytes();
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] reply;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/files/")) {
            String name = path.substring(7);
            if (method.equals("PUT")) {
                files.put(name, request);
                reply = new byte[0];
            } else {
                reply = files.get(name);
                type = "application/vnd.android.package-archive";
                if (reply == null) {
                    status = 404;
                    reply = new byte[0];
                }
            }
        } else if (path.startsWith("/operator/applications/") && method.equals("PUT")) {
            applications.put(path.substring(23), new String(request, StandardCharsets.UTF_8));
            reply = new byte[0];
        } else if (path.startsWith("/operator/documents/") && method.equals("PUT")) {
            documents.put(path.substring(20), new String(request, StandardCharsets.UTF_8));
            reply = new byte[0];
        } else if (path.equals("/operator/installs")) {
            reply = String.join("\n", installs()).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/catalog/api/documents")) {
            reply = list(documents, null);
        } else if (path.equals("/catalog/api/applications")) {
            reply = list(applications, null);
        } else if (path.startsWith("/catalog/api/applications/") && path.endsWith("/install") && method.equals("PUT")) {
            String id = path.substring(26, path.length() - 8);
            if (applications.containsKey(id)) {
                synchronized (installs) {
                    installs.add(id);
                }
            } else {
                status = 404;
            }
            reply = new byte[0];
        } else if (path.startsWith("/catalog/api/applications/")) {
            reply = list(applications, Arrays.asList(path.substring(26).split(";")));
        } else {
            status = 404;
            reply = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The loaded items (only those with the given ids, when ids isn't null) as one JSON array. */
    private static byte[] list(Map<String, String> items, List<String> ids) {
        List<String> chosen = new ArrayList<>();
        items.forEach((id, json) -> {
            if (ids == null || ids.contains(id)) {
                chosen.add(json);
            }
        });
        return ("[" + String.join(",", chosen) + "]").getBytes(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        CatalogServerStandIn standIn = new CatalogServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8444, "stubs/mdmserver/standin.p12", "standin");
        System.out.println("Catalogue server stand-in at " + standIn.url());
    }
}
