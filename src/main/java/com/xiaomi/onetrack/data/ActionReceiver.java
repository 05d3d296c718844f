/*
 * Receives broadcasts, drops any whose action matches neither of two expected action strings, and
 * logs one of two messages depending on which action arrived; it only writes to the log and
 * changes no state.
 */
package com.xiaomi.onetrack.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger;

public final class ActionReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!action.equals(HexDecryptUtils.decrypt(new byte[]{}, 14)) && !action.equals(HexDecryptUtils.decrypt(new byte[]{}, 62))) {
            return;
        }
        // The message is picked by comparing the action once more; any other action gets the
        // second message.
        String message = action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 164)) ? HexDecryptUtils.decrypt(new byte[]{}, 149) : HexDecryptUtils.decrypt(new byte[]{}, 22);
        Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 122), message);
    }
}
