// Stand-in for the app's backend (https://api.service-host.example), written for tests and local
// runs. This file is the HTTP plumbing: request parsing (query strings, url-encoded forms,
// multipart uploads, PHP-style bracket keys, path parameters), routing and the JSON envelope.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Turns each incoming HttpExchange into a Request (query string, url-encoded or multipart body,
 * and a Host-based base URL), then lets Router try the routes in the order they were added,
 * binding "{name}" segments into pathParams. The first route whose pattern and method both match
 * runs; HEAD counts as GET and is sent without a body, and if a pattern matched but no method did,
 * the answer is 405 instead of 404. The token is taken from the "token" header, then a Bearer
 * header, then a parameter; the Store lookup, the auth check and the handler all run while holding
 * the Store's lock, so handlers never run concurrently. Handlers return a Response, usually the
 * JSON envelope {code, msg, data, time} built by ok or fail. A thrown Fail, or any other
 * exception, becomes an HTTP 200 envelope with code 0.
 */
final class Http {
    static final Charset UTF8 = Charset.forName("UTF-8");
    /** serializeNulls is off: Gson on the app side leaves absent fields at their defaults. */
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Http() {
    }

    /** One uploaded multipart part. */
    static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] bytes;
    }

    /** A parsed request; params are query parameters followed by form fields. */
    static final class Request {
        String method;
        String path;
        Headers headers;
        final Map<String, List<String>> query = new LinkedHashMap<String, List<String>>();
        final Map<String, List<String>> form = new LinkedHashMap<String, List<String>>();
        final Map<String, Part> files = new LinkedHashMap<String, Part>();
        final Map<String, String> pathParams = new LinkedHashMap<String, String>();
        /** Set by the router once the token has been checked. */
        Store.Doctor doctor;
        String token;
        String base;

        /** First value of a form field, else of a query parameter, else null. */
        String param(String name) {
            List<String> v = form.get(name);
            if (v == null || v.isEmpty()) v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String param(String name, String def) {
            String v = param(name);
            return v == null ? def : v;
        }

        List<String> params(String name) {
            List<String> out = new ArrayList<String>();
            if (query.get(name) != null) out.addAll(query.get(name));
            if (form.get(name) != null) out.addAll(form.get(name));
            return out;
        }

        String path(String name) {
            return pathParams.get(name);
        }

        /** Every form and query field as a flat single-valued map (first value wins). */
        Map<String, String> flat() {
            Map<String, String> out = new LinkedHashMap<String, String>();
            for (Map.Entry<String, List<String>> e : query.entrySet())
                if (!e.getValue().isEmpty()) out.put(e.getKey(), e.getValue().get(0));
            for (Map.Entry<String, List<String>> e : form.entrySet())
                if (!e.getValue().isEmpty()) out.put(e.getKey(), e.getValue().get(0));
            return out;
        }

        /** The page number from "page" (1 when absent or not a number). */
        int page() {
            try {
                int p = Integer.parseInt(param("page", "1").trim());
                return p < 1 ? 1 : p;
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        /** Absolute URL on this server for a path such as "uploads/3/a.jpg" (no leading slash). */
        String url(String relative) {
            return base + (relative.startsWith("/") ? relative.substring(1) : relative);
        }
    }

    /** What a handler answers: a status, a content type and the body bytes. */
    static final class Response {
        final int status;
        final String contentType;
        final byte[] body;

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    interface Handler {
        Response handle(Request r) throws Exception;
    }

    /** Raised by handlers to answer {"code":0,"msg":...}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String msg) {
            super(msg);
        }
    }

    // ---------------------------------------------------------------- envelope

    static Response ok(String msg, Object data) {
        return envelope(200, 1, msg, data);
    }

    static Response fail(String msg) {
        return envelope(200, 0, msg, null);
    }

    static Response envelope(int status, int code, String msg, Object data) {
        JsonElement d = data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data);
        return json(status, obj("code", code, "msg", msg, "data", d, "time", System.currentTimeMillis() / 1000));
    }

    /** A JSON object from key/value pairs: a null or plain value becomes a string, numbers stay numbers. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else o.addProperty(k, v == null ? "" : v.toString());
        }
        return o;
    }

    static Response json(int status, JsonElement body) {
        return new Response(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(UTF8));
    }

    static Response html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
        return new Response(200, "text/html; charset=utf-8", page.getBytes(UTF8));
    }

    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- routing

    static final class Route {
        final String method;
        final String[] parts;
        final boolean auth;
        final Handler handler;

        Route(String method, String pattern, boolean auth, Handler handler) {
            this.method = method;
            this.parts = split(pattern);
            this.auth = auth;
            this.handler = handler;
        }

        /** Matches a path; "{name}" binds one segment, "{name*}" binds the rest of the path. */
        boolean match(String[] path, Map<String, String> out) {
            for (int i = 0; i < parts.length; i++) {
                String p = parts[i];
                if (p.startsWith("{") && p.endsWith("*}")) {
                    StringBuilder rest = new StringBuilder();
                    for (int j = i; j < path.length; j++) rest.append(j > i ? "/" : "").append(path[j]);
                    out.put(p.substring(1, p.length() - 2), rest.toString());
                    return true;
                }
                if (i >= path.length) {
                    // a trailing empty parameter, e.g. /api/doctor/templates/ with {type} = ""
                    if (i == path.length && i == parts.length - 1 && p.startsWith("{")) {
                        out.put(p.substring(1, p.length() - 1), "");
                        return true;
                    }
                    return false;
                }
                if (p.startsWith("{")) out.put(p.substring(1, p.length() - 1), path[i]);
                else if (!p.equals(path[i])) return false;
            }
            return parts.length == path.length;
        }
    }

    static String[] split(String path) {
        String p = path.trim();
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        if (p.isEmpty()) return new String[0];
        String[] raw = p.split("/", -1);
        String[] out = new String[raw.length];
        for (int i = 0; i < raw.length; i++) out[i] = decode(raw[i].replace("+", "%2B"));
        return out;
    }

    /** The single HttpHandler: parses, finds the route, checks the token, answers. */
    static final class Router implements HttpHandler {
        private final List<Route> routes = new ArrayList<Route>();
        private final Store store;
        private final BackendServer server;

        Router(BackendServer server, Store store) {
            this.server = server;
            this.store = store;
        }

        void add(String method, String pattern, boolean auth, Handler h) {
            routes.add(new Route(method, pattern, auth, h));
        }

        @Override
        public void handle(HttpExchange ex) throws IOException {
            Response res;
            try {
                res = dispatch(parse(ex));
            } catch (Fail f) {
                res = fail(f.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                res = fail("服务器错误：" + e);
            }
            String line = ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + res.status;
            if (res.contentType.startsWith("application/json") && res.body.length < 400)
                line += " " + new String(res.body, UTF8);
            server.log(line);
            ex.getResponseHeaders().set("Content-Type", res.contentType);
            boolean head = "HEAD".equals(ex.getRequestMethod());
            ex.sendResponseHeaders(res.status, head ? -1 : res.body.length);
            if (!head) {
                OutputStream os = ex.getResponseBody();
                os.write(res.body);
                os.close();
            }
            ex.close();
        }

        private Response dispatch(Request r) throws Exception {
            String[] path = split(r.path);
            boolean pathFound = false;
            for (Route route : routes) {
                Map<String, String> params = new LinkedHashMap<String, String>();
                if (!route.match(path, params)) continue;
                pathFound = true;
                String m = r.method.equals("HEAD") ? "GET" : r.method;
                if (!route.method.equals("*") && !route.method.equals(m)) continue;
                r.pathParams.putAll(params);
                synchronized (store) {
                    r.token = token(r);
                    Store.Doctor d = store.doctorForToken(r.token);
                    if (route.auth && d == null) return fail("请先登录");
                    r.doctor = d;
                    return route.handler.handle(r);
                }
            }
            return pathFound ? envelope(405, 0, "请求方法不支持", null) : envelope(404, 0, "接口不存在：" + r.path, null);
        }
    }

    /** Token from the "token" header, "Authorization: Bearer", or a token parameter. */
    static String token(Request r) {
        String t = r.headers.getFirst("token");
        if (t == null || t.isEmpty()) {
            String a = r.headers.getFirst("Authorization");
            if (a != null && a.regionMatches(true, 0, "Bearer ", 0, 7)) t = a.substring(7).trim();
        }
        if (t == null || t.isEmpty()) t = r.param("token");
        return t == null || t.isEmpty() ? null : t;
    }

    // ---------------------------------------------------------------- parsing

    static Request parse(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod().toUpperCase();
        r.headers = ex.getRequestHeaders();
        r.path = ex.getRequestURI().getRawPath();
        String host = r.headers.getFirst("Host");
        if (host == null || host.isEmpty())
            host = ex.getLocalAddress().getAddress().getHostAddress() + ":" + ex.getLocalAddress().getPort();
        r.base = "http://" + host + "/";
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), r.query);
        byte[] body = readAll(ex.getRequestBody());
        String ct = r.headers.getFirst("Content-Type");
        if (ct == null) ct = "";
        String lower = ct.toLowerCase();
        if (lower.startsWith("multipart/form-data")) {
            parseMultipart(body, boundary(ct), r);
        } else if (body.length > 0 && (lower.startsWith("application/x-www-form-urlencoded") || lower.isEmpty())) {
            parseUrlEncoded(new String(body, UTF8), r.form);
        }
        return r;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    static void parseUrlEncoded(String s, Map<String, List<String>> out) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            List<String> list = out.get(k);
            if (list == null) out.put(k, list = new ArrayList<String>());
            list.add(v);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String boundary(String contentType) {
        for (String piece : contentType.split(";")) {
            String p = piece.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                String b = p.substring(9);
                if (b.startsWith("\"") && b.endsWith("\"") && b.length() > 1) b = b.substring(1, b.length() - 1);
                return b;
            }
        }
        return null;
    }

    /** multipart/form-data: file parts go to r.files, plain parts to r.form. */
    static void parseMultipart(byte[] body, String boundary, Request r) {
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(UTF8);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start = skipLine(body, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
            if (headerEnd < 0) break;
            String headerText = new String(body, start, headerEnd - start, UTF8);
            int dataStart = headerEnd + 4;
            int next = indexOf(body, delim, dataStart);
            if (next < 0) break;
            int dataEnd = next;
            if (dataEnd >= 2 && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') dataEnd -= 2;
            Part part = new Part();
            for (String h : headerText.split("\r\n")) {
                int c = h.indexOf(':');
                if (c < 0) continue;
                String name = h.substring(0, c).trim().toLowerCase();
                String value = h.substring(c + 1).trim();
                if (name.equals("content-disposition")) {
                    part.name = attr(value, "name");
                    part.filename = attr(value, "filename");
                } else if (name.equals("content-type")) {
                    part.contentType = value;
                }
            }
            part.bytes = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, part.bytes, 0, part.bytes.length);
            if (part.name != null) {
                if (part.filename != null || part.contentType != null) {
                    r.files.put(part.name, part);
                } else {
                    List<String> list = r.form.get(part.name);
                    if (list == null) r.form.put(part.name, list = new ArrayList<String>());
                    list.add(new String(part.bytes, UTF8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String header, String name) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.startsWith(name + "=")) {
                String v = p.substring(name.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int skipLine(byte[] b, int i) {
        while (i < b.length && b[i] != '\n') i++;
        return i + 1;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- bracket keys

    /**
     * Rows of a PHP-style list: for prefix "prescription_list" and keys such as
     * "prescription_list[1][amount]" and "prescription_list[1][prescription][0][dosage]", returns
     * {1 -> {"amount": "...", "prescription[0][dosage]": "..."}}, ordered by index. The inner keys
     * keep their remaining brackets so rows() can be applied again with the inner prefix.
     */
    static TreeMap<Integer, Map<String, String>> rows(Map<String, String> fields, String prefix) {
        TreeMap<Integer, Map<String, String>> out = new TreeMap<Integer, Map<String, String>>();
        String head = prefix + "[";
        for (Map.Entry<String, String> e : fields.entrySet()) {
            String k = e.getKey();
            if (!k.startsWith(head)) continue;
            int close = k.indexOf(']', head.length());
            if (close < 0) continue;
            int idx;
            try {
                idx = Integer.parseInt(k.substring(head.length(), close).trim());
            } catch (NumberFormatException ex) {
                continue;
            }
            String rest = k.substring(close + 1);
            if (!rest.startsWith("[")) continue;
            int rc = rest.indexOf(']');
            String name = rest.substring(1, rc) + rest.substring(rc + 1);
            Map<String, String> row = out.get(idx);
            if (row == null) out.put(idx, row = new LinkedHashMap<String, String>());
            row.put(name, e.getValue());
        }
        return out;
    }
}
