// Stand-in for the app's wallpaper API server (the project has none), serving the shipped data.json and images/.
package apiserver;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.RequestSigner;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer implements HttpHandler {

    private static final int PAGE_SIZE = 10;
    private final HttpServer server;
    private final File imageDir;
    private final JSONObject data;
    private final List<JSONObject> reports = new ArrayList<>();

    private ApiServer(JSONObject data, File imageDir) throws IOException {
        this.data = data;
        this.imageDir = imageDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public static ApiServer start(File dataDir) throws IOException {
        byte[] json = Files.readAllBytes(new File(dataDir, "data.json").toPath());
        try {
            return new ApiServer(new JSONObject(new String(json, StandardCharsets.UTF_8)), new File(dataDir, "images"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public List<JSONObject> reports() {
        return reports;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File image = new File(imageDir, new File(path).getName());
        byte[] body = new byte[0];
        int code = 200;
        try {
            if (path.startsWith("/images/") && image.isFile()) {
                body = Files.readAllBytes(image.toPath());
            } else if (path.equals("/request_ads.php")) {
                body = links().toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/api.php")) {
                Scanner form = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("&");
                JSONObject request = new JSONObject();
                while (form.hasNext()) {
                    String pair = form.next();
                    if (pair.startsWith("data=")) {
                        byte[] json = Base64.getMimeDecoder().decode(URLDecoder.decode(pair.substring(5), "UTF-8"));
                        request = new JSONObject(new String(json, StandardCharsets.UTF_8));
                    }
                }
                body = new JSONObject().put("HD_WALLPAPER", api(request)).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                code = 404;
            }
        } catch (Exception e) {
            code = 500;
        }
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".gif") ? "image/gif"
                : path.endsWith(".png") ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JSONArray api(JSONObject r) throws Exception {
        JSONArray out = new JSONArray();
        if (!r.optString("sign").equals(RequestSigner.md5("YOUR_SIGN_SECRET" + r.optString("salt")))) {
            return out.put(status("-1", "Unauthorized access"));
        }
        String text = r.optString("search_text").replace("%20", " ").trim().toLowerCase(Locale.ROOT);
        JSONObject gif = find("gifs", "id", r.optString("item_id"));
        if (gif == null && r.optString("method_name").matches("get_single_gif|download_gif|get_gif_rate|gif_rate")) {
            return out;
        }
        switch (r.optString("method_name")) {
            case "get_latest":
                return wallpaperPage(walls(r, null, null), "id", r);
            case "get_wallpaper_most_viewed":
                return wallpaperPage(walls(r, null, null), "total_views", r);
            case "get_wallpaper_most_rated":
                return wallpaperPage(walls(r, null, null), "rate_avg", r);
            case "get_wallpaper":
                return wallpaperPage(walls(r, r.optString("cat_id"), null), "id", r);
            case "search_wallpaper":
                return wallpaperPage(walls(r, null, text), "id", r);
            case "get_category":
                JSONArray categories = data.getJSONArray("categories");
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject c = categories.getJSONObject(i);
                    out.put(copy(c, "cid", "category_name")
                            .put("category_image", url(c.optString("category_image")))
                            .put("category_image_thumb", url(c.optString("category_image")))
                            .put("category_total_wall", String.valueOf(walls(r, c.optString("cid"), null).size())));
                }
                return out;
            case "search_gif":
                JSONArray gifs = data.getJSONArray("gifs");
                for (int i = 0; i < gifs.length(); i++) {
                    JSONObject g = gifs.getJSONObject(i), ratings = g.getJSONObject("ratings");
                    if (matches(g.optString("gif_tags"), text)) {
                        out.put(copy(g, "id", "total_views", "gif_tags").put("gif_image", url(g.optString("gif_image")))
                                .put("total_rate", String.valueOf(ratings.length())).put("rate_avg", average(ratings)));
                    }
                }
                return out;
            case "get_single_gif":
            case "download_gif":
                String key = r.optString("method_name").equals("download_gif") ? "total_download" : "total_views";
                gif.put(key, String.valueOf(gif.optInt(key) + 1));
                File file = new File(imageDir, gif.optString("gif_image"));
                BufferedImage image = ImageIO.read(file);
                return out.put(copy(gif, "id", "total_views", "total_download")
                        .put("resolution", image.getWidth() + "X" + image.getHeight())
                        .put("size", file.length() < 1024 ? file.length() + " B"
                                : String.format(Locale.ROOT, "%.1f KB", file.length() / 1024.0)));
            case "get_gif_rate":
                return out.put(new JSONObject().put("total_rate", gif.getJSONObject("ratings").optString(r.optString("device_id"), "")));
            case "gif_rate":
                gif.getJSONObject("ratings").put(r.optString("device_id"), r.optString("rate"));
                return out.put(status("1", "Thanks for rating").put("total_rate", average(gif.getJSONObject("ratings"))));
            case "user_report":
                String problem = r.optString("search_text").trim().isEmpty() ? "Report text is empty"
                        : find("users", "user_id", r.optString("colors_or_user_id")) == null ? "Unknown user" : null;
                if (problem == null) {
                    reports.add(copy(r, "search_text", "item_id", "colors_or_user_id", "type"));
                }
                return out.put(problem == null ? status("1", "Report sent") : status("0", problem));
            case "user_login":
                JSONObject user = find("users", "email", r.optString("email"));
                if (user == null || !user.optString("password").equals(r.optString("password"))) {
                    return out.put(status("0", "Wrong email or password"));
                }
                return out.put(copy(user, "user_id", "name", "email", "phone").put("success", "1").put("MSG", "Login successful"));
            default:
                return out.put(status("0", "Unknown method"));
        }
    }

    private List<JSONObject> walls(JSONObject r, String cid, String text) throws Exception {
        String orientation = r.optString("orientation");
        String colors = r.optString("colors_or_user_id");
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = data.getJSONArray("wallpapers");
        for (int i = 0; i < all.length(); i++) {
            JSONObject w = all.getJSONObject(i);
            boolean colorMatch = colors.isEmpty();
            for (String id : colors.split(",")) {
                colorMatch |= ("," + w.optString("wall_colors") + ",").contains("," + id.trim() + ",");
            }
            if ((orientation.isEmpty() || orientation.equals(w.optString("wallpaper_type"))) && colorMatch
                    && (cid == null || cid.equals(w.optString("cid")))
                    && (text == null || matches(w.optString("wall_tags") + "," + categoryName(w), text))) {
                list.add(w);
            }
        }
        return list;
    }

    private JSONArray wallpaperPage(List<JSONObject> list, final String sortKey, JSONObject r) throws Exception {
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(b.optDouble(sortKey), a.optDouble(sortKey));
            }
        });
        JSONArray out = new JSONArray();
        int first = Math.min((Math.max(r.optInt("page", 1), 1) - 1) * PAGE_SIZE, list.size());
        for (JSONObject w : list.subList(first, Math.min(first + PAGE_SIZE, list.size()))) {
            out.put(copy(w, "id", "cid", "wall_colors", "total_views", "total_rate", "rate_avg", "wall_tags", "wallpaper_type")
                    .put("category_name", categoryName(w))
                    .put("wallpaper_image", url(w.optString("wallpaper_image")))
                    .put("wallpaper_image_thumb", url(w.optString("wallpaper_image"))));
        }
        return out;
    }

    private JSONArray links() throws Exception {
        JSONArray out = new JSONArray();
        JSONArray links = data.getJSONArray("links");
        for (int i = 0; i < links.length(); i++) {
            JSONObject l = links.getJSONObject(i);
            out.put(copy(l, "type", "package_name", "website_url").put("image_url", url(l.optString("image"))));
        }
        return out;
    }

    private JSONObject find(String list, String key, String value) throws Exception {
        JSONArray items = data.getJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).optString(key).equals(value)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private String categoryName(JSONObject wallpaper) throws Exception {
        return find("categories", "cid", wallpaper.optString("cid")).optString("category_name");
    }

    private static boolean matches(String tags, String text) {
        for (String word : text.split(" +")) {
            if (!tags.toLowerCase(Locale.ROOT).contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static String average(JSONObject ratings) {
        double sum = 0;
        for (Iterator<String> it = ratings.keys(); it.hasNext(); ) {
            sum += ratings.optDouble(it.next());
        }
        return ratings.length() == 0 ? "0" : String.format(Locale.ROOT, "%.1f", sum / ratings.length());
    }

    private String url(String file) {
        return baseUrl() + "images/" + file;
    }

    private static JSONObject copy(JSONObject from, String... keys) throws Exception {
        JSONObject to = new JSONObject();
        for (String key : keys) {
            to.put(key, from.optString(key));
        }
        return to;
    }

    private static JSONObject status(String success, String message) throws Exception {
        return new JSONObject().put("success", success).put("MSG", message);
    }
}
