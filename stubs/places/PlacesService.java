// Stand-in for the Google Places web service, answering from places.tsv.
package places;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import javax.net.ssl.*;
import org.json.*;

public class PlacesService {
    private static final String STORE = "target/places.jks", PASS = "changeit", API = "/maps/api/place/";
    private static final List<String[]> places = new ArrayList<>();

    public static synchronized void start() throws Exception {
        if (System.getProperty("places.port") != null) return;
        for (String line : Files.readAllLines(Paths.get("stubs/places/places.tsv"))) {
            if (!line.isBlank()) places.add(line.split("\t", -1));
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(STORE)) {
            ks.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (true) {
                try (Socket s = server.accept()) {
                    serve(tls.getSocketFactory(), s);
                } catch (Exception e) {
                    // that connection is dropped; go on with the next
                }
            }
        });
        t.setDaemon(true);
        t.start();
        String port = Integer.toString(server.getLocalPort());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", STORE);
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.setProperty("places.port", port);
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("-Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + System.getProperty("places.port"));
        Thread.sleep(Long.MAX_VALUE);
    }

    // One CONNECT tunnel carrying one GET; connections are served one after another.
    private static void serve(SSLSocketFactory factory, Socket s) throws Exception {
        s.setSoTimeout(30000);
        // The CONNECT request is skipped unread, so whatever host the tunnel names gets these
        // Places answers.
        while (!readLine(s.getInputStream()).isEmpty()) { }
        s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
        SSLSocket ssl = (SSLSocket) factory.createSocket(s, "maps.googleapis.com", 443, true);
        ssl.setUseClientMode(false);
        InputStream in = ssl.getInputStream();
        String target = readLine(in).split(" ")[1];
        while (!readLine(in).isEmpty()) { }
        int q = target.indexOf('?');
        byte[] body = answer(q < 0 ? target : target.substring(0, q), q < 0 ? "" : target.substring(q + 1))
                .toString().getBytes(StandardCharsets.UTF_8);
        OutputStream out = ssl.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                + body.length + "\r\nConnection: close\r\n\r\n").getBytes());
        out.write(body);
        out.flush();
        ssl.close();
    }

    // Byte by byte, so nothing past the line (such as the TLS handshake) is consumed.
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) throw new EOFException();
            if (c != '\r') b.write(c);
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    // A missing or empty parameter, a bad number or an unknown path: INVALID_REQUEST.
    static JSONObject answer(String path, String query) throws JSONException {
        JSONArray list = new JSONArray();
        // The key parameter is never read, so requests pass without one; the Places web service
        // answers REQUEST_DENIED when the key is missing or invalid.
        String key = "results", endpoint = path.startsWith(API) ? path.substring(API.length()) : "";
        try {
            Map<String, String> q = new HashMap<>();
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) q.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            switch (endpoint) {
                case "search/json" -> {
                    String type = need(q, "types");
                    String[] ll = need(q, "location").split(",");
                    if (ll.length != 2) throw new IllegalArgumentException("location");
                    double r = num(need(q, "radius")), lat = num(ll[0]), lng = num(ll[1]);
                    // Every match is returned in file order, with no 20-result page limit,
                    // next_page_token or ranking as in the Places web service.
                    for (String[] p : places) {
                        if (Arrays.asList(p[5].split(",")).contains(type)
                                && distance(lat, lng, num(p[3]), num(p[4])) <= r) list.put(result(p));
                    }
                }
                case "textsearch/json", "autocomplete/json" -> {
                    boolean text = endpoint.startsWith("text");
                    String s = need(q, text ? "query" : "input").toLowerCase(Locale.ROOT);
                    for (String[] p : places) {
                        if (!(text ? p[1] + "\t" + p[2] : p[1]).toLowerCase(Locale.ROOT).contains(s)) continue;
                        // Predictions carry only description and place_id, while the Places web
                        // service also sends fields such as terms and matched_substrings.
                        list.put(text ? result(p) : obj("description", p[1] + ", " + p[2], "place_id", p[0]));
                    }
                    key = text ? key : "predictions";
                }
                case "details/json" -> {
                    String id = need(q, "placeid");
                    for (String[] p : places) {
                        if (!p[0].equals(id)) continue;
                        return obj("result", obj("place_id", p[0], "name", p[1], "formatted_address", p[2],
                                "formatted_phone_number", p[6], "website", p[7],
                                "rating", p[8].isEmpty() ? null : num(p[8]), "geometry", geometry(p)), "status", "OK");
                    }
                    return obj("status", "NOT_FOUND");
                }
                default -> throw new IllegalArgumentException(endpoint);
            }
        } catch (IllegalArgumentException e) {
            return obj("status", "INVALID_REQUEST");
        }
        return obj(key, list, "status", list.length() > 0 ? "OK" : "ZERO_RESULTS");
    }

    private static String need(Map<String, String> q, String name) {
        String v = q.get(name);
        if (v == null || v.isEmpty()) throw new IllegalArgumentException(name);
        return v;
    }

    private static double num(String s) {
        return Double.parseDouble(s.trim());
    }

    // Pairs of name and value; null and empty values are left out.
    private static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null && !"".equals(kv[i + 1])) o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JSONObject result(String[] p) throws JSONException {
        return obj("place_id", p[0], "name", p[1], "vicinity", p[2], "geometry", geometry(p),
                "types", new JSONArray(Arrays.asList(p[5].split(","))));
    }

    private static JSONObject geometry(String[] p) throws JSONException {
        return obj("location", obj("lat", num(p[3]), "lng", num(p[4])));
    }

    // Haversine great-circle distance in metres.
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(Math.min(1, a)));
    }
}
