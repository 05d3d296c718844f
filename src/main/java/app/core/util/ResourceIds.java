/*
 * Resolves Android resource ids by name at runtime through Resources.getIdentifier, using the
 * context from SdkContext and its package name. Every public method funnels into getResourceId,
 * with either a literal resource type or a type string from the decrypt utilities. Several methods
 * are aliases of others.
 */
package app.core.util;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ResourceIds {
    public static int getIdOfHexType202(String name) {
        // The resource type here comes from HexDecryptUtils rather than a literal, and the other
        // numbered wrappers do the same with other inputs.
        return getResourceId(HexDecryptUtils.decrypt(new byte[]{}, 202), name);
    }

    public static int getIdOfBase64Type64(String name) {
        return getResourceId(Base64DecryptUtils.decrypt(new byte[]{}, 64), name);
    }

    public static int getIdOfBase64Type137(String name) {
        return getResourceId(Base64DecryptUtils.decrypt(new byte[]{}, 137), name);
    }

    public static int getIdOfBase64Type92(String name) {
        return getResourceId(Base64DecryptUtils.decrypt(new byte[]{}, 92), name);
    }

    public static int getIdOfHexType137(String name) {
        return getResourceId(HexDecryptUtils.decrypt(new byte[]{}, 137), name);
    }

    public static int getResourceId(String type, String name) {
        Context context = SdkContext.getContext();
        // getIdentifier returns 0 when no resource of that name and type exists, so callers must
        // treat 0 as not found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getIdOfBase64Type195(String name) {
        return getResourceId(Base64DecryptUtils.decrypt(new byte[]{}, 195), name);
    }

    public static int getLayoutId(String name) {
        return getResourceId("layout", name);
    }

    /**
     * Alias of getLayoutId, just as getViewId and getResourceIdE are aliases of getId.
     */
    public static int getResourceIdB(String name) {
        return getLayoutId(name);
    }

    public static int getId(String name) {
        return getResourceId("id", name);
    }

    public static int getViewId(String name) {
        return getId(name);
    }

    public static int getResourceIdE(String name) {
        return getId(name);
    }

    public static int getDrawableId(String name) {
        return getResourceId("drawable", name);
    }

    public static int getAnimId(String name) {
        return getResourceId("anim", name);
    }

    public static int getResourceIdD(String name) {
        return getResourceId("style", name);
    }
}
