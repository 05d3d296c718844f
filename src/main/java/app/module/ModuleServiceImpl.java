package app.module;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.registry.markers.Callback;
import app.registry.types.BridgeListener;

@ServiceImpl
public class ModuleServiceImpl implements BridgeListener {

    @Override
    public void onAppCreated(Application instance) {
    }

    @Override
    public void onAttachContext(Context context) {
        ModuleManager moduleManager = ModuleManager.get2();
        moduleManager.init();
    }

    @Override
    public void setSink(Callback callback) {
        ModuleManager manager = ModuleManager.get2();
        manager.setCallback(new ModuleManager.OnFinishedListener() {
            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.execute();
                }
            }
        });
    }
}
