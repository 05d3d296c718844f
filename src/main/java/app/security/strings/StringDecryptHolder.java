package app.security.strings;

/**
 * The app's default key, used where none is stored. Its value is a hidden string in this code: it reads as "".
 */
public class StringDecryptHolder {

    public static String decryptedString = "";
}
