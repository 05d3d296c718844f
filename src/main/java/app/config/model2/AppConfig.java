package app.config.model2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

public class AppConfig {

    public String name;
    public boolean enabled;
    public boolean active;
    public String title;
    public int maxItems;
    public String url;
    public String path;
    public int sortOrder;
    public int timeout;
    public String summary;

    public AppConfig(final HashMap<String, String> items) {
        if (items != null) {

            this.name = lookupOrDefault(items, HexDecryptUtils.decrypt(new byte[]{},44),"");
            this.title = lookupOrDefault(items, HexDecryptUtils.decrypt(new byte[]{},166),"");
            this.url = lookupOrDefault(items, Base64DecryptUtils.decrypt(new byte[]{},31),"");
            this.path = lookupOrDefault(items, Base64DecryptUtils.decrypt(new byte[]{},209),"");
            this.summary = lookupOrDefault(items, HexDecryptUtils.decrypt(new byte[]{},75),"");

            this.sortOrder = Integer.parseInt(lookupOrDefault(items, HexDecryptUtils.decrypt(new byte[]{},82), HexDecryptUtils.decrypt(new byte[]{},206)));
            this.maxItems =  Integer.parseInt(lookupOrDefault(items, Base64DecryptUtils.decrypt(new byte[]{},198),  Base64DecryptUtils.decrypt(new byte[]{},200)));
            this.timeout =   Integer.parseInt(lookupOrDefault(items, Base64DecryptUtils.decrypt(new byte[]{},213),  Base64DecryptUtils.decrypt(new byte[]{},72)));
        }
    }

    public final String lookupOrDefault(final HashMap<String, String> items, final String name, final String defaultValue) {

        if (items.containsKey(name)) {
            return items.get(name);
        }

        return defaultValue;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean value) {
        this.active = value;
    }

    public void setEnabled(boolean state) {
        this.enabled = state;
    }

    public void setInterval(long interval) {

    }

    public String getTitle() {
        return this.title;
    }

    public int getMaxItems() {
        return this.maxItems;
    }

    public String getUrl() {
        return this.url;
    }

    public String getPath() {
        return this.path;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public String getSummary() {
        return this.summary;
    }

}
