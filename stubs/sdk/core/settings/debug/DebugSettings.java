/*
 * Stand-in for the ad SDK's debug settings (sdk.core.settings.debug.DebugSettings): one switch, off unless set.
 */
package sdk.core.settings.debug;

public class DebugSettings {
    private static final DebugSettings INSTANCE = new DebugSettings();

    public boolean debugMode;

    public static DebugSettings getInstance() {
        return INSTANCE;
    }
}
