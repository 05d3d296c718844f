package ad.banner;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class SwitchNotifier {
    public static SwitchNotifier instance;
    public OnSwitchListener listener;
    public SwitchNotifier() {
        Base64DecryptUtils.decrypt(new byte[]{}, 186);
        this.listener = null;
    }

    public static SwitchNotifier getInstance() {
        if (instance == null) {
            instance = new SwitchNotifier();
        }
        return instance;
    }

    public void setListener(OnSwitchListener newListener) {
        listener = newListener;
    }


    public void notifySwitch(boolean switchStatus) {
        listener.onSwitch(switchStatus);
    }

    public interface OnSwitchListener {
        void onSwitch(boolean status);
    }
}
