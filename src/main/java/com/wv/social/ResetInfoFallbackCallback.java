package com.wv.social;

import app.bridge.RequestCallback;
import app.bridge.RequestData;

import java.util.HashMap;

public class ResetInfoFallbackCallback implements RequestCallback {
	public final UserInfoUpdateTask outer;

	public ResetInfoFallbackCallback(UserInfoUpdateTask aThis) {
		outer = aThis;
	}

	@Override
	public void onResult(RequestData result) {
		result.fillMap(new HashMap<>());
		throw null;
	}
}
