package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** An answer: status, content type, body bytes (in the charset the app reads) and extra headers. */
public final class Reply {
    public final int status;
    public final String contentType;
    public final byte[] body;
    private final List<String> headers = new ArrayList<String>();

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** 200 with text in the given charset, e.g. text("...", "text/html", "GBK"). */
    public static Reply text(String text, String mime, String charset) {
        return new Reply(200, mime + "; charset=" + charset, text.getBytes(Charset.forName(charset)));
    }

    /** 200 with XML in GBK, what most of the app's pull parsers read (GB18030 readers take it too). */
    public static Reply xml(String text) {
        return text(text, "text/xml", "GBK");
    }

    /** 200 with JSON in UTF-8. */
    public static Reply json(String text) {
        return text(text, "application/json", "UTF-8");
    }

    /** A bare status with a short plain-text body. */
    public static Reply status(int code) {
        return new Reply(code, "text/plain; charset=UTF-8", (code + " " + reason(code)).getBytes(StandardCharsets.UTF_8));
    }

    /** What a protected page answers to a session bound to no account. */
    public static Reply needLogin() {
        return status(401);
    }

    /** 200 with a solid-colour PNG of w x h pixels, colour 0xRRGGBB. */
    public static Reply png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write(rgb >> 16);
                    raw.write(rgb >> 8);
                    raw.write(rgb);
                }
            }
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(packed);
            raw.writeTo(deflater);
            deflater.close();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
            chunk(png, "IDAT", packed.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return new Reply(200, "image/png", png.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds Set-Cookie: JSESSIONID=<id>; Path=/ (the app keeps the text before ';'). */
    public Reply cookie(String sessionId) {
        headers.add("Set-Cookie: JSESSIONID=" + sessionId + "; Path=/");
        return this;
    }

    /** Escapes &, < and > (and quotes, for attributes) in data text put into XML or HTML. */
    public static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    void write(OutputStream out) throws IOException {
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(status).append(' ').append(reason(status)).append("\r\n");
        head.append("Content-Type: ").append(contentType).append("\r\n");
        head.append("Content-Length: ").append(body.length).append("\r\n");
        for (String h : headers) {
            head.append(h).append("\r\n");
        }
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
    }

    private static String reason(int code) {
        switch (code) {
            case 200: return "OK";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            default: return code >= 500 ? "Server Error" : "Status";
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
