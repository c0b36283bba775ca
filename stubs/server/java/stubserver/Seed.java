// Stand-in for the backend's catalogue database: reads stubs/server/resources/seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Seed {
    final JsonObject root;

    Seed() {
        try (InputStream in = open()) {
            root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** From the class path (test resources), else the file named by -Dstubserver.seed (default: relative to the project root). */
    private static InputStream open() throws IOException {
        InputStream in = Seed.class.getResourceAsStream("/seed.json");
        if (in != null) return in;
        String path = System.getProperty("stubserver.seed", "stubs/server/resources/seed.json");
        return new FileInputStream(new File(path));
    }

    String s(String key) {
        return root.get(key).getAsString();
    }

    JsonObject obj(String key) {
        return root.getAsJsonObject(key);
    }

    List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : root.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    /** Generated images, the pages and the update package, put into the file store. */
    void fill(Files files) {
        for (Map.Entry<String, JsonElement> e : obj("images").entrySet()) files.put(e.getKey(), Files.png(e.getValue().getAsString()));
        for (Map.Entry<String, JsonElement> e : obj("html").entrySet()) files.put(e.getKey(), e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        putApk(files, obj("version").get("versionCode").getAsString());
    }

    void putApk(Files files, String version) {
        files.put(apk(version), Files.apk(version, obj("version").get("apkSize").getAsInt()));
    }

    static String apk(String version) {
        return "hitlive-" + version + ".apk";
    }

    long[] levels() {
        JsonArray a = root.getAsJsonArray("levels");
        long[] out = new long[a.size()];
        for (int i = 0; i < out.length; i++) out[i] = a.get(i).getAsLong();
        return out;
    }
}
