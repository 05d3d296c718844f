package com.social.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import app.bridge.RequestCallback;
import app.bridge.RequestData;

import java.util.HashMap;

/**
 * 第三方社交平台插件的基类，由SocialAgentManager按类名加载
 */
public abstract class SocialAgent {

	/**
	 * 初始化完成后调用done
	 */
	public abstract void initialize(Context context, Runnable done);

	public abstract int getAgentType();

	public void onCreate(Activity activity) {
	}

	public void onStart(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
	}

	public void onNewIntent(Activity activity, Intent intent) {
	}

	public void onSaveInstanceState(Activity activity, Bundle outState) {
	}

	public abstract void login(RequestCallback callback);

	public abstract void loginWithType(int loginType, RequestCallback callback);

	public abstract void updateUserInfo(RequestCallback callback);

	public abstract void updateUserInfoWithType(RequestCallback callback, int updateType);

	public abstract void logout();

	public abstract void share(HashMap<String, String> data, RequestCallback callback);

	public abstract void invite(HashMap<String, String> data, RequestCallback callback);

	public abstract Boolean inviteEnable();

	public abstract void launchMiniProgram(String userName, String path);

	public abstract RequestData getUserInfo();

	public abstract RequestData getLoginResult();

	public abstract void setUserInfo(HashMap<String, String> data);

	public abstract void askPeopleForSomething(int what2do, String[] roleObjects, String title, String detail, RequestCallback callback);

	public abstract boolean isSupportSocialAgent();

	public abstract boolean isInited();

	public abstract boolean isLogined();

	public abstract void openApplication();

	public abstract void openWxCustomer(String corpId, String sessionFrom, RequestCallback callback);
}
