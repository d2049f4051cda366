// Stand-in for the Google translation endpoint (https://clients4.google.com/translate_a/t), which is
// not reachable here. Not part of the app: tests start it and point GoogleRetrofitClient at it with
// the system property "translator.google.base.url" (set to baseUrl()).
//
// A small HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1 answering GET /translate_a/t
// (query q, sl, tl; client, dt, ie, ae, oe are accepted and ignored) with the JSON that
// translation.response.TranslateResponse reads: {"sentences":[{"trans":..,"orig":..,"backend":1}],"src":..}.
// Machine translation is not available here, so the answer is computed from a small word list
// (English with French, German, Spanish and Afrikaans, both ways, and between those through English):
// known words and two/three-word phrases are replaced, case-insensitively (a capital first letter
// is kept at a sentence's start or where the word list has none), everything else - unknown words, punctuation, spacing - is kept as it is.
// sl=auto is decided by which language's words the text holds most (English when none).
//
// Start: TranslateStandInServer server = TranslateStandInServer.start(0); ... server.baseUrl(); server.stop();
// or run main (optional port argument), which prints the base URL.
package translate.stand_in;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TranslateStandInServer {

    private static final String[] LANGUAGES = {"en", "fr", "de", "es", "af"};

    /** One row per meaning, in the order of LANGUAGES. */
    private static final String[][] WORDS = {
            {"hello", "bonjour", "hallo", "hola", "hallo"},
            {"good morning", "bonjour", "guten Morgen", "buenos días", "goeie môre"},
            {"thank you", "merci", "danke", "gracias", "dankie"},
            {"goodbye", "au revoir", "auf Wiedersehen", "adiós", "totsiens"},
            {"please", "s'il vous plaît", "bitte", "por favor", "asseblief"},
            {"good", "bon", "gut", "bueno", "goed"},
            {"morning", "matin", "Morgen", "mañana", "oggend"},
            {"night", "nuit", "Nacht", "noche", "nag"},
            {"day", "jour", "Tag", "día", "dag"},
            {"world", "monde", "Welt", "mundo", "wêreld"},
            {"this", "ceci", "dies", "esto", "hierdie"},
            {"it", "il", "es", "eso", "dit"},
            {"is", "est", "ist", "es", "is"},
            {"a", "un", "ein", "un", "'n"},
            {"the", "le", "der", "el", "die"},
            {"and", "et", "und", "y", "en"},
            {"sample", "exemple", "Beispiel", "ejemplo", "voorbeeld"},
            {"text", "texte", "Text", "texto", "teks"},
            {"thank", "remercier", "danken", "agradecer", "bedank"},
            {"you", "vous", "du", "tú", "jy"},
            {"how", "comment", "wie", "cómo", "hoe"},
            {"are", "êtes", "bist", "estás", "is"},
            {"I", "je", "ich", "yo", "ek"},
            {"my", "mon", "mein", "mi", "my"},
            {"name", "nom", "Name", "nombre", "naam"},
            {"love", "aime", "liebe", "amo", "hou"},
            {"book", "livre", "Buch", "libro", "boek"},
            {"water", "eau", "Wasser", "agua", "water"},
            {"cat", "chat", "Katze", "gato", "kat"},
            {"dog", "chien", "Hund", "perro", "hond"},
            {"house", "maison", "Haus", "casa", "huis"},
            {"friend", "ami", "Freund", "amigo", "vriend"},
            {"yes", "oui", "ja", "sí", "ja"},
            {"no", "non", "nein", "no", "nee"},
            {"very", "très", "sehr", "muy", "baie"},
            {"beautiful", "beau", "schön", "hermoso", "mooi"},
    };

    private static final Pattern WORD = Pattern.compile("\\p{L}+(?:['’]\\p{L}+)*|'\\p{L}+");
    private static final int LONGEST_PHRASE = 3;

    /** language -> (lower-case word or phrase -> row in WORDS); the first row wins. */
    private static final Map<String, Map<String, Integer>> INDEX = new HashMap<>();

    static {
        for (int l = 0; l < LANGUAGES.length; l++) {
            Map<String, Integer> rows = new HashMap<>();
            for (int row = 0; row < WORDS.length; row++) rows.putIfAbsent(key(WORDS[row][l]), row);
            INDEX.put(LANGUAGES[l], rows);
        }
    }

    private final HttpServer server;

    private TranslateStandInServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on 127.0.0.1 at this port (0: any free port). */
    public static TranslateStandInServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/translate_a/t", TranslateStandInServer::handle);
        server.start();
        return new TranslateStandInServer(server);
    }

    /** "http://127.0.0.1:PORT/", the base URL for GoogleRetrofitClient. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        TranslateStandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String q = query.get("q");
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "{\"error\":\"GET only\"}");
            } else if (!"/translate_a/t".equals(exchange.getRequestURI().getPath()) || q == null) {
                send(exchange, 400, "{\"error\":\"expected GET /translate_a/t?q=...\"}");
            } else {
                String sl = query.getOrDefault("sl", "auto");
                String tl = query.getOrDefault("tl", "en");
                String src = "auto".equals(sl) ? detect(q) : sl;
                Map<String, Object> sentence = new LinkedHashMap<>();
                sentence.put("trans", translate(q, src, tl));
                sentence.put("orig", q);
                sentence.put("backend", 1);
                Map<String, Object> response = new LinkedHashMap<>();
                response.put("sentences", Collections.singletonList(sentence));
                response.put("src", src);
                send(exchange, 200, new Gson().toJson(response));
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    /** The language whose word list holds most of the text's words; English when none or a tie. */
    static String detect(String text) {
        List<String> words = new ArrayList<>();
        Matcher matcher = WORD.matcher(text);
        while (matcher.find()) words.add(key(matcher.group()));
        String best = "en";
        int bestCount = 0;
        for (String language : LANGUAGES) {
            int count = 0;
            for (String word : words) {
                if (INDEX.get(language).containsKey(word)) count++;
            }
            if (count > bestCount) {
                best = language;
                bestCount = count;
            }
        }
        return best;
    }

    /** Replaces every known word or phrase of language sl by its tl counterpart; keeps the rest. */
    static String translate(String text, String sl, String tl) {
        int from = List.of(LANGUAGES).indexOf(sl);
        int to = List.of(LANGUAGES).indexOf(tl);
        if (from < 0 || to < 0 || from == to) return text;
        Map<String, Integer> rows = INDEX.get(sl);

        List<int[]> words = new ArrayList<>();
        Matcher matcher = WORD.matcher(text);
        while (matcher.find()) words.add(new int[]{matcher.start(), matcher.end()});

        StringBuilder out = new StringBuilder();
        int copied = 0;
        for (int i = 0; i < words.size(); ) {
            int matched = 0;
            Integer row = null;
            for (int n = Math.min(LONGEST_PHRASE, words.size() - i); n >= 1 && row == null; n--) {
                if (!spacedOnly(text, words, i, n)) continue;
                row = rows.get(key(text.substring(words.get(i)[0], words.get(i + n - 1)[1])));
                matched = n;
            }
            if (row == null) {
                i++;
                continue;
            }
            int start = words.get(i)[0];
            int end = words.get(i + matched - 1)[1];
            boolean capital = Character.isUpperCase(text.charAt(start))
                    && (sentenceStart(text, start) || !Character.isUpperCase(WORDS[row][from].charAt(0)));
            out.append(text, copied, start).append(withCaseOf(text.substring(start, end), WORDS[row][to], capital));
            copied = end;
            i += matched;
        }
        return out.append(text.substring(copied)).toString();
    }

    /** True when the n words from i are parted by white space only. */
    private static boolean spacedOnly(String text, List<int[]> words, int i, int n) {
        for (int k = i; k < i + n - 1; k++) {
            if (!text.substring(words.get(k)[1], words.get(k + 1)[0]).matches("\\s+")) return false;
        }
        return true;
    }

    /** True when the word at this index begins the text or follows a sentence's end. */
    private static boolean sentenceStart(String text, int index) {
        String before = text.substring(0, index).trim();
        return before.isEmpty() || ".!?".indexOf(before.charAt(before.length() - 1)) >= 0;
    }

    /** All-capital source words give an all-capital translation; capital: begin it with a capital. */
    private static String withCaseOf(String source, String translation, boolean capital) {
        if (source.length() > 1 && source.equals(source.toUpperCase(Locale.ROOT))
                && !source.equals(source.toLowerCase(Locale.ROOT))) {
            return translation.toUpperCase(Locale.ROOT);
        }
        if (capital) {
            return translation.substring(0, 1).toUpperCase(Locale.ROOT) + translation.substring(1);
        }
        return translation;
    }

    private static String key(String words) {
        return words.toLowerCase(Locale.ROOT).replaceAll("\\s+", " ");
    }
}
