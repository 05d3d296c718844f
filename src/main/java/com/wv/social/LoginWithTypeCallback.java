package com.wv.social;

import app.bridge.RequestCallback;
import app.bridge.RequestData;

import java.util.HashMap;

public class LoginWithTypeCallback implements RequestCallback {

	public final LoginWithTypeTask outer;

	public LoginWithTypeCallback(LoginWithTypeTask aThis) {
		outer = aThis;
	}

	@Override
	public void onResult(RequestData result) {
		result.fillMap(new HashMap<>());
		throw null;
	}

}
