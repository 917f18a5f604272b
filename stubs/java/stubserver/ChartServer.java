/*
 * A stand-in for the web services the app's loaders call: the chart rankings and the country list
 * of the chart service, the YouTube Data API v3 search and the iTunes Search API. It is none of
 * them: the JDK's own HTTP server answering from the small made-up data file stubs/charts.txt
 * (its format is at its top), at the address the app's "server_url" setting points at.
 *
 *   GET /charts/{type id}?offset=N&limit=M     {"entries":[{"title":..,"artist":..}]}
 *                                              (rank order; a chart it lacks gives no entries)
 *   GET /countries                             {"countries":[{"code":..,"name":..,"group":..}]}
 *   GET /youtube/v3/search?q=..&maxResults=N   {"items":[{"id":{"videoId":..},
 *                                                "snippet":{"title":..,"channelTitle":..}}]}
 *   GET /search?term=..&limit=N&offset=M       {"resultCount":n,"results":[{"trackName":..,"artistName":..}]}
 *
 * Both searches find the songs whose title and artist hold every word of the query, case aside
 * (a query without words finds none); other parameters (part, type, media, entity) are ignored.
 *
 * Run: java stubs/java/stubserver/ChartServer.java [port, default 8080] [data file]
 * In a test: new ChartServer(ChartServer.DATA_FILE), start(0) gives the port, stop().
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChartServer implements HttpHandler {

    public static final String DATA_FILE = "stubs/charts.txt";

    private static class Song {
        String videoId;
        String title;
        String artist;
    }

    private final List<Song> mSongs = new ArrayList<Song>();
    private final Map<String, List<Song>> mCharts = new HashMap<String, List<Song>>();
    /** code, name, group */
    private final List<String[]> mCountries = new ArrayList<String[]>();
    private HttpServer mServer;

    public ChartServer(String dataFile) throws IOException {
        Map<String, Song> songsByKey = new HashMap<String, Song>();
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|");
            if (f[0].equals("song") && f.length == 5) {
                Song song = new Song();
                song.videoId = f[2];
                song.title = f[3];
                song.artist = f[4];
                songsByKey.put(f[1], song);
                mSongs.add(song);
            } else if (f[0].equals("country") && f.length == 4) {
                mCountries.add(new String[] { f[1], f[2], f[3] });
            } else if (f[0].equals("chart") && f.length == 3) {
                List<Song> chart = new ArrayList<Song>();
                for (String key : f[2].trim().split("\\s+")) {
                    if (!songsByKey.containsKey(key)) {
                        throw new IOException(dataFile + ": chart " + f[1] + " names no song " + key);
                    }
                    chart.add(songsByKey.get(key));
                }
                mCharts.put(f[1], chart);
            } else {
                throw new IOException(dataFile + ": bad line: " + line);
            }
        }
    }

    /** Serves on port (0: a free one) and gives the port it serves on. */
    public int start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(port), 0);
        mServer.createContext("/", this);
        mServer.start();
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ChartServer server = new ChartServer(args.length > 1 ? args[1] : DATA_FILE);
        System.out.println("Chart server on port " + server.start(port));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String body;
        try {
            if (path.startsWith("/charts/")) {
                body = chart(path.substring("/charts/".length()), intParam(params, "offset", 0),
                        intParam(params, "limit", Integer.MAX_VALUE));
            } else if (path.equals("/countries")) {
                body = countries();
            } else if (path.equals("/youtube/v3/search")) {
                // No API key is required or checked here, unlike the YouTube Data API, which
                // refuses a search without credentials. maxResults is also not capped here, while
                // the API accepts only 0 to 50.
                body = youtubeSearch(params.get("q"), intParam(params, "maxResults", 5));
            } else if (path.equals("/search")) {
                // limit is not capped here, while the iTunes Search API allows at most 200
                // results.
                body = itunesSearch(params.get("term"), intParam(params, "offset", 0), intParam(params, "limit", 50));
            } else {
                status = 404;
                body = "{\"error\":\"no such service: " + escape(path) + "\"}";
            }
        } catch (NumberFormatException e) {
            status = 400;
            body = "{\"error\":\"" + escape(e.getMessage()) + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String chart(String typeId, int offset, int limit) {
        List<Song> chart = mCharts.containsKey(typeId) ? mCharts.get(typeId) : Collections.<Song>emptyList();
        List<String> entries = new ArrayList<String>();
        for (Song song : page(chart, offset, limit)) {
            entries.add("{\"title\":" + quote(song.title) + ",\"artist\":" + quote(song.artist) + "}");
        }
        return "{\"entries\":[" + String.join(",", entries) + "]}";
    }

    private String countries() {
        List<String> countries = new ArrayList<String>();
        for (String[] c : mCountries) {
            countries.add("{\"code\":" + quote(c[0]) + ",\"name\":" + quote(c[1]) + ",\"group\":" + quote(c[2]) + "}");
        }
        return "{\"countries\":[" + String.join(",", countries) + "]}";
    }

    private String youtubeSearch(String q, int maxResults) {
        List<String> items = new ArrayList<String>();
        // The reply carries only items, with no nextPageToken or pageInfo as the YouTube Data API
        // gives. A client cannot page past the first maxResults songs.
        for (Song song : page(find(q), 0, maxResults)) {
            items.add("{\"id\":{\"videoId\":" + quote(song.videoId) + "},\"snippet\":{\"title\":"
                    + quote(song.title) + ",\"channelTitle\":" + quote(song.artist) + "}}");
        }
        return "{\"items\":[" + String.join(",", items) + "]}";
    }

    private String itunesSearch(String term, int offset, int limit) {
        List<String> results = new ArrayList<String>();
        for (Song song : page(find(term), offset, limit)) {
            results.add("{\"trackName\":" + quote(song.title) + ",\"artistName\":" + quote(song.artist) + "}");
        }
        return "{\"resultCount\":" + results.size() + ",\"results\":[" + String.join(",", results) + "]}";
    }

    /** The songs, in data file order, whose title and artist hold every word of query. */
    private List<Song> find(String query) {
        List<Song> found = new ArrayList<Song>();
        String[] words = query == null ? new String[0] : query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        if (words.length == 0 || words[0].isEmpty()) {
            return found;
        }
        for (Song song : mSongs) {
            String text = (song.title + " " + song.artist).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all) {
                found.add(song);
            }
        }
        return found;
    }

    private static List<Song> page(List<Song> songs, int offset, int limit) {
        int from = Math.min(Math.max(offset, 0), songs.size());
        return songs.subList(from, from + Math.min(Math.max(limit, 0), songs.size() - from));
    }

    private static int intParam(Map<String, String> params, String name, int byDefault) {
        return params.containsKey(name) ? Integer.parseInt(params.get(name)) : byDefault;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return params;
    }

    private static String quote(String s) {
        return "\"" + escape(s) + "\"";
    }

    /** s as the inside of a JSON string. */
    private static String escape(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
