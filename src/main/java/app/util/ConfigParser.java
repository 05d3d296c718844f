package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Plugin lists packaged in the assets: a folder named by the config, one XML file a plugin.
 */
public class ConfigParser {

    /** The text of each file in the asset folder name, one entry a plugin; none when the name is empty. */
    public static List<String> loadEntries(Context context, String name) throws IOException {
        List<String> entries = new ArrayList<>();
        if (context == null || TextUtils.isEmpty(name)) {
            return entries;
        }
        String[] files = context.getAssets().list(name);
        if (files == null) {
            return entries;
        }
        for (String file : files) {
            try (InputStream in = context.getAssets().open(name + "/" + file)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                entries.add(new String(out.toByteArray(), StandardCharsets.UTF_8));
            }
        }
        return entries;
    }
}
