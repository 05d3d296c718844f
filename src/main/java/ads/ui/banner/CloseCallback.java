package ads.ui.banner;

/**
 * 关闭事件的回调
 */
public interface CloseCallback {

	/**
	 * 已关闭
	 */
	public void onClose();
}
