package app.bridge;

public interface RequestCallback {
	void onResult(RequestData result);
}
