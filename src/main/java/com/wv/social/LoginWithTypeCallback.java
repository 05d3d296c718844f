/*
 * Handles the reply of a login started with a login type and posts the same event as
 * LoginCallback: code 0, the agent's current login state, and the reply fields as a JSON string.
 */
package com.wv.social;

import ad.banner.EventData;
import app.bridge.RequestCallback;
import app.bridge.RequestData;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LoginWithTypeCallback implements RequestCallback {

	public final LoginWithTypeTask outer;

	public LoginWithTypeCallback(LoginWithTypeTask aThis) {
		outer = aThis;
	}

	@Override
	public void onResult(RequestData result) {
		HashMap<String, String> map = new HashMap<>();
		result.fillMap(map);
		boolean logined = SocialAgentManager.getInstance().isLogined(outer.agentType);
		EventBus.getDefault().post(new EventData(0, logined, new JSONObject(map).toString()));
	}

}
