// Stand-in for the backend's file storage and CDN: uploads, seed images, pages, the update package and stream files.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Files {
    private static final Pattern SIZE = Pattern.compile("^\\d+[_x]\\d+/");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");
    private final Map<String, byte[]> data = new ConcurrentHashMap<String, byte[]>();

    void put(String name, byte[] bytes) {
        data.put(name, bytes);
    }

    /** A stored file by name; a leading size segment ("300_300/" or "300x300/") is ignored. */
    byte[] get(String name) {
        return data.get(SIZE.matcher(name).replaceFirst(""));
    }

    static String plain(String name) {
        return SIZE.matcher(name).replaceFirst("");
    }

    static byte[] png(String colour) {
        try {
            BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.decode(colour).getRGB();
            for (int y = 0; y < 8; y++) for (int x = 0; x < 8; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** A zip holding a manifest line and `size` bytes of filler, standing in for the update package. */
    static byte[] apk(String version, int size) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            // The package holds only a manifest line and random filler, with no compiled code,
            // binary Android manifest or signature, so unlike a real Android APK it can be
            // downloaded and unzipped but not installed.
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nVersion-Name: " + version + "\n").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("assets/filler.bin"));
            byte[] fill = new byte[size];
            new Random(version.hashCode()).nextBytes(fill);
            zip.write(fill);
            zip.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** FLV: header, onMetaData (width, height, duration s, framerate 1), then one key-frame video tag per second. */
    static byte[] flv(double duration, int frames) {
        try {
            ByteArrayOutputStream meta = new ByteArrayOutputStream();
            DataOutputStream m = new DataOutputStream(meta);
            m.writeByte(2);
            m.writeUTF("onMetaData");
            m.writeByte(8);
            m.writeInt(4);
            String[] keys = {"duration", "width", "height", "framerate"};
            double[] vals = {duration, 640, 360, 1};
            for (int i = 0; i < keys.length; i++) {
                m.writeUTF(keys[i]);
                m.writeByte(0);
                m.writeDouble(vals[i]);
            }
            m.write(new byte[]{0, 0, 9});
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(out);
            o.write(new byte[]{'F', 'L', 'V', 1, 5, 0, 0, 0, 9, 0, 0, 0, 0});
            tag(o, 18, 0, meta.toByteArray());
            // Each video tag carries only a five-byte body and no encoded picture, so unlike a
            // real stream the file gives players metadata and timestamps but nothing that decodes
            // to frames.
            for (int i = 0; i < frames; i++) tag(o, 9, i * 1000, new byte[]{0x17, 1, 0, 0, 0});
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void tag(DataOutputStream o, int type, int ts, byte[] body) throws IOException {
        o.writeByte(type);
        o.write(new byte[]{(byte) (body.length >> 16), (byte) (body.length >> 8), (byte) body.length});
        o.write(new byte[]{(byte) (ts >> 16), (byte) (ts >> 8), (byte) ts, (byte) (ts >> 24)});
        o.write(new byte[]{0, 0, 0});
        o.write(body);
        o.writeInt(11 + body.length);
    }

    static String type(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        if (n.endsWith(".flv")) return "video/x-flv";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    /** Answers GET/HEAD with the bytes, honouring one "Range: bytes=a-b" (206 + Content-Range). */
    static void serve(HttpExchange ex, String name, byte[] bytes) throws IOException {
        long total = bytes.length, from = 0, to = total - 1;
        int code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher rm = range == null ? null : RANGE.matcher(range.trim());
        if (rm != null && rm.matches() && !(rm.group(1).isEmpty() && rm.group(2).isEmpty())) {
            if (rm.group(1).isEmpty()) {
                from = Math.max(0, total - Long.parseLong(rm.group(2)));
            } else {
                from = Long.parseLong(rm.group(1));
                if (!rm.group(2).isEmpty()) to = Math.min(to, Long.parseLong(rm.group(2)));
            }
            if (from > to || from >= total) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
                ex.sendResponseHeaders(416, -1);
                ex.close();
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + total);
        }
        long len = to - from + 1;
        ex.getResponseHeaders().set("Content-Type", type(name));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(len));
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(code, len);
            OutputStream out = ex.getResponseBody();
            out.write(bytes, (int) from, (int) len);
            out.close();
        }
        ex.close();
    }
}
