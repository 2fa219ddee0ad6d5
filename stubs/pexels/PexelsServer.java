// Stand-in for the Pexels API (v1), which cannot be reached here: a small local server over the
// photos of catalogue.txt beside it. It answers curated and search in pages, a photo by id alone (not
// in a "photos" list), and serves each photo as a solid image: "original" at the photo's own size,
// "large2x" and "medium" smaller. While held is true, API answers wait, as on a slow network.
// Run alone from the project root: java stubs/pexels/PexelsServer.java PORT
package pexels;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public class PexelsServer {
    record Photo(String id, String photographer, int width, int height, Color colour, List<String> words) {
    }

    private final HttpServer server;
    private final List<Photo> photos = new ArrayList<>();
    /** API answers wait while this is true; false unless a test sets it. */
    public volatile boolean held;

    public PexelsServer(int port, Path catalogue) throws IOException {
        for (String line : Files.readAllLines(catalogue)) {
            if (line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(" ");
            String[] size = f[2].split("x");
            photos.add(new Photo(f[0], f[1].replace('_', ' '), Integer.parseInt(size[0]), Integer.parseInt(size[1]),
                    new Color(Integer.parseInt(f[3], 16)), Arrays.asList(f).subList(4, f.length)));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        PexelsServer server = new PexelsServer(Integer.parseInt(args[0]), Path.of("stubs/pexels/catalogue.txt"));
        System.out.println("Pexels stand-in on " + server.url());
    }

    /** The base URL that ImagesDataApi's pexels.url setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/";
    }

    /**
     * Request headers are never read, so a request without a valid Authorization key still gets an
     * answer. The Pexels API requires one.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        List<Photo> found = photos;
        Photo photo = path.length == 4 ? find(path[1].equals("img") ? path[2] : path[3]) : null;
        if (photo != null && path[1].equals("img")) {
            int scale = path[3].equals("original") ? 1 : path[3].equals("large2x") ? 2 : 4;
            // Each image is a solid-colour PNG, whereas Pexels serves real photo files as JPEG.
            BufferedImage image = new BufferedImage(photo.width() / scale, photo.height() / scale, BufferedImage.TYPE_INT_RGB);
            Graphics graphics = image.getGraphics();
            graphics.setColor(photo.colour());
            graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, 200, "image/png", png.toByteArray());
            return;
        }
        try {
            while (held) {
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (path.length == 3 && path[2].equals("search")) {
            List<String> words = Arrays.asList(query.getOrDefault("query", "").toLowerCase().split("\\s+"));
            found = photos.stream().filter(p -> p.words().stream().anyMatch(words::contains)).collect(Collectors.toList());
        } else if (photo != null && path[2].equals("photos")) {
            send(exchange, 200, "application/json", json(photo).getBytes(StandardCharsets.UTF_8));
            return;
        } else if (!(path.length == 3 && path[2].equals("curated"))) {
            send(exchange, 404, "application/json", "{\"error\":\"Not found\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // per_page has no upper bound here, while the Pexels API caps it at 80. The default of 15
        // matches.
        int perPage = Integer.parseInt(query.getOrDefault("per_page", "15"));
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        // Pages lack the next_page and prev_page links that Pexels includes when a neighbouring
        // page exists.
        String json = found.stream().skip((long) (page - 1) * perPage).limit(perPage).map(this::json)
                .collect(Collectors.joining(",", "{\"page\":" + page + ",\"per_page\":" + perPage
                        + ",\"total_results\":" + found.size() + ",\"photos\":[", "]}"));
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private String json(Photo p) {
        String base = url().replace("/v1/", "/img/");
        // A photo carries only id, photographer and three src sizes. Pexels photos also give
        // width, height, url, avg_color and sizes such as large, small and tiny.
        return "{\"id\":" + p.id() + ",\"photographer\":\"" + p.photographer() + "\",\"src\":{"
                + "\"original\":\"" + base + p.id() + "/original\",\"large2x\":\"" + base + p.id() + "/large2x\","
                + "\"medium\":\"" + base + p.id() + "/medium\"}}";
    }

    private Photo find(String id) {
        return photos.stream().filter(p -> p.id().equals(id)).findFirst().orElse(null);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
