package app.ad.sdk.internal.core.clickhandler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 链接校验：广告带有校验信息时，由校验方直接打开目标应用的 deeplink；
 * 打开了返回 true，否则返回 false，由调用方自行打开
 */
public class NativeAdLoader {

    private final Context context;

    public NativeAdLoader(Context context) {
        this.context = context;
    }

    public boolean validateLink(String validationInfo, String packageName, String deeplink) {
        if (context == null || TextUtils.isEmpty(validationInfo) || TextUtils.isEmpty(packageName)
                || TextUtils.isEmpty(deeplink)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
            intent.setPackage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
