/*
 * A version-string key whose constructor rejects any string failing isValidVersion; equality,
 * hashing and toString all go through the stored value, so keys holding the same string are equal.
 */
package app.key.provider;

public class VersionKey extends UniqueKey {

    public String value;

    public VersionKey(String value) {
        if (!isValidVersion(value)) {
            throw new IllegalArgumentException("string " + value + "");
        }
        this.value = value;
    }

    /**
     * Accepts a first digit 0-2, a dot, then dot-separated non-empty digit groups, scanned right
     * to left: "1.2.3" passes, while "1.2." and "1..2" fail on an empty group; a null argument
     * throws from length().
     */
    public static boolean isValidVersion(String version) {
        if (version.length() < 3) {
            return false;
        } else if (version.charAt(1) != '.') {
            return false;
        }

        char able = version.charAt(0);
        if (able < '0' || able > '2') {
            return false;
        }

        boolean matchesCheckBitAtMethod = false;
        int i = version.length() - 1;
        while (i >= 2) {
            char charAt = version.charAt(i);
            if (('0' <= charAt && charAt <= '9')) {
                matchesCheckBitAtMethod = true;
            } else if (charAt == '.') {
                if (!matchesCheckBitAtMethod) {
                    return false;
                }
                matchesCheckBitAtMethod = false;
            } else {
                return false;
            }
            i--;
        }

        return matchesCheckBitAtMethod;
    }

    public String getValue() {
        return value;
    }


    @Override
    public boolean matchesKey(KeyProvider other) {
        if (!(other instanceof VersionKey)) {
            return false;
        }
        return value.equals(((VersionKey) other).value);
    }

    /**
     * Hashes the same string matchesKey compares, keeping hashCode consistent with equals.
     */
    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return this.getValue();
    }

}
