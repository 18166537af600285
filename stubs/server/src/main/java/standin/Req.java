// Stand-in for the app's servers: one HTTP request as the stand-in sees it (host, path, query and form
// parameters, multipart files, cookies) and the signed-in user that its cookie names.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Req {
    final String method;
    final String host;
    final int port;
    final String path;
    final Map<String, String> params = new HashMap<String, String>();
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    final Map<String, String> fileNames = new HashMap<String, String>();
    final Map<String, String> cookies = new HashMap<String, String>();
    final byte[] body;
    final HttpExchange exchange;
    /** signed-in user id, 0 when the cookie names no live session */
    long uid;
    /** true when the cookie names a session that is not (or no longer) open */
    boolean staleSession;
    /** true when the cookie names a session ended by a sign-in of the same account elsewhere */
    boolean kickedOut;

    Req(HttpExchange ex) throws IOException {
        exchange = ex;
        method = ex.getRequestMethod();
        URI uri = ex.getRequestURI();
        String h = uri.getHost();
        int p = uri.getPort();
        if (h == null) {
            String hh = ex.getRequestHeaders().getFirst("Host");
            if (hh == null) hh = "localhost";
            int c = hh.lastIndexOf(':');
            if (c > 0 && hh.indexOf(']') < c) {
                h = hh.substring(0, c);
                p = Store.toInt(hh.substring(c + 1), -1);
            } else {
                h = hh;
            }
        }
        if (p < 0) p = ex.getLocalAddress().getPort();
        host = h.toLowerCase();
        port = p;
        path = uri.getRawPath() == null ? "/" : decode(uri.getRawPath());
        parseQuery(uri.getRawQuery());
        body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, "UTF-8"));
        } else if (ct != null && ct.startsWith("multipart/form-data")) {
            int b = ct.indexOf("boundary=");
            if (b > 0) parseMultipart(ct.substring(b + 9).replace("\"", ""));
        }
        List<String> cl = ex.getRequestHeaders().get("Cookie");
        if (cl != null) {
            for (String c : cl) {
                for (String part : c.split(";")) {
                    int eq = part.indexOf('=');
                    if (eq > 0) cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
        }
    }

    String p(String name) {
        return params.get(name);
    }

    String p(String name, String def) {
        String v = params.get(name);
        return v == null || v.length() == 0 ? def : v;
    }

    /** the first parameter present among the names */
    String any(String... names) {
        for (String n : names) {
            String v = params.get(n);
            if (v != null && v.length() > 0) return v;
        }
        return null;
    }

    long id(String... names) {
        return Store.toLong(any(names));
    }

    int page(int def) {
        return Store.toInt(any("pageNo", "page", "pageNum", "pageIndex", "currentPage"), def);
    }

    int pageSize(int def) {
        return Store.toInt(any("pageSize", "size", "count", "limit", "rows"), def);
    }

    private void parseQuery(String q) throws UnsupportedEncodingException {
        if (q == null || q.length() == 0) return;
        for (String kv : q.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq);
            String v = eq < 0 ? "" : kv.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void parseMultipart(String boundary) throws UnsupportedEncodingException {
        byte[] delim = ("--" + boundary).getBytes("ISO-8859-1");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2; // CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
            if (headEnd < 0) break;
            String head = new String(body, start, headEnd - start, "UTF-8");
            int next = indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            int end = next - 2; // CRLF before the delimiter
            byte[] data = new byte[Math.max(0, end - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            String name = attr(head, "name");
            String file = attr(head, "filename");
            if (name != null) {
                if (file != null) {
                    files.put(name, data);
                    fileNames.put(name, file);
                } else {
                    params.put(name, new String(data, "UTF-8"));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 2;
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
