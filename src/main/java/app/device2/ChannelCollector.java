package app.device2;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收集 {@link ReflectiveChannelReader} 读得的非空设备 id
 */
public final class ChannelCollector {

    public static List<String> collectChannels(Context context) {
        List<String> ids = new ArrayList<>();
        for (String id : new String[]{ReflectiveChannelReader.getPrimaryChannel(context),
                ReflectiveChannelReader.getSecondaryChannel(context), ReflectiveChannelReader.getTertiaryChannel(context)}) {
            if (!TextUtils.isEmpty(id)) {
                ids.add(id);
            }
        }
        return ids;
    }
}
