/*
 * Stand-in for the online translation service that TranslateActivity asks (it cannot be had
 * here). A plain JDK HTTP server: GET /get?q=TEXT&langpair=FROM|TO answers
 * {"matches":[{"segment":"word","translation":"..."}]} with one match for each word of TEXT that
 * the word list beside this file (words.tsv: langpair, English word, translation) holds for that
 * pair, read either way (en|es and es|en); a word it lacks gives no match.
 *
 * Run: java stubs/translate-server/TranslateServer.java [port]   (default 8089, the app's default
 * base URL http://localhost:8089/).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class TranslateServer {
    /** "from|to" to (word to translation), both directions of each line of the list. */
    private final Map<String, Map<String, String>> words = new HashMap<>();

    TranslateServer(Path list) throws IOException {
        for (String line : Files.readAllLines(list, StandardCharsets.UTF_8)) {
            String[] cols = line.split("\t");
            if (cols.length != 3 || line.startsWith("#")) {
                continue;
            }
            String[] pair = cols[0].split("\\|");
            add(pair[0] + "|" + pair[1], cols[1], cols[2]);
            add(pair[1] + "|" + pair[0], cols[2], cols[1]);
        }
    }

    private void add(String langPair, String word, String translation) {
        words.computeIfAbsent(langPair, k -> new HashMap<>()).put(word.toLowerCase(Locale.ROOT), translation);
    }

    /** The matches of each known word of the text, once each, in the order the text has them. */
    String matchesJson(String text, String langPair) {
        Map<String, String> pairWords = words.getOrDefault(langPair, new HashMap<>());
        // Lowercased word to its match as JSON; the segment keeps the word as the text has it.
        Map<String, String> found = new LinkedHashMap<>();
        for (String word : text.split("[^\\p{L}']+")) {
            String key = word.toLowerCase(Locale.ROOT);
            if (pairWords.containsKey(key)) {
                found.putIfAbsent(key, "{\"segment\":" + quote(word) + ",\"translation\":" + quote(pairWords.get(key)) + "}");
            }
        }
        return "{\"matches\":[" + String.join(",", found.values()) + "]}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String part : raw.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String body;
        if (!"GET".equals(exchange.getRequestMethod()) || !params.containsKey("q") || !params.containsKey("langpair")) {
            status = 400;
            body = "{\"error\":\"GET /get?q=TEXT&langpair=FROM|TO\"}";
        } else {
            body = matchesJson(params.get("q"), params.get("langpair"));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path list = Paths.get(System.getProperty("words", "stubs/translate-server/words.tsv"));
        TranslateServer service = new TranslateServer(list);
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/get", service::handle);
        server.start();
        System.out.println("Translation stand-in on http://localhost:" + server.getAddress().getPort() + "/ ("
                + list + ")");
    }
}
