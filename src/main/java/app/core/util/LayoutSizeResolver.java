/*
 * Maps a string image key to layout values. The values are resource ids from
 * ResourceIds.getResourceIdB, doubled pixel sizes from BitmapOptions.dpToPx, screen edge lengths
 * from DeviceInfoUtils, booleans that say whether a key lies outside a known set, and a width and
 * height pair in a fixed 9 to 16 proportion. Every method uses the same two stages. A switch on
 * imageKey.hashCode() picks a candidate branch, and an equals check against a string returned by
 * Base64DecryptUtils or HexDecryptUtils confirms it and stores a small index in the char c. A
 * second switch on c then picks the result. The methods share no state, may be called in any
 * order, and call the decrypt helpers again on every call. Several methods branch on the same sets
 * of hash values, so one key can drive more than one lookup.
 */
package app.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.network.BitmapOptions;
import app.device2.DeviceInfoUtils;

/**
 * All members are static and no fields are kept, so each result depends only on the arguments and
 * on what the helper classes return at that moment.
 */
public class LayoutSizeResolver {

    /**
     * Chooses a resource id for a key. Indices 0, 1 and 2 each get their own id, and indices 3 to
     * 14 share one id. Index 15 and every unmatched key get the default id, while empty or null
     * input takes a separate lookup.
     */
    public static int getDefaultLongEdgeResource(String imageKey) {
        // TextUtils.isEmpty is true for both null and "", so a null key returns here and never
        // reaches hashCode(), which would throw on null.
        if (TextUtils.isEmpty(imageKey)) {
            // The empty-key result comes from its own decrypt call, separate from the default
            // lookup at the end of the method.
            return ResourceIds.getResourceIdB(HexDecryptUtils.decrypt(new byte [] {}, 177));
        }
        // c holds the index of the confirmed key. Because c is a char, 65535 is
        // Character.MAX_VALUE, which no key index uses, so it serves as the no-match value that
        // lands in the default of the second switch.
        char c;
        // Switching on the hash first narrows sixteen candidates to at most one equals call. The
        // hash alone is not enough because different strings can share a hash, so each branch
        // confirms with equals before it sets c.
        switch (imageKey.hashCode()) {
            // If equals fails even though the hash matched, c becomes 65535 and the key is handled
            // exactly like an unknown one, not as an error.
            case -791633793:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 193))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case -791633792:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 92))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case -791633791:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 170))) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            case -791633790:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 221))) {
                    c = 6;
                    break;
                }
                c = 65535;
                break;
            case -791633789:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 179))) {
                    c = 11;
                    break;
                }
                c = 65535;
                break;
            case -791633788:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 155))) {
                    c = 12;
                    break;
                }
                c = 65535;
                break;
            case -791633787:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 169))) {
                    c = 13;
                    break;
                }
                c = 65535;
                break;
            case -791633786:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 75))) {
                    c = 14;
                    break;
                }
                c = 65535;
                break;
            // The second run of eight hash values starts here. Within each run the values are
            // consecutive integers, from -791633793 to -791633786 and from 1733928081 to
            // 1733928088.
            case 1733928081:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 35))) {
                    c = 15;
                    break;
                }
                c = 65535;
                break;
            case 1733928082:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 190))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case 1733928083:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 101))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case 1733928084:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 150))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case 1733928085:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 175))) {
                    c = 7;
                    break;
                }
                c = 65535;
                break;
            case 1733928086:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 61))) {
                    c = 8;
                    break;
                }
                c = 65535;
                break;
            case 1733928087:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 151))) {
                    c = 9;
                    break;
                }
                c = 65535;
                break;
            case 1733928088:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 8))) {
                    c = 10;
                    break;
                }
                c = 65535;
                break;
            // Any hash outside the sixteen listed leaves c at the no-match value.
            default:
                c = 65535;
                break;
        }
        // Indices were not assigned in the order of the hash cases, so the result depends on c
        // rather than on which case matched. For example, the key confirmed under 1733928082 gets
        // c = 0 and the first resource below.
        switch (c) {
            case 0:
                return ResourceIds.getResourceIdB(HexDecryptUtils.decrypt(new byte [] {}, 192));
            case 1:
                return ResourceIds.getResourceIdB(HexDecryptUtils.decrypt(new byte [] {}, 8));
            case 2:
                return ResourceIds.getResourceIdB(HexDecryptUtils.decrypt(new byte [] {}, 241));
            // Twelve indices fall through to one shared id. A key joins this group only by setting
            // c to one of 3 through 14 in its hash case.
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                return ResourceIds.getResourceIdB(Base64DecryptUtils.decrypt(new byte [] {}, 143));
            // Index 15, set for the key under hash 1733928081, has no label in this switch, so
            // that key returns the same id as an unmatched key.
            default:
                return ResourceIds.getResourceIdB(HexDecryptUtils.decrypt(new byte [] {}, 91));
        }
    }

    /**
     * Four hash branches feed two results. Indices 0 and 1, under hashes -791633791 and
     * -791633790, share one resource id. Indices 2 and 3 have no label in the result switch, so
     * they return the default id like unmatched keys.
     */
    public static int getDefaultShortEdgeResource(String imageKey) {
        if (TextUtils.isEmpty(imageKey)) {
            // Empty or null input gets its own lookup, separate from both results below.
            return ResourceIds.getResourceIdB(HexDecryptUtils.decrypt(new byte [] {}, 34));
        }
        // The same no-match convention holds: 65535 means no key was confirmed.
        char c;
        switch (imageKey.hashCode()) {
            case -791633791:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 43))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case -791633790:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 243))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case 1733928083:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 186))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case 1733928084:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 107))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        // Only c = 0 and c = 1 are labelled. For example, a key confirmed under hash 1733928083
        // sets c = 2 and reaches the default return.
        switch (c) {
            case 0:
            case 1:
                return ResourceIds.getResourceIdB(HexDecryptUtils.decrypt(new byte [] {}, 46));
            default:
                return ResourceIds.getResourceIdB(Base64DecryptUtils.decrypt(new byte [] {}, 7));
        }
    }

    /**
     * Tests five consecutive hashes, -336959851 to -336959847, and returns one of four ids. Index
     * 0 has its own id, indices 1 and 2 share one, index 3 has its own, and index 4 and every
     * unmatched key use the default id.
     */
    public static int getDefaultRoundedSize(String imageKey) {
        if (TextUtils.isEmpty(imageKey)) {
            // Empty or null input returns before hashing, through its own lookup.
            return ResourceIds.getResourceIdB(Base64DecryptUtils.decrypt(new byte [] {}, 66));
        }
        char c;
        switch (imageKey.hashCode()) {
            // The first hash case sets c = 4, not 0, so the case order does not follow index
            // order. Reading which result a hash gets requires tracing c into the second switch.
            case -336959851:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 114))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case -336959850:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 28))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case -336959849:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 227))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case -336959848:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 52))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case -336959847:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 227))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        // Index 4 has no label here and falls to the default along with unknown keys.
        switch (c) {
            case 0:
                return ResourceIds.getResourceIdB(Base64DecryptUtils.decrypt(new byte [] {}, 192));
            case 1:
            case 2:
                return ResourceIds.getResourceIdB(HexDecryptUtils.decrypt(new byte [] {}, 134));
            case 3:
                return ResourceIds.getResourceIdB(Base64DecryptUtils.decrypt(new byte [] {}, 149));
            default:
                return ResourceIds.getResourceIdB(HexDecryptUtils.decrypt(new byte [] {}, 146));
        }
    }

    /**
     * Returns a doubled pixel size for eight keys and 0 for empty, null or unmatched keys. The
     * context is used only for the dp conversion, and it is not touched when the key is empty.
     */
    public static int getScaledSizeByKey(Context context, String imageKey) {
        if (TextUtils.isEmpty(imageKey)) {
            return 0;
        }
        char c;
        // Uses the upper four hashes of the negative run and the upper four of the positive run,
        // the same eight values as getScaledSizeAltByKey, resolveDimensionA, resolveDimensionB and
        // computeAspectSize.
        switch (imageKey.hashCode()) {
            case -791633789:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 55))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case -791633788:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 44))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case -791633787:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 1))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case -791633786:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 145))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case 1733928085:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 178))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case 1733928086:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 18))) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            case 1733928087:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 253))) {
                    c = 6;
                    break;
                }
                c = 65535;
                break;
            case 1733928088:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 106))) {
                    c = 7;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        // Indices pair up by consecutive hashes. Hashes -791633789 and -791633788 give 295 dp,
        // -791633787 and -791633786 give 190 dp, 1733928085 and 1733928086 give 60 dp, and
        // 1733928087 and 1733928088 give 12 dp.
        switch (c) {
            case 0:
            case 1:
                // Doubling happens after conversion, so any rounding inside dpToPx is doubled as
                // well. If dpToPx returned 590 for 295 dp, the method would return 1180.
                return BitmapOptions.dpToPx(context, 295) * 2;
            case 2:
            case 3:
                return BitmapOptions.dpToPx(context, 190) * 2;
            case 4:
            case 5:
                return BitmapOptions.dpToPx(context, 60) * 2;
            case 6:
            case 7:
                return BitmapOptions.dpToPx(context, 12) * 2;
            // Unmatched keys, including hash collisions that fail equals, return 0 rather than a
            // default size.
            default:
                return 0;
        }
    }

    /**
     * Same eight hash values and the same pairing as getScaledSizeByKey, but the four pairs map to
     * 10, 60, 177 and 270 dp, again doubled after conversion. Empty, null and unmatched keys
     * return 0.
     */
    public static int getScaledSizeAltByKey(Context context, String imageKey) {
        if (TextUtils.isEmpty(imageKey)) {
            return 0;
        }
        char c;
        switch (imageKey.hashCode()) {
            case -791633789:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 6))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case -791633788:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 47))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case -791633787:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 105))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case -791633786:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 76))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case 1733928085:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 189))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case 1733928086:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 7))) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            case 1733928087:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 44))) {
                    c = 6;
                    break;
                }
                c = 65535;
                break;
            case 1733928088:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 135))) {
                    c = 7;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        switch (c) {
            case 0:
            case 1:
                // For example, if dpToPx yields 30 for 10 dp, the method returns 60.
                return BitmapOptions.dpToPx(context, 10) * 2;
            case 2:
            case 3:
                return BitmapOptions.dpToPx(context, 60) * 2;
            case 4:
            case 5:
                return BitmapOptions.dpToPx(context, 177) * 2;
            case 6:
            case 7:
                // The largest size belongs to the hashes 1733928087 and 1733928088, which get the
                // smallest size, 12 dp, in getScaledSizeByKey.
                return BitmapOptions.dpToPx(context, 270) * 2;
            default:
                return 0;
        }
    }

    /**
     * Returns one of four resource ids for eight keys. Each id is shared by one key from
     * 1733928085 to 1733928088 and one from -791633789 to -791633786. The other eight matched
     * keys, indices 8 to 15, share the default id with unmatched keys, and empty or null input
     * uses its own lookup.
     */
    public static int getCodeValue(String imageKey) {
        if (TextUtils.isEmpty(imageKey)) {
            return ResourceIds.getResourceIdB(Base64DecryptUtils.decrypt(new byte [] {}, 236));
        }
        char c;
        switch (imageKey.hashCode()) {
            // The four lowest hashes of each run get indices 8 to 15, none of which is labelled in
            // the result switch.
            case -791633793:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 130))) {
                    c = 10;
                    break;
                }
                c = 65535;
                break;
            case -791633792:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 182))) {
                    c = 11;
                    break;
                }
                c = 65535;
                break;
            case -791633791:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 16))) {
                    c = 14;
                    break;
                }
                c = 65535;
                break;
            case -791633790:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 127))) {
                    c = 15;
                    break;
                }
                c = 65535;
                break;
            case -791633789:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 200))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case -791633788:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 230))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case -791633787:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 106))) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            case -791633786:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 118))) {
                    c = 7;
                    break;
                }
                c = 65535;
                break;
            case 1733928081:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 243))) {
                    c = 8;
                    break;
                }
                c = 65535;
                break;
            case 1733928082:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 84))) {
                    c = 9;
                    break;
                }
                c = 65535;
                break;
            case 1733928083:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 56))) {
                    c = 12;
                    break;
                }
                c = 65535;
                break;
            case 1733928084:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 180))) {
                    c = 13;
                    break;
                }
                c = 65535;
                break;
            case 1733928085:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 138))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case 1733928086:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 238))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case 1733928087:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 30))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case 1733928088:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 112))) {
                    c = 6;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        // c = 0 comes from hash 1733928085 and c = 1 from -791633789, so those two keys map to the
        // same id. Each following pair steps up by one hash in both runs.
        switch (c) {
            case 0:
            case 1:
                return ResourceIds.getResourceIdB(HexDecryptUtils.decrypt(new byte [] {}, 3));
            case 2:
            case 3:
                return ResourceIds.getResourceIdB(HexDecryptUtils.decrypt(new byte [] {}, 252));
            case 4:
            case 5:
                return ResourceIds.getResourceIdB(HexDecryptUtils.decrypt(new byte [] {}, 251));
            case 6:
            case 7:
                return ResourceIds.getResourceIdB(HexDecryptUtils.decrypt(new byte [] {}, 204));
            // Reached by indices 8 to 15, by unmatched keys and by hash collisions that fail
            // equals.
            default:
                return ResourceIds.getResourceIdB(Base64DecryptUtils.decrypt(new byte [] {}, 168));
        }
    }

    /**
     * Tests six hashes in two runs of three, -158236773 to -158236771 and 543108269 to 543108271.
     * Indices 0 and 1 share one id and index 2 has its own. Indices 3 to 5 join unmatched keys on
     * the default id.
     */
    public static int getSelectedCodeValue(String imageKey) {
        if (TextUtils.isEmpty(imageKey)) {
            // Empty or null input has its own lookup, distinct from the default below.
            return ResourceIds.getResourceIdB(Base64DecryptUtils.decrypt(new byte [] {}, 150));
        }
        char c;
        switch (imageKey.hashCode()) {
            case -158236773:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 97))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case -158236772:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 168))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case -158236771:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 72))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case 543108269:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 36))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case 543108270:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 101))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case 543108271:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 55))) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        switch (c) {
            case 0:
            case 1:
                return ResourceIds.getResourceIdB(HexDecryptUtils.decrypt(new byte [] {}, 110));
            case 2:
                return ResourceIds.getResourceIdB(HexDecryptUtils.decrypt(new byte [] {}, 103));
            // All three keys in the positive run end here with unknown keys.
            default:
                return ResourceIds.getResourceIdB(HexDecryptUtils.decrypt(new byte [] {}, 84));
        }
    }

    /**
     * Returns true only for a non-empty key that matches none of the six keys tested here, which
     * sit under the same six hash values as getSelectedCodeValue. Empty or null input returns
     * false, so a false result alone does not show that a key is known.
     */
    public static boolean isUnrecognizedKeyA(String imageKey) {
        if (TextUtils.isEmpty(imageKey)) {
            return false;
        }
        char c;
        switch (imageKey.hashCode()) {
            case -158236773:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 172))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case -158236772:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 26))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case -158236771:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 62))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case 543108269:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 213))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case 543108270:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 239))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case 543108271:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 105))) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        // Every matched index gives false; only the 65535 no-match value reaches true.
        switch (c) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                return false;
            default:
                return true;
        }
    }

    /**
     * Same test over the five hash values used by getDefaultRoundedSize. A non-empty key outside
     * those five gives true, while empty, null or matched keys give false.
     */
    public static boolean isUnrecognizedKeyB(String imageKey) {
        if (TextUtils.isEmpty(imageKey)) {
            return false;
        }
        char c;
        switch (imageKey.hashCode()) {
            case -336959851:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 40))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case -336959850:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 225))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case -336959849:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 78))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case -336959848:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 228))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case -336959847:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 73))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        switch (c) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return false;
            default:
                return true;
        }
    }

    /**
     * Same test over the sixteen hash values used by getDefaultLongEdgeResource and getCodeValue,
     * with empty or null input again returning false.
     */
    public static boolean isUnrecognizedKeyC(String imageKey) {
        if (TextUtils.isEmpty(imageKey)) {
            return false;
        }
        char c;
        switch (imageKey.hashCode()) {
            case -791633793:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 3))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case -791633792:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 225))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case -791633791:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 245))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case -791633790:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 87))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case -791633789:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 197))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case -791633788:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 174))) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            case -791633787:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 97))) {
                    c = 6;
                    break;
                }
                c = 65535;
                break;
            case -791633786:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 75))) {
                    c = 7;
                    break;
                }
                c = 65535;
                break;
            // The upper eight hash values are checked in a nested switch inside the default. The
            // two sets of hash values do not overlap, so the result is the same as one flat
            // switch, and any hash outside both sets still ends at 65535.
            default:
                switch (imageKey.hashCode()) {
                    case 1733928081:
                        if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 13))) {
                            // '\b' is char 8. The escapes that follow stand for 9, 10, 12 and 13,
                            // so the indices here run from 8 to 15 like the plain numbers
                            // elsewhere.
                            c = '\b';
                            break;
                        }
                        c = 65535;
                        break;
                    case 1733928082:
                        if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 225))) {
                            c = '\t';
                            break;
                        }
                        c = 65535;
                        break;
                    case 1733928083:
                        if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 58))) {
                            c = '\n';
                            break;
                        }
                        c = 65535;
                        break;
                    case 1733928084:
                        if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 95))) {
                            c = 11;
                            break;
                        }
                        c = 65535;
                        break;
                    case 1733928085:
                        if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 127))) {
                            c = '\f';
                            break;
                        }
                        c = 65535;
                        break;
                    case 1733928086:
                        if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 91))) {
                            c = '\r';
                            break;
                        }
                        c = 65535;
                        break;
                    case 1733928087:
                        if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 65))) {
                            c = 14;
                            break;
                        }
                        c = 65535;
                        break;
                    case 1733928088:
                        if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 162))) {
                            c = 15;
                            break;
                        }
                        c = 65535;
                        break;
                    default:
                        c = 65535;
                        break;
                }
        }
        // All sixteen indices return false; only 65535 returns true.
        switch (c) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return false;
            default:
                return true;
        }
    }

    /**
     * Returns DeviceInfoUtils.getMinScreenPixels for the keys under hashes 1733928085 to
     * 1733928088. Keys under -791633789 to -791633786, and every other key, get
     * getMaxScreenPixels. There is no isEmpty check: an empty key has hash 0, matches nothing and
     * gets the max value, while a null key throws NullPointerException at hashCode().
     */
    public static int resolveDimensionA(Context context, String imageKey) {
        char c;
        switch (imageKey.hashCode()) {
            case -791633789:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 21))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case -791633788:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 65))) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            case -791633787:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 143))) {
                    c = 6;
                    break;
                }
                c = 65535;
                break;
            case -791633786:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 142))) {
                    c = 7;
                    break;
                }
                c = 65535;
                break;
            case 1733928085:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 119))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case 1733928086:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 15))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case 1733928087:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 93))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case 1733928088:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 144))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        // Indices 0 to 3 are the positive-run keys, even though their hash cases come after the
        // negative ones.
        switch (c) {
            case 0:
            case 1:
            case 2:
            case 3:
                return DeviceInfoUtils.getMinScreenPixels(context);
            default:
                // Also reached by the four negative-run keys, indices 4 to 7, which have no labels
                // of their own.
                return DeviceInfoUtils.getMaxScreenPixels(context);
        }
    }

    /**
     * Uses the same hash values as resolveDimensionA with the results swapped. Keys under
     * 1733928085 to 1733928088 get max, and all others get min. An empty key therefore gets min
     * here but max from resolveDimensionA. A null key throws at hashCode() just as it does there.
     */
    public static int resolveDimensionB(Context context, String imageKey) {
        char c;
        switch (imageKey.hashCode()) {
            case -791633789:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 123))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case -791633788:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 1))) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            case -791633787:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 148))) {
                    c = 6;
                    break;
                }
                c = 65535;
                break;
            case -791633786:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 247))) {
                    c = 7;
                    break;
                }
                c = 65535;
                break;
            case 1733928085:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 24))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case 1733928086:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 167))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case 1733928087:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 14))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case 1733928088:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 226))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        switch (c) {
            case 0:
            case 1:
            case 2:
            case 3:
                // The positive-run keys take the larger screen edge here and the smaller one in
                // resolveDimensionA.
                return DeviceInfoUtils.getMaxScreenPixels(context);
            default:
                return DeviceInfoUtils.getMinScreenPixels(context);
        }
    }

    // Returns {width, height} in a 16:9 ratio, clamping the driving edge to a minimum size.
    public static int[] computeAspectSize(String imageKey, int width, int height) {
        // c follows the same no-match convention. imageKey must be non-null, since hashCode() is
        // called without an isEmpty check, and an empty key takes the default sizing rule.
        char c;
        switch (imageKey.hashCode()) {
            case -791633789:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 168))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case -791633788:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 233))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case -791633787:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 84))) {
                    c = 6;
                    break;
                }
                c = 65535;
                break;
            case -791633786:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 188))) {
                    c = 7;
                    break;
                }
                c = 65535;
                break;
            case 1733928085:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 192))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case 1733928086:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 53))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case 1733928087:
                if (imageKey.equals(Base64DecryptUtils.decrypt(new byte [] {}, 201))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case 1733928088:
                if (imageKey.equals(HexDecryptUtils.decrypt(new byte [] {}, 69))) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        // Three sizing rules apply. Indices 0 to 3 derive the height from the width. Indices 4 and
        // 5 derive the width from a height of at least 650. All other keys derive the width from a
        // height of at least 1000.
        switch (c) {
            case 0:
            case 1:
            case 2:
            case 3:
                // A width below 650 is raised to 650 before the height is derived. For example,
                // width 400 becomes 650 and height becomes 650 * 9 / 16 = 5850 / 16 = 365, because
                // integer division drops the .625. The incoming height is ignored on this path.
                if (width < 650) {
                    width = 650;
                }
                // Multiplying before dividing keeps the most precision. width * 9 overflows int
                // only for widths above Integer.MAX_VALUE / 9, about 238 million.
                height = width * 9 / 16;
                break;
            case 4:
            case 5:
                // For indices 4 and 5, a height below 650 is raised first. The width is then
                // height * 9 / 16, so height 800 gives width 450, and the incoming width is
                // discarded.
                if (height < 650) {
                    height = 650;
                }
                // Here the width is the shorter edge, nine sixteenths of the height, the opposite
                // orientation to the width-driven case above.
                width = height * 9 / 16;
                break;
            default:
                // Covers index 6, index 7, unmatched keys and empty keys. The height floor is
                // 1000, so a smaller height gives 1000 * 9 / 16 = 9000 / 16 = 562 after truncating
                // .5, and height 1600 gives width 900.
                if (height < 1000) {
                    height = 1000;
                }
                width = height * 9 / 16;
                break;
        }
        // A new array is built on every call, width first and then height, so the caller can
        // change it without affecting later results.
        return new int[]{width, height};
    }

}
