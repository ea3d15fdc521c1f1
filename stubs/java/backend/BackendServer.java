/*
 * Replacement for the app's backend (startup.example, story-api.example, api.example and the
 * audio host audio.example), which can't be reached here: a small HTTP server on this machine that
 * the app reaches as its HTTP proxy (http.proxyHost / http.proxyPort), so the URLs in the code
 * stay as they are. Every answer is computed from the data file it is started with
 * (stubs/backend/stories.json):
 *   /manager/st/StartupConfig               the startup XML: <alert> and <message> from the file
 *   /matrix_common/api/audio/childStoryAlbum {"data":{"music":[albums]}}
 *   /matrix_common/api/audio/childStoryList  {"data":{"music":[stories of album_id]}}
 *   /story/<story_id>.mp3?...&expires=&sign= the story's audio (8 kHz 8-bit mono WAV of silence,
 *                                            as long as the story), for a valid signature only,
 *                                            sent at AUDIO_BYTES_PER_SECOND as a network would
 *   /covers/<id>.png                         a plain placeholder cover
 * Run alone: java backend.BackendServer <data file> [port].
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {
    private static final int BYTES_PER_SECOND = 8000;
    private static final int AUDIO_BYTES_PER_SECOND = 1 << 20;
    private volatile JsonObject data;
    private final byte[] cover;
    private final HttpServer server;

    public BackendServer(File dataFile, int port) throws IOException {
        load(dataFile);
        cover = Files.readAllBytes(new File(dataFile.getParentFile(), "cover.png").toPath());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** (Re)reads the data file that every answer is computed from. */
    public void load(File dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    /** The data the answers are computed from; a change shows in the next answer. */
    public JsonObject getData() {
        return data;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts the server on a free port and points the JVM's HTTP proxy at it. */
    public static BackendServer startAsProxy(File dataFile) throws IOException {
        BackendServer backend = new BackendServer(dataFile, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
        return backend;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("backend on 127.0.0.1:" + backend.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        try {
            if (path.equals("/manager/st/StartupConfig")) {
                send(exchange, 200, "text/xml", startupXml());
            } else if (path.equals("/matrix_common/api/audio/childStoryAlbum")) {
                JsonArray albums = new JsonArray();
                for (JsonElement album : data.getAsJsonArray("albums")) {
                    JsonObject a = album.getAsJsonObject().deepCopy();
                    a.remove("stories");
                    albums.add(a);
                }
                send(exchange, 200, "application/json", music(albums));
            } else if (path.equals("/matrix_common/api/audio/childStoryList")) {
                send(exchange, 200, "application/json", music(stories(query(uri, "album_id"))));
            } else if (path.startsWith("/story/") && path.endsWith(".mp3")) {
                JsonObject story = story(path.substring(7, path.length() - 4));
                if (story == null || !signed(uri)) {
                    send(exchange, story == null ? 404 : 403, "text/plain", "refused".getBytes(StandardCharsets.UTF_8));
                } else {
                    byte[] audio = silence(story.get("seconds").getAsInt());
                    exchange.getResponseHeaders().set("Content-Type", "audio/wav");
                    exchange.sendResponseHeaders(200, audio.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        for (int at = 0; at < audio.length; at += AUDIO_BYTES_PER_SECOND / 20) {
                            out.write(audio, at, Math.min(AUDIO_BYTES_PER_SECOND / 20, audio.length - at));
                            out.flush();
                            Thread.sleep(50);
                        }
                    }
                }
            } else if (path.startsWith("/covers/")) {
                send(exchange, 200, "image/png", cover);
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private byte[] startupXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<config>");
        for (String part : new String[]{"alert", "message"}) {
            xml.append("<").append(part).append(">");
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject(part).entrySet()) {
                xml.append("<").append(e.getKey()).append(">").append(escape(e.getValue().getAsString()))
                        .append("</").append(e.getKey()).append(">");
            }
            xml.append("</").append(part).append(">");
        }
        return xml.append("</config>").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] music(JsonArray items) {
        JsonObject music = new JsonObject();
        music.add("music", items);
        JsonObject root = new JsonObject();
        root.add("data", music);
        return root.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The album's stories in the form the app reads; an unknown album has none. */
    private JsonArray stories(String albumId) {
        JsonArray result = new JsonArray();
        for (JsonElement album : data.getAsJsonArray("albums")) {
            JsonObject a = album.getAsJsonObject();
            if (!a.get("album_id").getAsString().equals(albumId)) {
                continue;
            }
            for (JsonElement s : a.getAsJsonArray("stories")) {
                JsonObject story = s.getAsJsonObject();
                String id = story.get("story_id").getAsString();
                JsonObject out = new JsonObject();
                out.addProperty("story_id", story.get("story_id").getAsInt());
                out.addProperty("album_id", a.get("album_id").getAsInt());
                out.addProperty("story_name", story.get("story_name").getAsString());
                int bytes = 44 + story.get("seconds").getAsInt() * BYTES_PER_SECOND;
                out.addProperty("size", String.format("%.1fM", bytes / 1048576.0));
                out.addProperty("img_url", "http://story-api.example/covers/" + id + ".png");
                out.addProperty("music_url", "http://audio.example/story/" + id + ".mp3?album=" + albumId);
                result.add(out);
            }
        }
        return result;
    }

    private JsonObject story(String storyId) {
        for (JsonElement album : data.getAsJsonArray("albums")) {
            for (JsonElement s : album.getAsJsonObject().getAsJsonArray("stories")) {
                if (s.getAsJsonObject().get("story_id").getAsString().equals(storyId)) {
                    return s.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * Checks the form that libcore's URLSig makes: path?query&expires=E&sign=S, where S is the
     * FNV-1a hash of "appname|path?query|E" and E is not past.
     */
    private boolean signed(URI uri) {
        String full = uri.getRawPath() + "?" + uri.getRawQuery();
        int at = full.lastIndexOf("&expires=");
        int signAt = full.lastIndexOf("&sign=");
        if (at < 0 || signAt < at) {
            return false;
        }
        String expires = full.substring(at + 9, signAt);
        String expected = fnv(data.get("appname").getAsString() + "|" + full.substring(0, at) + "|" + expires);
        return expected.equals(full.substring(signAt + 6))
                && Long.parseLong(expires) * 1000 > System.currentTimeMillis();
    }

    static String fnv(String text) {
        long hash = 0xcbf29ce484222325L;
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            hash ^= b & 0xff;
            hash *= 0x100000001b3L;
        }
        return String.format("%016x", hash);
    }

    private static byte[] silence(int seconds) {
        int samples = seconds * BYTES_PER_SECOND;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples);
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, 36 + samples);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, 16);
        out.write(1); out.write(0); out.write(1); out.write(0);
        writeInt(out, BYTES_PER_SECOND);
        writeInt(out, BYTES_PER_SECOND);
        out.write(1); out.write(0); out.write(8); out.write(0);
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, samples);
        for (int i = 0; i < samples; i++) {
            out.write(128);
        }
        return out.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        for (int i = 0; i < 4; i++) {
            out.write(value >>> (8 * i));
        }
    }

    private static String query(URI uri, String name) {
        String raw = uri.getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("text") || type.endsWith("json") ? "; charset=utf-8" : ""));
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
