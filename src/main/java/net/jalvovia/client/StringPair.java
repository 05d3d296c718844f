package net.jalvovia.client;

import android.util.Pair;

import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * A pair of two strings.
 */
public class StringPair extends Pair<String, String> {

    /**
     * Creates a new pair of strings. Null values are rejected.
     *
     * @param first  First element in the pair. Must not be null.
     * @param second Second element in the pair. Must not be null.
     */
    public StringPair(String first, String second) {
        super(first, second);
        if (null == first) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 99));
        }
        if (null == second) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 231));
        }
    }

    public String getFirst() {
        return this.first;
    }

    public String getSecond() {
        return this.second;
    }
}
