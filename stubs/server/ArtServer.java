// Stands in for the app's remote server (base URL https://server.example/api/): a small HTTP server on
// 127.0.0.1 answering the requests the app makes, from its own data files (stubs/server/data), rendering
// each task's picture with java.awt (headless).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Settings (system properties): art.server.port (0 picks a free port), art.server.polls (status asks a
 * task answers "generating" before "done", default 2), art.server.data (data folder, default
 * stubs/server/data). start() sets art.baseUrl, which ArtApplication reads.
 */
public final class ArtServer {
    private static ArtServer running;

    private final HttpServer http;
    private final String base;
    private final int polls = Integer.getInteger("art.server.polls", 2);
    private final JsonArray styles;
    private final JsonArray inspirations;
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<Integer, AtomicInteger> tasks = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    /** Starts the server once per class loader (port from art.server.port) and returns its base URL. */
    public static synchronized String start() throws IOException {
        if (running == null) running = new ArtServer(Integer.getInteger("art.server.port", 0));
        System.setProperty("art.baseUrl", running.base);
        return running.base;
    }

    public static synchronized void stop() {
        if (running != null) running.http.stop(0);
        running = null;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("server stand-in at " + start());
    }

    private ArtServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        Path data = Paths.get(System.getProperty("art.server.data", "stubs/server/data"));
        styles = JsonParser.parseString(Files.readString(data.resolve("styles.json"))).getAsJsonArray();
        inspirations = JsonParser.parseString(Files.readString(data.resolve("inspirations.json"))).getAsJsonArray();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "art-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            boolean post = "POST".equals(ex.getRequestMethod());
            if (!post && path.equals("/v1/styles")) {
                JsonArray out = new JsonArray();
                for (JsonElement e : styles) {
                    JsonObject s = e.getAsJsonObject();
                    if (s.get("type").getAsString().equals(param(query, "type"))) {
                        JsonObject copy = s.deepCopy();
                        copy.addProperty("iconUrl", base + "icons/" + s.get("id").getAsString() + ".png");
                        out.add(copy);
                    }
                }
                json(ex, 200, out);
            } else if (!post && path.equals("/v1/txt2img")) {
                JsonArray out = new JsonArray();
                for (JsonElement e : inspirations) {
                    JsonObject copy = e.getAsJsonObject().deepCopy();
                    copy.addProperty("imgUrl", base + "pictures/insp-" + copy.get("id").getAsString() + ".png");
                    out.add(copy);
                }
                json(ex, 200, out);
            } else if (post && (path.equals("/v1/txt2img") || path.equals("/v1/img2img"))) {
                JsonObject param = JsonParser.parseString(body(ex)).getAsJsonObject();
                byte[] upload = null;
                if (path.equals("/v1/img2img")) {
                    upload = uploads.get(str(param, "img_file_id"));
                    if (upload == null) {
                        json(ex, 400, text("unknown img_file_id"));
                        return;
                    }
                }
                int id = nextId.getAndIncrement();
                double weight = param.has("img_weight") ? param.get("img_weight").getAsDouble() : 0.8;
                pictures.put("task-" + id, render(str(param, "prompt"), str(param, "style_id"), upload, weight));
                tasks.put(id, new AtomicInteger());
                json(ex, 200, task(id, "generating"));
            } else if (!post && path.startsWith("/v1/txt2img/")) {
                int id = Integer.parseInt(path.substring("/v1/txt2img/".length()));
                json(ex, 200, task(id, status(id)));
            } else if (!post && path.equals("/v1/tasks")) {
                JsonArray out = new JsonArray();
                for (String id : param(query, "ids").split(",")) {
                    if (id.isEmpty()) continue;
                    JsonObject t = new JsonObject();
                    t.addProperty("id", Integer.parseInt(id));
                    t.addProperty("status", status(Integer.parseInt(id)));
                    out.add(t);
                }
                json(ex, 200, out);
            } else if (post && path.equals("/upload")) {
                byte[] file = filePart(ex);
                if (file == null) {
                    json(ex, 400, text("no file part"));
                    return;
                }
                String name = "upload-" + nextId.getAndIncrement() + ".jpg";
                uploads.put(name, file);
                JsonObject out = new JsonObject();
                out.addProperty("filename", name);
                json(ex, 200, out);
            } else if (!post && path.startsWith("/pictures/") && path.endsWith(".png")) {
                String name = path.substring("/pictures/".length(), path.length() - 4);
                byte[] png = pictures.get(name);
                if (png == null && name.startsWith("insp-")) png = inspiration(name.substring(5));
                send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
            } else if (!post && path.startsWith("/icons/") && path.endsWith(".png")) {
                JsonObject style = style(path.substring("/icons/".length(), path.length() - 4));
                if (style == null) send(ex, 404, "image/png", new byte[0]);
                else send(ex, 200, "image/png", render(str(style, "displayName"), str(style, "id"), null, 0, 96));
            } else {
                json(ex, 404, text("not found"));
            }
        } catch (RuntimeException e) {
            json(ex, 500, text(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    /** Each ask counts; a task is "done" once asked more than the polls setting, "timeout" if unknown. */
    private String status(int id) {
        AtomicInteger asked = tasks.get(id);
        if (asked == null) return "timeout";
        return asked.incrementAndGet() > polls ? "done" : "generating";
    }

    private JsonObject task(int id, String status) {
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("status", status);
        JsonArray urls = new JsonArray();
        if (!status.equals("timeout")) urls.add(base + "pictures/task-" + id + ".png");
        t.add("urls", urls);
        return t;
    }

    private byte[] inspiration(String id) {
        for (JsonElement e : inspirations) {
            JsonObject i = e.getAsJsonObject();
            if (str(i, "id").equals(id)) return render(str(i, "prompt"), str(i, "styleId"), null, 0);
        }
        return null;
    }

    private JsonObject style(String id) {
        for (JsonElement e : styles) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private byte[] render(String prompt, String styleId, byte[] upload, double weight) {
        return render(prompt, styleId, upload, weight, 512);
    }

    /**
     * The picture of a request: the style's colour over a gradient seeded by the prompt, with the prompt
     * written on it; an uploaded picture lies underneath, the style colour covering it by 1 - weight.
     */
    private byte[] render(String prompt, String styleId, byte[] upload, double weight, int size) {
        JsonObject style = style(styleId);
        Color color = Color.decode(style == null ? "#808080" : str(style, "color"));
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            BufferedImage picture = upload == null ? null : ImageIO.read(new ByteArrayInputStream(upload));
            if (picture != null) {
                g.drawImage(picture, 0, 0, size, size, null);
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) (1 - weight)));
                g.setColor(color);
                g.fillRect(0, 0, size, size);
                g.setComposite(AlphaComposite.SrcOver);
            } else {
                Color seed = new Color(prompt.hashCode() & 0xFFFFFF);
                g.setPaint(new GradientPaint(0, 0, color, size, size, seed));
                g.fillRect(0, 0, size, size);
            }
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size / 16));
            int y = size / 8;
            StringBuilder line = new StringBuilder();
            for (String word : (prompt + " ").split(" ")) {
                if (line.length() + word.length() > 18) {
                    g.drawString(line.toString().trim(), size / 16, y);
                    y += size / 12;
                    line.setLength(0);
                }
                line.append(word).append(' ');
            }
            g.drawString(line.toString().trim(), size / 16, y);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            g.dispose();
        }
    }

    /** The content of the multipart part named "file". */
    private static byte[] filePart(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) return null;
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""))
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = ex.getRequestBody().readAllBytes();
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            int next = indexOf(body, boundary, at + boundary.length);
            if (headersEnd < 0 || next < 0) return null;
            String headers = new String(body, at, headersEnd - at, StandardCharsets.ISO_8859_1);
            if (headers.contains("name=\"file\"")) {
                byte[] part = new byte[next - 2 - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, part, 0, part.length);
                return part;
            }
            at = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static JsonObject text(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return o;
    }

    private static void json(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
