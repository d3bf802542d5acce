// Stands in for the backend's image store: station covers, code icons and fuel-card codes, drawn as small PNGs.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Plain PNG drawing without java.awt, so it runs in any JVM (Robolectric's included). */
final class Images {

    private Images() {
    }

    /** A 640x320 cover: sky, a canopy in the station's colour, and the road. */
    static byte[] cover(long seed) {
        int w = 640, h = 320;
        int[] px = new int[w * h];
        int tint = 0x202020 + (int) ((seed * 0x9E3779B1L) & 0x7F7F7F);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c;
                if (y > 250) {
                    c = 0x505458;
                } else if (y > 90 && y < 120 && x > 120 && x < 520) {
                    c = tint;
                } else if (y >= 120 && y <= 250 && (x / 40 == 5 || x / 40 == 10)) {
                    c = 0xD0D0D0;
                } else {
                    int b = 255 - y / 3;
                    c = (135 << 16) | (190 << 8) | b;
                }
                px[y * w + x] = c;
            }
        }
        return png(w, h, px);
    }

    /** A 96x96 round badge; promo badges are orange, base ones green. */
    static byte[] badge(boolean promo) {
        int s = 96;
        int[] px = new int[s * s];
        int fill = promo ? 0xF57C00 : 0x2E7D32;
        for (int y = 0; y < s; y++) {
            for (int x = 0; x < s; x++) {
                int dx = x - s / 2, dy = y - s / 2;
                int d = dx * dx + dy * dy;
                boolean ring = d < 40 * 40 && d >= 36 * 36;
                px[y * s + x] = ring || d < 30 * 30 ? fill : 0xFFFFFF;
            }
        }
        return png(s, s, px);
    }

    /** A plain 600x800 banner in one colour with a lighter band, for news images. */
    static byte[] banner(int rgb) {
        int w = 600, h = 800;
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            int y = i / w;
            px[i] = (y > 300 && y < 500) ? 0xFFFFFF : rgb;
        }
        return png(w, h, px);
    }

    /**
     * A 25x25-module square code derived from the text (three corner finder marks, the rest from
     * its SHA-256). It looks like a QR code but is not a scannable one.
     */
    static byte[] code(String text) {
        int n = 25, scale = 8, quiet = 2, size = (n + 2 * quiet) * scale;
        boolean[][] m = new boolean[n][n];
        byte[] hash = sha256(text);
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                int bit = (y * n + x) % (hash.length * 8);
                m[y][x] = ((hash[bit / 8] >> (bit % 8)) & 1) == 1;
            }
        }
        finder(m, 0, 0);
        finder(m, n - 7, 0);
        finder(m, 0, n - 7);
        int[] px = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int my = y / scale - quiet, mx = x / scale - quiet;
                boolean dark = my >= 0 && mx >= 0 && my < n && mx < n && m[my][mx];
                px[y * size + x] = dark ? 0x000000 : 0xFFFFFF;
            }
        }
        return png(size, size, px);
    }

    private static void finder(boolean[][] m, int ox, int oy) {
        for (int y = -1; y <= 7; y++) {
            for (int x = -1; x <= 7; x++) {
                int yy = oy + y, xx = ox + x;
                if (yy < 0 || xx < 0 || yy >= m.length || xx >= m.length) {
                    continue;
                }
                boolean ring = x >= 0 && y >= 0 && x <= 6 && y <= 6 && (x == 0 || y == 0 || x == 6 || y == 6);
                boolean core = x >= 2 && y >= 2 && x <= 4 && y <= 4;
                m[yy][xx] = ring || core;
            }
        }
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Encodes 0xRRGGBB pixels as an 8-bit RGB PNG. */
    static byte[] png(int w, int h, int[] px) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + w * 3];
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        int c = px[y * w + x];
                        row[1 + x * 3] = (byte) (c >> 16);
                        row[2 + x * 3] = (byte) (c >> 8);
                        row[3 + x * 3] = (byte) c;
                    }
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, w);
            writeInt(ihdr, h);
            ihdr.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
