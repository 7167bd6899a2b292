package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One HTTP/1.1 request as the app sends it. The request line may hold raw UTF-8 bytes and literal spaces
 * (the app concatenates values unencoded): the method is the first token, the version the last, the target
 * everything between. Parameters come from the query and a form body and are decoded on demand with the
 * charset the caller sends them in (UTF-8 by default, GBK where the app URL-encodes with GBK).
 */
public final class Request {
    /** Decoded path, e.g. /zp1/grdl/dologin.jsp. */
    public final String path;
    /** The query as sent, one char per byte (ISO-8859-1), "" when there is none. */
    public final String query;
    private final Map<String, String> headers;
    /** Raw key/value pairs of the query and the form body, one char per byte. */
    private final List<String[]> pairs = new ArrayList<String[]>();

    private Request(String target, Map<String, String> headers, byte[] body) {
        this.headers = headers;
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int slash = target.indexOf('/', target.indexOf("//") + 2);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        this.path = new String(unescape(q < 0 ? target : target.substring(0, q), false), StandardCharsets.UTF_8);
        this.query = q < 0 ? "" : target.substring(q + 1);
        addPairs(query);
        String type = header("content-type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
            addPairs(new String(body, StandardCharsets.ISO_8859_1));
        }
    }

    /** Reads one request; null when the connection ends before one starts. */
    static Request read(InputStream in) throws IOException {
        String line = readLine(in);
        while (line != null && line.isEmpty()) {
            line = readLine(in);
        }
        if (line == null) {
            return null;
        }
        int first = line.indexOf(' ');
        int last = line.lastIndexOf(' ');
        if (first < 0 || last <= first) {
            throw new IllegalArgumentException("bad request line");
        }
        String target = line.substring(first + 1, last).trim();
        Map<String, String> headers = new HashMap<String, String>();
        for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
            int colon = h.indexOf(':');
            if (colon > 0) {
                headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String length = headers.get("content-length");
        // Only a Content-Length body is read here. A body sent with Transfer-Encoding: chunked is
        // left unread in this stub, unlike an HTTP/1.1 server, which must decode chunked bodies.
        // Such a request then carries no form parameters.
        if (length != null) {
            copy(in, body, Integer.parseInt(length));
        }
        return new Request(target, headers, body.toByteArray());
    }

    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    /** The first value of a query or form parameter, decoded as UTF-8; null when absent. */
    public String param(String name) {
        return param(name, "UTF-8");
    }

    /** The first value of a query or form parameter, decoded with the given charset; null when absent. */
    public String param(String name, String charset) {
        List<String> all = params(name, charset);
        return all.isEmpty() ? null : all.get(0);
    }

    /** All values of a repeated parameter, in the order sent. */
    public List<String> params(String name, String charset) {
        List<String> values = new ArrayList<String>();
        for (String[] pair : pairs) {
            if (new String(unescape(pair[0], true), StandardCharsets.UTF_8).equals(name)) {
                values.add(new String(unescape(pair[1], true), Charset.forName(charset)));
            }
        }
        return values;
    }

    /** The JSESSIONID the Cookie header carries, or null. */
    public String sessionId() {
        String cookie = header("cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                part = part.trim();
                if (part.startsWith("JSESSIONID=")) {
                    return part.substring("JSESSIONID=".length());
                }
            }
        }
        return null;
    }

    /** The accounts row bound to this request's session, or null. */
    public Map<String, String> account() {
        String idCard = Sessions.idCard(sessionId());
        return idCard == null ? null : ServerData.row("accounts", "idcard", idCard);
    }

    private void addPairs(String raw) {
        for (String piece : raw.split("&")) {
            if (!piece.isEmpty()) {
                int eq = piece.indexOf('=');
                pairs.add(eq < 0 ? new String[] {piece, ""}
                        : new String[] {piece.substring(0, eq), piece.substring(eq + 1)});
            }
        }
    }

    /** %XX to its byte (and + to a space in parameters); other chars are bytes already. */
    private static byte[] unescape(String s, boolean plusIsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                out.write(' ');
            } else {
                out.write(c);
            }
        }
        return out.toByteArray();
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    /** A line of bytes up to LF (CR dropped), one char per byte; null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int b = in.read();
        if (b < 0) {
            return null;
        }
        for (; b >= 0 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                line.append((char) b);
            }
        }
        return line.toString();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, int count) throws IOException {
        byte[] buffer = new byte[4096];
        while (count > 0) {
            int n = in.read(buffer, 0, Math.min(buffer.length, count));
            if (n < 0) {
                throw new IOException("body ended early");
            }
            out.write(buffer, 0, n);
            count -= n;
        }
    }
}
