package app.config.model;

/**
 * An order's record in the order store, as OrderPayManager.consumeOrderLocked answers it to the game.
 */
public class ConfigInfo {

    public String name = "";
    public int type;
    public boolean enabled;
    public String value = "";
    public int versionCode;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getValue() {
        return value;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
