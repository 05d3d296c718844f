/*
 * Fans analytics calls out to a list of AnalyticsAdapter plugins and sends some of them on to
 * BehaviorTracker as well. The plugin list is built only in applicationAttachBaseContext. That
 * method reads a config item, parses each entry as XML, takes a class name from each entry and
 * creates an instance of every class that implements AnalyticsAdapter. Any other call made before
 * then reaches no plugin. The plugin list, the initialized flag and trackerState are shared by
 * every method, and none of them is locked.
 */
package com.tortevan.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.DeviceInfo;

import app.analytics3.AnalyticsAdapter;
import app.sdk.behavior.BehaviorTracker;
import app.config.access.ConfigProvider;
import core.singleton.Singleton;
import app.util.LaunchTimeRecorder;
import app.util.MmkvStore;
import app.util.ConfigParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AnalyticsManager extends Singleton {

	/**
	 * Filled only by loadPluginClass. Each forwarding method walks this list in load order, so
	 * while it is empty those methods do nothing.
	 */
	private final List<AnalyticsAdapter> plugins = new ArrayList<AnalyticsAdapter>();

    // -1: 未初始化, 0: 未安装, 1: 已安装
    private int trackerState = -1;

    /**
     * Set by the first call to init. Later calls to init are ignored for the life of this
     * singleton.
     */
    private boolean initialized = false;

	/**
	 * Entries come from ConfigParser.loadEntries for a config item fetched through ConfigProvider.
	 * If the list is null or empty, the method returns before anything is loaded. The class names
	 * are loaded only after the try block, so a parse failure halfway through still loads the
	 * names collected before it.
	 */
	private void loadPlugins(Context context) {
        List<String> pluginClassNames = new ArrayList<String>();
        try {
            List<String> pluginInfos = ConfigParser.loadEntries(context, ConfigProvider.getProvider().getConfigItem(Base64DecryptUtils.decrypt(new byte[]{}, 3)));
            if (pluginInfos == null || pluginInfos.size() == 0) {
                return;
            }

            // 获取插件类名
            for (String pluginInfo : pluginInfos) {
                // getBytes uses the platform default charset to turn the entry into XML input.
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(pluginInfo.getBytes()));
                Element docElement;
                if ((docElement = doc.getDocumentElement()) != null) {
                    // Only the first element with the decrypted tag name is read. If there is no
                    // such element, item(0) gives null and the entry is skipped.
                    Element pl = (Element) docElement.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 0x75)).item(0);
                    // The contains check drops duplicate names, so each class is created at most
                    // once per call.
                    if (pl != null && !pluginClassNames.contains(pl.getTextContent())) {
                        pluginClassNames.add(pl.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        // 开始装载插件
        for(String name : pluginClassNames) {
            loadPluginClass(name, context);
        }
	}

    /**
     * Uses this class's own loader. A class that cannot be found, does not implement
     * AnalyticsAdapter, or has no usable no-argument constructor is left out without any error
     * being raised.
     */
    private void loadPluginClass(String name, Context context) {
        if (name == null) {
            return;
        }

        ClassLoader loader = getClass().getClassLoader();
        try {
            // 获取插件类
            Class<AnalyticsAdapter> pv = AnalyticsAdapter.class;
            Class<?> cls = loader.loadClass(name);
            // 实例化
            if (pv.isAssignableFrom(cls)) {
                AnalyticsAdapter plugin = (AnalyticsAdapter) cls.newInstance();
                plugins.add(plugin);
            }
        } catch (Exception e) {
            // 无法装载的插件直接忽略
        }
    }

	/**
	 * Returns the shared instance kept by Singleton, cast to this type.
	 */
	public static AnalyticsManager getInstance() {
		return (AnalyticsManager) Singleton.getInstance(AnalyticsManager.class);
	}

	/**
	 * Like the other forwarders, it has no try block. An exception from one plugin stops the rest
	 * of the loop and reaches the caller.
	 */
	public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		for (AnalyticsAdapter plugin : plugins) {
			plugin.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public void activityOnCreate(Activity activity) {
		for (AnalyticsAdapter plugin : plugins) {
			plugin.onCreate(activity);
		}
	}

	public void activityOnDestroy(Activity activity) {
		for (AnalyticsAdapter plugin : plugins) {
			plugin.onDestroy(activity);
		}
	}

	public void activityOnPause(Activity activity) {
		for (AnalyticsAdapter plugin : plugins) {
			plugin.onPause(activity);
		}
	}

	public void activityOnResume(Activity activity) {
		for (AnalyticsAdapter plugin : plugins) {
			plugin.onResume(activity);
		}
	}

	/**
	 * Plugins must be loaded before this loop, and every later call depends on this step. The
	 * plugins receive the application, not base.
	 */
	public void applicationAttachBaseContext(Application application, Context base) {
		loadPlugins(application);
		for (AnalyticsAdapter plugin : plugins) {
			plugin.applicationAttachBaseContext(application);
		}
	}

	public void applicationOnCreate(Application application) {
		for (AnalyticsAdapter plugin : plugins) {
			plugin.applicationOnCreate(application);
		}
	}

	/**
	 * The bonus, buy, use and pay overloads reach only the plugins and never BehaviorTracker.
	 */
	public void bonus(double amount, int currencyAmount) {
		for (AnalyticsAdapter plugin : plugins) {
			plugin.bonus(amount, currencyAmount);
		}
	}

	public void bonus(String virtualCurrencyName, int currencyAmount, double medias, int source) {
		for (AnalyticsAdapter plugin : plugins) {
			plugin.bonus(virtualCurrencyName, currencyAmount, medias, source);
		}
	}

	public void buy(String item, int amount, double price) {
		for (AnalyticsAdapter plugin : plugins) {
			plugin.buy(item, amount, price);
		}
	}

	/**
	 * An id that starts with the decrypted prefix is given elapsed-time attributes and sent
	 * through the map overload. Any other id, empty ones included, goes to each plugin and then to
	 * the tracker with no parameters.
	 */
	public void event(Context context, String eventId) {
		if (!TextUtils.isEmpty(eventId) && eventId.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 0x7C))) {
			HashMap<String, String> values = new HashMap<String, String>();
			int seconds = LaunchTimeRecorder.getRecorder().getElapsedSeconds();
			// The time is capped at 40. For example, 55 seconds puts "40" under one key and a
			// fixed value under another. With 12 seconds, "12" is stored under a different key
			// instead.
			if (seconds > 40) {
				String seconds1 = 40 + "";
				values.put(Base64DecryptUtils.decrypt(new byte[]{}, 0xD2), seconds1);
				values.put(Base64DecryptUtils.decrypt(new byte[]{}, 0xFD), HexDecryptUtils.decrypt(new byte[]{}, 0x8B));
			} else {
				values.put(HexDecryptUtils.decrypt(new byte[]{}, 0x72), seconds + "");
			}
			// This line runs in both branches, so the uncapped count, for example "55", is always
			// added.
			String seconds1 = seconds + "";
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 0x28), seconds1);
			event(context, eventId, values);
		} else {
			for (AnalyticsAdapter plugin : plugins) {
				plugin.event(context, eventId);
			}
            sendBehaviorEvent(eventId, null);
		}
	}

	/**
	 * A null value falls back to the single-id overload, so the prefix rule there still applies.
	 */
	public void event(Context context, String eventId, String value) {
		if (value == null) {
			event(context, eventId);
		} else {
			for (AnalyticsAdapter plugin : plugins) {
				plugin.event(context, eventId, value);
			}
            Map<String, String> extParams = new HashMap<String, String>(1);
            // The tracker receives a one-entry map keyed by the event id itself.
            extParams.put(eventId, value);
            sendBehaviorEvent(eventId, (HashMap<String, String>)extParams);
		}
	}

	/**
	 * The caller's map is copied once, and each plugin gets a fresh copy of it. A plugin that
	 * changes its map therefore cannot affect the other plugins or the tracker. A null map throws
	 * inside the HashMap constructor. That error, or one thrown by a plugin, is caught here, and
	 * nothing further is sent.
	 */
	public void event(Context context, String eventId, HashMap<String, String> attributes) {
		try {
			Map<String, String> attributesEx = new HashMap<String, String>(attributes);
			for (AnalyticsAdapter plugin : plugins) {
				HashMap<String, String> attributesEx2 = new HashMap<String, String>(attributesEx);
				plugin.event(context, eventId, attributesEx2);
			}
            sendBehaviorEvent(eventId, new HashMap<String, String>(attributesEx));
		} catch (Throwable exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * The caller's map is passed to every plugin without copying, and the tracker is not called.
	 */
	public void eventValue(Context context, String eventId, HashMap<String, String> attributes, int value) {
		for (AnalyticsAdapter plugin : plugins) {
			plugin.eventValue(context, eventId, attributes, value);
		}
	}

	public void failLevel(String levelId, String score) {
		for (AnalyticsAdapter plugin : plugins) {
			plugin.failLevel(levelId, score);
		}
        // The tracker id is a decrypted prefix joined to levelId, so levelId "3" yields that
        // prefix followed by "3".
        sendBehaviorEvent(HexDecryptUtils.decrypt(new byte[]{}, 0xDB) + levelId, null);
	}

	public void finishLevel(String levelId, String score) {
		for (AnalyticsAdapter plugin : plugins) {
			plugin.finishLevel(levelId, score);
		}
        sendBehaviorEvent(HexDecryptUtils.decrypt(new byte[]{}, 0xBE) + levelId, null);
	}

	/**
	 * The flag is set before any work, so the event calls below cannot start initialization a
	 * second time.
	 */
	public void init(Context context) {
		if (!initialized) { // 防重复
            initialized = true;
            for (AnalyticsAdapter plugin : plugins) {
                plugin.init(context);
            }
            // The stored int defaults to 0. While it is 0, a one-time event fires and 1 is written
            // under a decrypted key.
            int activated = MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 0x2E), 0);
            if (activated == 0) {
                MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 0xB8), 1);
                event(context, HexDecryptUtils.decrypt(new byte[]{}, 0x47));
            }
            // Fires on the first init call in each process, whether or not the one-time event
            // fired.
            event(context, HexDecryptUtils.decrypt(new byte[]{}, 0x89));
        }
    }

	/**
	 * A map passed in by the caller is changed in place: four device values are added, namely
	 * Wi-Fi SSID, music volume, battery status and battery level. That same map is then given to
	 * every plugin. Nothing is sent to BehaviorTracker.
	 */
	public void limitedEvent(Context context, String eventId, HashMap<String, String> attributes) {
		if (null == attributes) {
			attributes = new HashMap<String, String>();
		}
		String wifiSSID = DeviceInfo.getWifiSsid();
		attributes.put(HexDecryptUtils.decrypt(new byte[]{}, 0x37), wifiSSID);
		String musicVolume = DeviceInfo.getMusicVolume() + "";
		attributes.put(HexDecryptUtils.decrypt(new byte[]{}, 0xB0), musicVolume);
		String batteryStatus = DeviceInfo.getBatteryStatus() + "";
		attributes.put(Base64DecryptUtils.decrypt(new byte[]{}, 0xCE), batteryStatus);
		String batteryLevel = DeviceInfo.getBatteryLevel() + "";
		attributes.put(Base64DecryptUtils.decrypt(new byte[]{}, 0x15), batteryLevel);

		for (AnalyticsAdapter plugin : plugins) {
			plugin.event(context, eventId, attributes);
		}
	}

	/**
	 * The page start and end calls reach only the plugins.
	 */
	public void onPageEnd(String pageName) {
		for (AnalyticsAdapter plugin : plugins) {
			plugin.onPageEnd(pageName);
		}
	}

	public void onPageStart(String pageName) {
		for (AnalyticsAdapter plugin : plugins) {
			plugin.onPageStart(pageName);
		}
	}

	public void pay(double cash, double coin, int source) {
		for (AnalyticsAdapter plugin : plugins) {
			plugin.pay(cash, coin, source);
		}
	}

	public void pay(double cash, String item, int amount, double price, int source) {
		for (AnalyticsAdapter plugin : plugins) {
			plugin.pay(cash, item, amount, price, source);
		}
	}

	public void profileSignIn(String id) {
		for (AnalyticsAdapter plugin : plugins) {
			plugin.profileSignIn(id);
		}
	}

	public void profileSignIn(String provider, String id) {
		for (AnalyticsAdapter plugin : plugins) {
			plugin.profileSignIn(provider, id);
		}
	}

	public void profileSignOff() {
		for (AnalyticsAdapter plugin : plugins) {
			plugin.profileSignOff();
		}
	}

	public void setAccountId(String accountId) {
		for (AnalyticsAdapter plugin : plugins) {
			plugin.setAccountId(accountId);
		}
	}

	public void setFirstLaunchEvent(Context context, List<String> events) {
		for (AnalyticsAdapter plugin : plugins) {
			plugin.setFirstLaunchEvent(context, events);
		}
	}

	public void setOpenGLContext(GL10 context) {
		for (AnalyticsAdapter plugin : plugins) {
			plugin.setOpenGLContext(context);
		}
	}

	/**
	 * The level number is added to the decrypted prefix, so level 5 yields that prefix followed by
	 * "5".
	 */
	public void setPlayerLevel(int level) {
		for (AnalyticsAdapter plugin : plugins) {
			plugin.setPlayerLevel(level);
		}
        sendBehaviorEvent(Base64DecryptUtils.decrypt(new byte[]{}, 0x37) + level, null);
	}

	public void startLevel(String levelName) {
		for (AnalyticsAdapter plugin : plugins) {
			plugin.startLevel(levelName);
		}
        sendBehaviorEvent(HexDecryptUtils.decrypt(new byte[]{}, 0x61) + levelName, null);
	}

	/**
	 * The parameters map is passed to each plugin as it is, without a copy.
	 */
	public void trackCommonParameter(Map<String, Object> parameters) {
		for (AnalyticsAdapter plugin : plugins) {
			plugin.trackCommonParameter(parameters);
		}
	}

	public void trackCustomParameter(String customInfoId) {
		for (AnalyticsAdapter plugin : plugins) {
			plugin.trackCustomParameter(customInfoId);
		}
	}

	public void use(String item, int amount, double price) {
		for (AnalyticsAdapter plugin : plugins) {
			plugin.use(item, amount, price);
		}
	}

    /**
     * BehaviorTracker is checked only on the first call. trackerState is set to 0 before the
     * check, so if getInstance throws, even with an Error such as a missing class, the state stays
     * 0. After that, every call skips the tracker and the check is never repeated.
     */
    public void sendBehaviorEvent(String eventId, HashMap<String, String> extParams) {
        if (trackerState == -1) {
            trackerState = 0;
            try {
                BehaviorTracker.getInstance();
                trackerState = 1;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // An exception thrown by keyBehaviorEvent is not caught here; it reaches whichever method
        // called this one.
        if (trackerState == 1) {
            BehaviorTracker.getInstance().keyBehaviorEvent(eventId, extParams);
        }
    }

}
