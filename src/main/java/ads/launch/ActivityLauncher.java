package ads.launch;

public class ActivityLauncher {
    // set once the debug panel's password has been given
    public static boolean enabled = false;
}
