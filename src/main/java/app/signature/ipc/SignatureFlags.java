/*
 * Two public static boolean switches, both starting false.
 */
package app.signature.ipc;

public class SignatureFlags {
    public static boolean debugEnabled = false;
    public static boolean releaseEnabled;
}
