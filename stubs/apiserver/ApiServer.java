// Stand-in for the app's API server (ApiPath.BASE_URL), which can't be had. Loopback only. Serves
// the five of ApiManager's POST paths that the app calls from the JSON files in data/, framed like
// M309Interceptor (request: gunzip, then CryptUtils-decrypt; answer: encrypt, then gzip), keeps the
// uploads it receives, and opens TCP echo listeners on the hosts and ports its server list names, so
// the nodes can be reached.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.crypt.CryptUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ApiServer {
    private static final Map<String, List<String>> RECEIVED = new ConcurrentHashMap<>();
    private static final List<ServerSocket> ECHOES = new ArrayList<>();
    private static final List<Thread> ACCEPTORS = new ArrayList<>();
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        System.out.println("API stand-in on 127.0.0.1:" + start(args.length > 0 ? Integer.parseInt(args[0]) : 39300));
    }

    // Decrypted bodies received on an upload path ("/app/upload/ping" or "/app/upload/status").
    public static List<String> received(String path) {
        return RECEIVED.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>());
    }

    // Starts serving on 127.0.0.1:port (0 = any free port) and returns the bound port.
    public static synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (String p : new String[]{"/app/api/configure", "/app/util/ipAddress", "/app/api/list",
                "/app/upload/ping", "/app/upload/status"}) {
            server.createContext(p, ApiServer::handle);
        }
        server.start();
        // One echo listener per node, on its host and tcp port (its udp/ikev strings name the same
        // port); a node marked "down": true gets none, so connecting to it fails.
        for (Object o : JSON.parseObject(read("list.json")).getJSONArray("freeServer")) {
            JSONObject s = (JSONObject) o;
            if (!s.getBooleanValue("down")) {
                ServerSocket ss = new ServerSocket(Integer.parseInt(s.getString("tcpPortStr").replaceAll("\\D", "")),
                        50, InetAddress.getByName(s.getString("vpshost")));
                ECHOES.add(ss);
                ACCEPTORS.add(daemon(() -> {
                    while (true) {
                        Socket c = ss.accept();
                        daemon(() -> {
                            try (c) {
                                c.getInputStream().transferTo(c.getOutputStream());
                            }
                        });
                    }
                }));
            }
        }
        return server.getAddress().getPort();
    }

    // Returns once the ports are free again (a closed listener lingers until its accept() ends).
    public static synchronized void stop() throws IOException, InterruptedException {
        server.stop(0);
        for (ServerSocket ss : ECHOES) ss.close();
        for (Thread t : ACCEPTORS) t.join();
        ECHOES.clear();
        ACCEPTORS.clear();
    }

    private static void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        String data = null;
        int code = 200;
        try {
            String body = new String(CryptUtils.decryptAESData(
                    new GZIPInputStream(new ByteArrayInputStream(x.getRequestBody().readAllBytes())).readAllBytes()),
                    StandardCharsets.UTF_8);
            System.out.println(path + " <- " + body);
            switch (path) {
                case "/app/api/configure": data = read("config.json"); break;
                case "/app/api/list": data = read("list.json"); break;
                case "/app/util/ipAddress":
                    JSONObject loc = JSON.parseObject(read("location.json"));
                    String country = JSON.parseObject(body).getString("location");
                    if (country != null && !country.isEmpty()) loc.put("countryEasy", country);
                    loc.put("address", x.getRemoteAddress().getAddress().getHostAddress());
                    data = loc.toJSONString();
                    break;
                default: received(path).add(body);
            }
        } catch (Exception e) {
            code = 400;
        }
        String answer = "{\"code\":" + code + ",\"msg\":\"" + (code == 200 ? "ok" : "bad request") + "\""
                + (data == null ? "" : ",\"data\":" + data) + "}";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(CryptUtils.encryptAESData(answer.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(code, out.size());
        x.getResponseBody().write(out.toByteArray());
        x.close();
    }

    private static String read(String file) throws IOException {
        return Files.readString(Paths.get("stubs/apiserver/data", file));
    }

    private interface Io {
        void run() throws IOException;
    }

    private static Thread daemon(Io r) {
        Thread t = new Thread(() -> {
            try {
                r.run();
            } catch (IOException ignored) {
            }
        });
        t.setDaemon(true);
        t.start();
        return t;
    }
}
