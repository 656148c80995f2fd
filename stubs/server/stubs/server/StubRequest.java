/* Stand-in server: one request, with its query and its form or multipart fields decoded. */
package stubs.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Reads the body once, then by Content-Type splits URL-encoded pairs, or multipart parts, into
 * fields and, where a part has a filename, files; without a Content-Type only path, url and body
 * are set. Multipart text goes through ISO-8859-1 so each byte survives, and text parts are read
 * as UTF-8.
 */
public class StubRequest {

    public final String path;
    public final HttpUrl url;
    /** Form fields and text parts; a repeated name keeps its last value. */
    public final Map<String, String> fields = new LinkedHashMap<>();
    /** Multipart parts that carry a file name, by part name. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final byte[] body;

    StubRequest(RecordedRequest recorded) {
        url = recorded.getRequestUrl();
        path = url.encodedPath();
        body = recorded.getBody().readByteArray();
        String type = recorded.getHeader("Content-Type");
        if (type == null) return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                fields.put(name, value);
            }
        } else if (type.startsWith("multipart/")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            parseMultipart(boundary);
        }
    }

    private void parseMultipart(String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attribute(headers, "name");
            if (name == null) continue;
            if (attribute(headers, "filename") != null) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    public String query(String name) {
        return url.queryParameter(name);
    }

    public String field(String name) {
        return fields.get(name);
    }

    /** A form field, else a query parameter, else def. */
    public String param(String name, String def) {
        String v = fields.containsKey(name) ? fields.get(name) : query(name);
        return v == null ? def : v;
    }
}
