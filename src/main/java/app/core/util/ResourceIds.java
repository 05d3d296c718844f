package app.core.util;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ResourceIds {
    public static int getIdOfHexType202(String name) {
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
        Context context = AppContextHolder.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getIdOfBase64Type195(String name) {
        return getResourceId(Base64DecryptUtils.decrypt(new byte[]{}, 195), name);
    }
}
