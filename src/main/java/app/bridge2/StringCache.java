/*
 * Key-to-string store with a two-step edit: startEdit opens it, and finishEdit closes it with a
 * success flag.
 */
package app.bridge2;

public interface StringCache {

    String startEdit(String key);

    boolean finishEdit(String key, boolean success);

    String get(String key);

}
