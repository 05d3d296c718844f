/*
 * Loads an XML configuration file, checking the app's private files first and falling back to the
 * bundled assets. The raw text is kept, and a pull parser walks it once. Plain text tags become
 * key/value pairs in values, while item tags become ConfigItem objects collected in items. Items
 * can afterwards be looked up by id. Any parse exception is logged, and whatever was collected
 * before it is kept.
 */
package app.ui.dialog;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ConfigReader {

    /**
     * Tag name to trimmed text. A repeated tag name overwrites the earlier value, and repeated
     * loadConfig calls merge into this same map.
     */
    public HashMap<String, String> values = new HashMap<>();
    public List<ConfigItem> items = new ArrayList<>();

    /**
     * Holds the last file text successfully read by loadConfig. It stays null if no file was ever
     * found.
     */
    public String rawContent = null;

    /**
     * Returns the whole file as a String, or null if it exists in neither internal storage nor
     * assets.
     */
    public final String readFileText(Context ctx, String fpath) {
        try {

            FileInputStream yourInput = ctx.openFileInput(fpath);

            // The buffer is sized from available() and filled by a single read call.
            byte[] buffer = new byte[yourInput.available()];

            yourInput.read(buffer);

            yourInput.close();

            // Bytes are decoded with the platform default charset.
            return new String(buffer);
        } catch (IOException e) {
            // not in internal storage, fall back to the assets
        }

        try {
            // This fallback reads a file of the same relative path bundled in the APK assets.
            InputStream yourInput = ctx.getAssets().open(fpath);

            byte[] buffer = new byte[yourInput.available()];

            yourInput.read(buffer);

            yourInput.close();

            return new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Appends to items and values rather than replacing them. A missing file returns silently and
     * leaves earlier state untouched.
     */
    public void loadConfig(Context ctx, String fpath) {
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            String filecontent = this.readFileText(ctx, fpath);
            if (null == filecontent) {
                return;
            }
            // Stored before parsing, so the raw text is kept even when parsing later fails.
            this.rawContent = filecontent;
            xmlPullParser.setInput(new StringReader(filecontent));


            int eventType = xmlPullParser.getEventType();

            while (XmlPullParser.END_DOCUMENT != eventType) {

                if (XmlPullParser.START_TAG != eventType) {
                    eventType = xmlPullParser.next();
                    continue;
                }

                String _tname = xmlPullParser.getName();
                // The parser is advanced before the name checks, so eventType now holds the event
                // right after the start tag, usually its text.
                eventType = xmlPullParser.next();
                // Tags with this name are skipped without reading their text. Their children are
                // still visited by the outer loop as ordinary tags.
                if (HexDecryptUtils.decrypt(new byte[]{}, 141).equals(_tname)) {
                    continue;
                }
                if (!HexDecryptUtils.decrypt(new byte[]{}, 73).equals(_tname)) {
                    // a plain tag with text is stored as a key/value pair
                    if (XmlPullParser.TEXT == eventType) {
                        String value = xmlPullParser.getText();
                        if (null != value) {
                            value = value.trim();
                            this.values.put(_tname, value);
                        }
                    }
                    continue;
                }

                // fields of one item, up to its closing tag
                ConfigItem item = null;
                // This inner loop consumes the item's children until the matching end tag. The
                // outer loop then resumes just after it.
                while (XmlPullParser.END_DOCUMENT != eventType) {

                    if (XmlPullParser.START_TAG == eventType) {
                        String _name = xmlPullParser.getName();

                        eventType = xmlPullParser.next();
                        if (XmlPullParser.TEXT == eventType) {
                            String value = xmlPullParser.getText();
                            if (null != value) {
                                value = value.trim();

                                // The item is created lazily, on the first child that has text. An
                                // item with no text children is never added.
                                if (item == null) {
                                    item = new ConfigItem();
                                }

                                if (HexDecryptUtils.decrypt(new byte[]{}, 114).equals(_name)) {
                                    // A non-numeric id, kind or scale throws here. The outer catch
                                    // then logs it and stops the whole parse, so later items are
                                    // not read.
                                    item.setId(Integer.parseInt(value));

                                }
                                else if (Base64DecryptUtils.decrypt(new byte[]{}, 176).equals(_name)) {
                                    item.setKind(Integer.parseInt(value));

                                } else if (HexDecryptUtils.decrypt(new byte[]{}, 176).equals(_name)) {
                                    item.setName(value);

                                } else if (HexDecryptUtils.decrypt(new byte[]{}, 115).equals(_name)) {
                                    item.setValue(value);

                                } else if (Base64DecryptUtils.decrypt(new byte[]{}, 199).equals(_name)) {
                                    item.setScale(Float.parseFloat(value));

                                }
                            }
                        }
                    } else if (XmlPullParser.END_TAG == eventType) {
                        // Only on this closing tag is the built item appended. Unrecognised child
                        // names are simply ignored.
                        if (Base64DecryptUtils.decrypt(new byte[]{}, 111).equals(xmlPullParser.getName())) {
                            if (null != item) {
                                items.add(item);

                            }
                            break;

                        }
                    }
                    eventType = xmlPullParser.next();
                }
            }

        } catch (Exception e) {
            // Any failure, including number-format errors, is logged and not rethrown. Callers
            // detect it only through missing items or values.
            String _exception_info = e.toString();
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 88), _exception_info);
        }


    }

    public String getRawContent() {
        return this.rawContent;
    }

    /**
     * Linear search over items that returns the first match, so with duplicate ids the earliest
     * parsed item wins. Returns null when no item matches.
     */
    public ConfigItem findItemById(int id) {
        Iterator<ConfigItem> iter = this.items.iterator();
        while (iter.hasNext()) {
            ConfigItem some = iter.next();
            if (null == some) {
                continue;
            }

            if (some.getId() == id) {
                return some;
            }
        }
        return null;
    }

    /**
     * Fields not present in the XML keep their defaults: 0 for id and kind, empty strings for name
     * and value, and 0 for scale.
     */
    public static class ConfigItem {

        public int id;
        public int kind;
        public String name = "";

        public String value = "";
        public float scale = Float.valueOf(0);


        public int getId() {
            return this.id;
        }

        public int getKind() {
            return this.kind;
        }

        public String getName() {
            return this.name;
        }

        public String getValue() {
            return this.value;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }


        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        /**
         * Concatenates every field, scale included, between fixed separator strings. Scale has a
         * setter but no getter, so this is the only way it is read back here.
         */
        public String describe() {
            return HexDecryptUtils.decrypt(new byte[]{}, 171) + this.id
                    + HexDecryptUtils.decrypt(new byte[]{}, 225) + this.kind
                    + HexDecryptUtils.decrypt(new byte[]{}, 177) + this.name
                    + HexDecryptUtils.decrypt(new byte[]{}, 243)
                    + this.value + Base64DecryptUtils.decrypt(new byte[]{}, 115) + this.scale
                    + HexDecryptUtils.decrypt(new byte[]{}, 42);
        }

    }

}
