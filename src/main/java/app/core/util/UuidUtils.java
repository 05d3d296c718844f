/*
 * Produces a random identifier by hashing a fresh UUID string with HashHexUtils.
 */
package app.core.util;

import java.util.UUID;

public final class UuidUtils {

    public static String generate() {
        String uuid = UUID.randomUUID().toString();
        return HashHexUtils.hashString(uuid);
    }

}
