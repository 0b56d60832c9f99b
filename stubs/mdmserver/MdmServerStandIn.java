// Stand-in for the MDM server that commands the agent (a server is not rebuilt): an HTTPS server on
// loopback, with its own certificate (standin.p12, also usable as the device's identity), that keeps
// every message the agent posts and answers each with the next reply its operator queued, or with
// message_received when none is queued.
// Alone: java stubs/mdmserver/MdmServerStandIn.java [port]; the operator queues a reply with
// PUT /queue?status=NNN (body = the reply) and reads the received messages with GET /messages.
package mdmserver;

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
import java.util.Deque;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class MdmServerStandIn {
    public static final String KEYSTORE_PASSWORD = "standin";
    public static final String MESSAGE_RECEIVED = "<?xml version=\"1.0\" encoding=\"utf-8\"?><mdmMessage type=\"message_received\"/>";

    private final HttpsServer server;
    private final Deque<String[]> replies = new LinkedBlockingDeque<>();
    private final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
    private final List<String> history = new ArrayList<>();

    public MdmServerStandIn(int port, String keystorePath) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystorePath)) {
            keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address the agent's server URL setting points at. */
    public String url() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/mdm";
    }

    /** Queues the answer to the next message the agent sends. */
    public void queueReply(int status, String body) {
        replies.add(new String[]{String.valueOf(status), body});
    }

    /** The next message received, waiting up to the given seconds; null if none came. */
    public String nextMessage(long seconds) throws InterruptedException {
        return received.poll(seconds, TimeUnit.SECONDS);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] request = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        String message = null;
        int status = 200;
        String reply;
        if (path.equals("/queue")) {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            queueReply(query.startsWith("status=") ? Integer.parseInt(query.substring(7)) : 200, new String(request, StandardCharsets.UTF_8));
            reply = "queued";
        } else if (path.equals("/messages")) {
            synchronized (history) {
                reply = String.join("\n\n", history);
            }
        } else {
            // The agent writes its messages in UTF-16, as its content type says.
            message = new String(request, StandardCharsets.UTF_16);
            synchronized (history) {
                history.add(message);
            }
            String[] next = replies.poll();
            if (next != null) {
                status = Integer.parseInt(next[0]);
                reply = next[1];
            } else {
                reply = MESSAGE_RECEIVED;
            }
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        // The message is handed to the test once answered: a test that stops the server as soon as
        // it has the message would otherwise cut the reply off, and the agent would send it again.
        try {
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            if (message != null) {
                received.add(message);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        MdmServerStandIn standIn = new MdmServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8443, "stubs/mdmserver/standin.p12");
        System.out.println("MDM server stand-in at " + standIn.url());
    }
}
