/*
 * Stand-in for a registry's whois servers, which these machines cannot reach. Plain JDK, run as
 * `java stubs/WhoisServer.java [records-file]`. It answers from the records file (blocks of
 * `key: value` lines, blank-line separated) on localhost:
 * - whois protocol (RFC 3912) on port 4343: the lines of the record whose range holds the query;
 * - HTTP on port 8043: GET /whois?query=IP gives that record as the JSON that SimpleResponse maps.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WhoisServer {

    private static final List<String> NETINFO = List.of("range", "prefix", "servName", "orgName", "orgID", "addr",
            "zipCode", "regDate", "netType");
    private static final List<String> TECH_CONTACT = List.of("name", "phone", "email");

    private static final List<Map<String, String>> records = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        Map<String, String> record = new LinkedHashMap<>();
        for (String line : Files.readAllLines(Path.of(args.length > 0 ? args[0] : "stubs/whois-records.txt"))) {
            if (line.isBlank()) {
                if (!record.isEmpty()) records.add(record);
                record = new LinkedHashMap<>();
            } else {
                String[] pair = line.split(":", 2);
                record.put(pair[0].trim(), pair[1].trim());
            }
        }
        if (!record.isEmpty()) records.add(record);

        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 8043), 0);
        http.createContext("/whois", WhoisServer::answerHttp);
        http.start();

        try (ServerSocket whois = new ServerSocket(4343, 50, loopback)) {
            System.out.println(records.size() + " records; whois on port 4343, HTTP on port 8043");
            // Connections are answered one at a time on this thread, each with one reply and then
            // a close, whereas public whois servers serve many clients at once.
            while (true) {
                try (Socket socket = whois.accept()) {
                    String query = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
                    Map<String, String> found = find(toNumber(query == null ? "" : query.trim()));
                    StringBuilder answer = new StringBuilder();
                    if (found == null) answer.append("% No entries found for the query\n");
                    else found.forEach((key, value) -> answer.append(key).append(": ").append(value).append('\n'));
                    socket.getOutputStream().write(answer.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        }
    }

    private static void answerHttp(HttpExchange exchange) throws IOException {
        String rawQuery = exchange.getRequestURI().getRawQuery();
        String query = "";
        for (String param : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            if (param.startsWith("query=")) query = URLDecoder.decode(param.substring(6), StandardCharsets.UTF_8);
        }

        int status;
        String body;
        long address = toNumber(query);
        if (address < 0) {
            status = 400;
            body = "{\"error\": " + quote("not an IPv4 address: " + query) + "}";
        } else {
            Map<String, String> found = find(address);
            status = found == null ? 404 : 200;
            body = "{\"whois\": {\"query\": " + quote(query) + ", \"queryType\": \"IPv4\"";
            if (found != null) {
                if (found.containsKey("countryCode")) body += ", \"countryCode\": " + quote(found.get("countryCode"));
                body += ", \"english\": {\"ISP\": {\"netinfo\": " + object(found, NETINFO)
                        + ", \"techContact\": " + object(found, TECH_CONTACT) + "}}";
            }
            body += "}}";
        }

        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** The record whose range holds the address, or null. */
    private static Map<String, String> find(long address) {
        if (address < 0) return null;
        for (Map<String, String> record : records) {
            String[] range = record.getOrDefault("range", "").split("-");
            if (range.length == 2 && toNumber(range[0].trim()) <= address && address <= toNumber(range[1].trim())) {
                return record;
            }
        }
        return null;
    }

    /** A dotted IPv4 address as a number, or -1 when it is none. */
    private static long toNumber(String address) {
        String[] parts = address.split("\\.", -1);
        if (parts.length != 4) return -1;
        long number = 0;
        for (String part : parts) {
            if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) return -1;
            number = number * 256 + Integer.parseInt(part);
        }
        return number;
    }

    private static String object(Map<String, String> record, List<String> keys) {
        List<String> fields = new ArrayList<>();
        for (String key : keys) {
            if (record.containsKey(key)) fields.add(quote(key) + ": " + quote(record.get(key)));
        }
        return "{" + String.join(", ", fields) + "}";
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
