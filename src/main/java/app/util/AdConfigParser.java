package app.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.util.base64.Base64Util;

/**
 * Text exchanged with the game's server: a JSON query goes out as Base64 made safe for a URL,
 * a Base64 field of an answer comes back as text.
 */
public class AdConfigParser {

    public static String encode(String json) {
        if (json == null) {
            return "";
        }
        String base64 = new String(Base64Util.encode(json.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        try {
            return URLEncoder.encode(base64, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            return base64;
        }
    }

    public static String parse(String encoded) {
        if (encoded == null) {
            return "";
        }
        try {
            return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
