package com.wv.social;

import app.bridge.RequestCallback;
import app.bridge.RequestData;

import java.util.HashMap;

public class LoginCallback implements RequestCallback {

	public final LoginTask outer;

	public LoginCallback(LoginTask aThis) {
		outer = aThis;
	}

	@Override
	public void onResult(RequestData result) {
		result.fillMap(new HashMap<>());
		throw null;
	}
}
