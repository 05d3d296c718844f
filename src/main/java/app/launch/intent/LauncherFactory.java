package app.launch.intent;

/**
 * Launcher Factory
 * <p>
 * Factory class for creating IntentLauncher instances.
 * <p>
 */
public class LauncherFactory {

    public static IntentLauncher createLauncher() {
        return new ActivityLauncher();
    }
}
