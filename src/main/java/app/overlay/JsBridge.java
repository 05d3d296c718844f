package app.overlay;

/**
 * 模板页面的 JS 接口：页面里的点击、关闭与隐私、权限链接交给子类处理
 */
public abstract class JsBridge {

    public abstract void onClick(String action);

    public abstract void onClose();

    public abstract void clickAppPermission();

    public abstract void clickAppPrivacy();
}
