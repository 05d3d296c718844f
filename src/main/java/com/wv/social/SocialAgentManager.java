/*
 * Keeps one shared registry of social platform agents and routes requests to them by integer agent
 * type. init, run from activityOnCreate, reads plugin entries from configuration, loads each named
 * class that implements SocialAgent, and registers it once its initialize callback fires; it then
 * reads the default agent type from an asset. The activity lifecycle methods forward to every
 * registered agent. Login, share, invite, logout and similar requests are queued through
 * HandlerUtils.post2 and resolve the agent with getAgent when they run. A wxAppid slot lets
 * callers register callbacks that fire once setWxAppid supplies it.
 */
package com.wv.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.social.agent.SocialAgent;

import app.bridge.RequestCallback;
import app.bridge.RequestData;
import app.registry.types.StringCallback;
import app.util.HandlerUtils;
import app.util.LogUtils;
import app.util.ConfigParser;
import app.sdk.init.SdkManager;
import app.config.access.ConfigProvider;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SocialAgentManager {
	private static final String TAG = "SocialAgentManager";
	private static SocialAgentManager instance = null;
	/**
	 * Class names collected by loadPluginConfig, one per plugin entry, and consumed by init. It is
	 * static, so it is cleared at the start of each load.
	 */
	private static final List<String> configXmls = new ArrayList<String>() {
			};

	/**
	 * Filled only from inside each agent's initialize callback, so an agent becomes reachable
	 * through getAgent only after it reports that it is initialized.
	 */
	private List<SocialAgent> agents = new ArrayList<SocialAgent>();
	/**
	 * Guards init so configuration is read and agents are loaded at most once, even though
	 * activityOnCreate calls init on every activity creation.
	 */
	private boolean inited = false;

	/**
	 * Stays 0 until init runs. init then sets it to 1, or to 2, 3 or 4 from the asset, and
	 * getDefaultAgent looks it up.
	 */
	private int defaultAgentType = 0;

	/**
	 * Volatile so a value set by setWxAppid is seen by registerWxConfigCallback on another thread.
	 */
	private volatile String wxAppid;
	
	/**
	 * Callbacks waiting for wxAppid. The list is created lazily on the first
	 * registerWxConfigCallback, so notifyWxConfigCallbacks must tolerate null.
	 */
	private CopyOnWriteArrayList<StringCallback> wxConfigCallbacks;

	/**
	 * Static accessor used by the initialize callback in loadAgent to reach the list; it returns
	 * the live list itself.
	 */
	public static List<SocialAgent> getAgents(SocialAgentManager manager) {
		return manager.agents;
	}

	/**
	 * Delivers wxAppid to each waiting callback and removes it, so a callback fires at most once
	 * per registration. With no list, or an empty one, it only logs.
	 */
	private void notifyWxConfigCallbacks() {
		synchronized (SocialAgentManager.class) {
			if (null == wxConfigCallbacks || wxConfigCallbacks.size() == 0) {
				LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[] {}, 54), HexDecryptUtils.decrypt(new byte[] {}, 220));
				
				return;
			}
			
			// CopyOnWriteArrayList iterates over a snapshot, so removing the current callback
			// inside the loop does not disturb the iteration.
			for (StringCallback callback : wxConfigCallbacks) {
				callback.onResult(wxAppid);
				wxConfigCallbacks.remove(callback);
			}
		}
	}
	
	/**
	 * Calls back at once when wxAppid is already non-empty; otherwise the callback is queued until
	 * setWxAppid. A null callback is ignored, but the list is still created first.
	 */
	public void registerWxConfigCallback(StringCallback callback) {
		if (null == wxConfigCallbacks) {
			wxConfigCallbacks = new CopyOnWriteArrayList<StringCallback>();
		}

		if (null == callback) {
			return;
		}
		
		if (!TextUtils.isEmpty(wxAppid)) {
			callback.onResult(wxAppid);
		} else {
			wxConfigCallbacks.add(callback);
		}
	}

	/**
	 * Rebuilds configXmls. A config item names the plugin source, ConfigParser loads its entries,
	 * and each entry is parsed as an XML document whose first matching element's text is kept. A
	 * null context leaves configXmls untouched.
	 */
	private void loadPluginConfig(Context context) {
		LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[] {}, 133), Base64DecryptUtils.decrypt(new byte[] {}, 155));
		if (context == null) {
			return;
		}

		// Cleared before parsing so a repeated load keeps nothing from an earlier run; on a parse
		// failure, the entries read so far remain.
		configXmls.clear();
		
		
		DocumentBuilder dBuilder = null;
		
		try {
			String name = ConfigProvider.getProvider().getConfigItem(HexDecryptUtils.decrypt(new byte[] {}, 98));
			
			LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[] {}, 164), HexDecryptUtils.decrypt(new byte[] {}, 177) + name);
			
			List<String> plugins = ConfigParser.loadEntries(context, name);
			LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[] {}, 228), HexDecryptUtils.decrypt(new byte[] {}, 123) + plugins);
			if (plugins != null && plugins.size() != 0) {
				// A fresh DocumentBuilder is built per entry. An IOException, a parser
				// configuration error or a SAXException on any entry ends the whole loop, so later
				// entries are skipped.
				for (String str : plugins) {
					dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					InputStream is = new ByteArrayInputStream(str.getBytes());
					Document document = dBuilder.parse(is);
					Element e = document.getDocumentElement();
					if (e != null) {
						LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[] {}, 64), Base64DecryptUtils.decrypt(new byte[] {}, 43));
						Element e2 = (Element) e.getElementsByTagName(HexDecryptUtils.decrypt(new byte[] {}, 153)).item(0);
						// Entries without the element are skipped silently.
						if (e2 != null) {
							configXmls.add(e2.getTextContent());
							LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[] {}, 103), HexDecryptUtils.decrypt(new byte[] {}, 119) + e2.getTextContent());
						}
					}
				}
				
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} finally {
			LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[] {}, 93), Base64DecryptUtils.decrypt(new byte[] {}, 163));
		}
	}

	/**
	 * Loads className with this class's loader and, when the class implements SocialAgent, creates
	 * it through its no-argument constructor and starts its initialization. A class that fails to
	 * load, does not implement SocialAgent, or throws during construction or initialize is
	 * dropped; only the earlier trace log remains.
	 */
	private void loadAgent(final String className) {
		final Class<?> pluginClass = SocialAgent.class;
		LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[] {}, 29), HexDecryptUtils.decrypt(new byte[] {}, 205) + className);
		if (className == null) {
			return;
		}
		ClassLoader collectClassLoader = this.getClass().getClassLoader();
		try {
			Class<?> clazz = collectClassLoader.loadClass(className);
			if (pluginClass.isAssignableFrom(clazz)) {
				final SocialAgent agent = (SocialAgent) clazz.newInstance();
				LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[] {}, 222), Base64DecryptUtils.decrypt(new byte[] {}, 169));
				// The agent is added to agents only when it runs this Runnable, so an agent that
				// never calls it stays out of the registry. The addition may also happen after
				// init has returned.
				agent.initialize(SdkManager.getManager().getContext(), new Runnable() {
					
					@Override
					public void run() {
						LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[] {}, 214), HexDecryptUtils.decrypt(new byte[] {}, 240) + className);
						getAgents(SocialAgentManager.this).add(agent);
					}
				});
			}
		} catch (Exception e1) {
			// 无法加载的插件类直接忽略
		}
	}

	/**
	 * Lazily creates the single shared instance on the first call.
	 */
	public static SocialAgentManager getInstance() {
		if (instance == null) {
			instance = new SocialAgentManager();
		}
		return instance;
	}

	/**
	 * Forwards to each registered agent in the order their initialize callbacks ran; every
	 * activity callback below follows the same pattern.
	 */
	public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		for (SocialAgent agent : agents) {
			agent.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
		for (SocialAgent agent : agents) {
			agent.onConfigurationChanged(activity, newConfig);
		}
	}

	/**
	 * Runs init before forwarding, so the first activity creation loads the agents. An agent whose
	 * initialize reports later misses this onCreate.
	 */
	public void activityOnCreate(Activity activity) {
		init();
		for (SocialAgent agent : agents) {
			agent.onCreate(activity);
		}
	}

	public void activityOnDestroy(Activity activity) {
		for (SocialAgent agent : agents) {
			agent.onDestroy(activity);
		}
	}

	public void activityOnNewIntent(Activity activity, Intent intent) {
		for (SocialAgent agent : agents) {
			agent.onNewIntent(activity, intent);
		}
	}

	public void activityOnPause(Activity activity) {
		for (SocialAgent agent : agents) {
			agent.onPause(activity);
		}
	}

	public void activityOnRestart(Activity activity) {
		for (SocialAgent agent : agents) {
			agent.onRestart(activity);
		}
	}

	public void activityOnResume(Activity activity) {
		for (SocialAgent agent : agents) {
			agent.onResume(activity);
		}
	}

	public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
		for (SocialAgent agent : agents) {
			agent.onSaveInstanceState(activity, outState);
		}
	}

	public void activityOnStop(Activity activity) {
		for (SocialAgent agent : agents) {
			agent.onStop(activity);
		}
	}

	public void activityonStart(Activity activity) {
		for (SocialAgent agent : agents) {
			agent.onStart(activity);
		}
	}

	/**
	 * Linear scan that returns the first agent whose type matches, or null when none is
	 * registered. The callers in this class check for null before use.
	 */
	public SocialAgent getAgent(int agentType) {
		for (SocialAgent agent : agents) {
			if (agent.getAgentType() == agentType) {
				return agent;
			}
		}
		return null;
	}

	/**
	 * Returns null before init has run, when no agents exist yet, or when no agent of the
	 * configured type was loaded.
	 */
	public SocialAgent getDefaultAgent() {
		return getAgent(defaultAgentType);
	}

	/**
	 * 通过data中指定的代理进行分享
	 */
	public void share(final HashMap<String, String> data) {

		// The lookup runs later through HandlerUtils.post2, so share returns at once. A null map,
		// a missing entry or an unknown agent type ends the task quietly.
		HandlerUtils.post2(new Runnable() {
			@Override
			public void run() {
				if (data == null) {
					return;
				}
				if (data.get(Base64DecryptUtils.decrypt(new byte[] {}, 239)) == null) {
					return;
				}

				// Integer.parseInt throws NumberFormatException on non-numeric text, and nothing
				// here catches it.
				SocialAgent agent = getInstance().getAgent(Integer.parseInt(data.get(HexDecryptUtils.decrypt(new byte[] {}, 255))));
				if (agent == null) {
					return;
				}

				// The share reply is only logged, with its fields and URL; nothing is reported
				// back to the caller of share.
				agent.share(data, new RequestCallback() {

					@Override
					public void onResult(RequestData result) {
						if (result != null) {
							HashMap<String, String> map = new HashMap<>();
							result.fillMap(map);
							LogUtils.logTrace(TAG, "share result " + map + ", url " + result.getUrl());
						}
					}
				});
			}
		});
	}

	/**
	 * 通过data中指定的代理发送邀请
	 */
	public void invite(final HashMap<String, String> data) {
		// Uses the same queued lookup as share. The reply callback ignores the result, so the
		// caller never learns the outcome.
		HandlerUtils.post2(new Runnable() {
			@Override
			public void run() {
				if (data == null) {
					return;
				}

				if (data.get(HexDecryptUtils.decrypt(new byte[] {}, 182)) == null) {
					return;
				}
				SocialAgent agent = getInstance().getAgent(Integer.parseInt(data.get(Base64DecryptUtils.decrypt(new byte[] {}, 245))));
				if (agent == null) {
					return;
				}
				agent.invite(data, new RequestCallback() {

					@Override
					public void onResult(RequestData result) {
					}
				});
			}
		});
	}

	/**
	 * 查询data中指定的代理是否可以邀请
	 */
	public Boolean inviteEnable(HashMap<String, String> data) {
		// Runs synchronously, unlike invite. It answers false for a null map, a missing entry or
		// an unknown agent; a non-numeric type makes parseInt throw.
		if (data == null) {
			return false;
		}

		if (data.get(Base64DecryptUtils.decrypt(new byte[] {}, 127)) == null) {
			return false;
		}

		SocialAgent agent = getInstance().getAgent(Integer.parseInt(data.get(HexDecryptUtils.decrypt(new byte[] {}, 254))));
		if (agent == null) {
			return false;
		}

		return agent.inviteEnable();
	}
	
	/**
	 * 启动小程序
	 */
	public void launchMiniProgram(int agentType, String userName, String path) {
		// Does nothing when the agent type is unknown.
		SocialAgent agent = getInstance().getAgent(agentType);
		if (agent != null) {
			agent.launchMiniProgram(userName, path);
		}
	}
	
	/**
	 * Copies the agent's user info into a new map. It returns null when the agent is missing or
	 * has no info.
	 */
	public HashMap<String, String> getUserInfo(int agentType) {
		SocialAgent agent = getInstance().getAgent(agentType);
		if (agent != null) {
			RequestData result = agent.getUserInfo();
			if (result != null) {
				HashMap<String, String> map = new HashMap<>();
				result.fillMap(map);
				return map;
			}
		}

		return null;
	}

	public void setUserInfo(int agentType, HashMap<String, String> data) {
		SocialAgent agent = getInstance().getAgent(agentType);
		if (agent != null) {
			agent.setUserInfo(data);
		}
	}

	/**
	 * Queued. When no agent of this type is registered, the callback is still answered, with null,
	 * so callers must handle a null result.
	 */
	public void login(final int agentType, final RequestCallback callback) {
		HandlerUtils.post2(new Runnable() {
			@Override
			public void run() {
				SocialAgent agent = getInstance().getAgent(agentType);
				if (agent != null) {
					agent.login(callback);
				} else {
					callback.onResult(null);
				}
			}
		});
	}

	/**
	 * Same queued pattern as login: a missing agent answers the callback with null.
	 */
	public void updateUserInfo(final int agentType, final RequestCallback callback) {
		HandlerUtils.post2(new Runnable() {
			@Override
			public void run() {
				SocialAgent agent = getInstance().getAgent(agentType);
				if (agent != null) {
					agent.updateUserInfo(callback);
				} else {
					callback.onResult(null);
				}
			}
		});
	}

	/**
	 * The result goes out as an EventBus event from UserInfoUpdateTask's callbacks, not to a
	 * caller-supplied callback.
	 */
	public void updateUserInfo(int agentType, int updateType) {
		HandlerUtils.post2(new UserInfoUpdateTask(this, agentType, updateType));
	}

	/**
	 * Works like getUserInfo: it returns a fresh map of the agent's login result, or null when the
	 * agent or its result is missing.
	 */
	public HashMap<String, String> getLoginResult(int agentType) {
		SocialAgent agent = getInstance().getAgent(agentType);
		if (agent != null) {
			RequestData result = agent.getLoginResult();
			if (result != null) {
				HashMap<String, String> map = new HashMap<>();
				result.fillMap(map);
				return map;
			}
		}

		return null;
	}

	/**
	 * The reply is only logged together with what2do; nothing is returned to the caller.
	 */
	public void askPeopleForSomething(int what2do, String[] roleObjects, String title, String detail, int agentType) {
		SocialAgent agent = getInstance().getAgent(agentType);
		if (agent != null) {
			agent.askPeopleForSomething(what2do, roleObjects, title, detail, new RequestCallback() {

				@Override
				public void onResult(RequestData result) {
					HashMap<String, String> map = new HashMap<>();
					result.fillMap(map);
					LogUtils.logTrace(TAG, "ask result " + what2do + " " + map);
				}
			});
		}

	}

	/**
	 * Synchronized on the instance and guarded by inited, so only the first call loads plugins and
	 * reads the default type. inited is set before loading, so a failed load is not retried on
	 * later calls.
	 */
	public void init() {
		synchronized (this) {
			if (!inited) {
				inited = true;
				loadPluginConfig(SdkManager.getManager().getContext());

				// Each entry from configXmls is treated as a fully qualified class name.
				for (String xml : configXmls) {
					loadAgent(xml);
				}

				defaultAgentType = 1; // 读取配置文件前先给一个默认值

				try {
					// The first element with the given tag under the asset's root holds the type
					// text. Compared ignoring case with four fixed values, it maps to types 1 to
					// 4; any other text keeps 1. Example: text equal to the third value gives 3.
					InputStream is = SdkManager.getManager().getContext().getAssets().open(Base64DecryptUtils.decrypt(new byte[] {}, 97));
					DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					Document document = dBuilder.parse(is);
					Element e = document.getDocumentElement();
					if (e != null) {
						Element e2 = (Element) e.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[] {}, 141)).item(0);

						if (e2 != null) {
							String type = e2.getTextContent();
							if (type.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[] {}, 207))) {
								defaultAgentType = 1;
							} else if (type.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[] {}, 133))) {
								defaultAgentType = 2;
							} else if (type.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[] {}, 155))) {
								defaultAgentType = 3;
							} else if (type.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[] {}, 253))) {
								defaultAgentType = 4;
							}
						}
					}
				} catch (Exception e) {
					// 配置读取失败时保留默认值
				}
			}
		}
	}

	/**
	 * Queued; an unknown agent type does nothing.
	 */
	public void logout(final int agentType) {
		HandlerUtils.post2(new Runnable() {
			@Override
			public void run() {
				SocialAgent agent = getInstance().getAgent(agentType);
				if (agent != null) {
					agent.logout();
				}
			}
		});
	}

	/**
	 * Event-based variant: LoginCallback posts the result to EventBus instead of returning it to a
	 * callback.
	 */
	public void login(int agentType) {
		HandlerUtils.post2(new LoginTask(this, agentType));
	}

	/**
	 * Event-based variant with a login type; the result is posted by LoginWithTypeCallback.
	 */
	public void login(int agentType, int loginType) {
		HandlerUtils.post2(new LoginWithTypeTask(this, agentType, loginType));
	}

	/**
	 * 设置微信Appid，并通知等待中的回调
	 */
	public void setWxAppid(String appid) {
		// Set before notifying so queued callbacks receive the new value. A null or empty appid
		// still drains the queue and delivers that value.
		wxAppid = appid;
		notifyWxConfigCallbacks();
	}

	/**
	 * 第三方平台是否支持
	 */
	public boolean isSupportSocialAgent(int sAgentType) {
		// This method and the two checks below answer false when no agent of the type is
		// registered; otherwise they return the agent's own answer.
		SocialAgent agent = getInstance().getAgent(sAgentType);
		if (agent != null) {
			return agent.isSupportSocialAgent();
		}
		return false;
	}

	/**
	 * 第三方平台是否已经初始化
	 */
	public boolean isInited(int sAgentType) {
		SocialAgent agent = getInstance().getAgent(sAgentType);
		if (agent != null) {
			return agent.isInited();
		}
		return false;
	}

	/**
	 * 第三方平台是否已经登录
	 */
	public boolean isLogined(int sAgentType) {
		SocialAgent agent = getInstance().getAgent(sAgentType);
		if (agent != null) {
			return agent.isLogined();
		}
		return false;
	}

	/**
	 * 打开第三方平台客户端
	 */
	public void openApplication(final int sAgentType) {
		HandlerUtils.post2(new Runnable() {
			@Override
			public void run() {
				SocialAgent agent = getInstance().getAgent(sAgentType);
				if (agent != null) {
					agent.openApplication();
				}
			}
		});
	}

	/**
	 * 打开客服会话，使用类型为1的代理
	 */
	public void openWxCustomer(final String corpId, final String sessionFrom, final RequestCallback callback) {
		HandlerUtils.post2(new Runnable() {
			@Override
			public void run() {
				// Always looks up agent type 1, whatever the default agent type is. When that
				// agent is absent, the callback receives null.
				SocialAgent agent = getInstance().getAgent(1);
				if (agent != null) {
					agent.openWxCustomer(corpId, sessionFrom, callback);
				} else {
					callback.onResult(null);
				}
			}
		});
	}

	/**
	 * 已安装对应应用时打开第一个地址，否则打开第二个地址
	 * */
	public void launchPage(int type,final String downLoadUrl, String downAppUrl) {
		// Only type 3 is handled; any other type returns without opening anything.
		switch (type) {
		case 3:
			try {
				// getPackageInfo throws when the named package is not installed, which skips the
				// first intent. Any failure of startActivity in this block also falls through to
				// the second address.
				SdkManager.getManager().getContext().getPackageManager()
						.getPackageInfo(HexDecryptUtils.decrypt(new byte[] {}, 167), 0);
				Context context = SdkManager.getManager().getContext();
				String action = HexDecryptUtils.decrypt(new byte[] {}, 134);
				Uri uri = Uri.parse(HexDecryptUtils.decrypt(new byte[] {}, 81) + downLoadUrl);
				Intent intent = new Intent(action, uri);
				context.startActivity(intent);
				return;
			} catch (Exception e) {
				// 未安装或无法打开时，改为打开第二个地址
			}

			// Reached only when the first attempt threw. A failure here is not caught and
			// propagates to the caller.
			Context context = SdkManager.getManager().getContext();
			Uri uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[] {}, 21) + downAppUrl);
			Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[] {}, 201), uri);
			context.startActivity(intent);
			break;
		}

	}
}
