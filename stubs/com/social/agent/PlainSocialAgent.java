/*
 * Stand-in for a social platform's sign-in and share service (the plugin that SocialAgentManager loads by class
 * name, agent type 1). No platform app or server is behind it: every login answers not signed in, share, invite
 * and requests answer with nothing done. Only signIn, called by a test itself, makes it answer signed in.
 */
package com.social.agent;

import android.content.Context;

import app.bridge.RequestCallback;
import app.bridge.RequestData;

import java.util.HashMap;

public class PlainSocialAgent extends SocialAgent {

	private boolean inited;
	private boolean logined;
	private final HashMap<String, String> userInfo = new HashMap<String, String>();

	public void signIn(HashMap<String, String> info) {
		logined = true;
		userInfo.putAll(info);
	}

	@Override
	public void initialize(Context context, Runnable done) {
		inited = true;
		done.run();
	}

	@Override
	public int getAgentType() {
		return 1;
	}

	@Override
	public void login(RequestCallback callback) {
		callback.onResult(getLoginResult());
	}

	@Override
	public void loginWithType(int loginType, RequestCallback callback) {
		callback.onResult(getLoginResult());
	}

	@Override
	public void updateUserInfo(RequestCallback callback) {
		callback.onResult(getUserInfo());
	}

	@Override
	public void updateUserInfoWithType(RequestCallback callback, int updateType) {
		callback.onResult(getUserInfo());
	}

	@Override
	public void logout() {
		logined = false;
		userInfo.clear();
	}

	@Override
	public void share(HashMap<String, String> data, RequestCallback callback) {
		callback.onResult(new RequestData(null, null));
	}

	@Override
	public void invite(HashMap<String, String> data, RequestCallback callback) {
		callback.onResult(new RequestData(null, null));
	}

	@Override
	public Boolean inviteEnable() {
		return false;
	}

	@Override
	public void launchMiniProgram(String userName, String path) {
	}

	@Override
	public RequestData getUserInfo() {
		return new RequestData(logined ? userInfo : null, null);
	}

	@Override
	public RequestData getLoginResult() {
		return new RequestData(logined ? userInfo : null, null);
	}

	@Override
	public void setUserInfo(HashMap<String, String> data) {
		if (logined) {
			userInfo.putAll(data);
		}
	}

	@Override
	public void askPeopleForSomething(int what2do, String[] roleObjects, String title, String detail, RequestCallback callback) {
		callback.onResult(new RequestData(null, null));
	}

	@Override
	public boolean isSupportSocialAgent() {
		return false;
	}

	@Override
	public boolean isInited() {
		return inited;
	}

	@Override
	public boolean isLogined() {
		return logined;
	}

	@Override
	public void openApplication() {
	}

	@Override
	public void openWxCustomer(String corpId, String sessionFrom, RequestCallback callback) {
		callback.onResult(new RequestData(null, null));
	}
}
