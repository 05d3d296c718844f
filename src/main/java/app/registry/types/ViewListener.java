/*
 * View event callback with id, content and nav strings, a five-argument boolean validation, and
 * dismissal.
 */
package app.registry.types;

import android.view.View;

public interface ViewListener {
    void onViewEvent(View view, int viewId, String content, String nav);
    boolean onValidate(String input, String error, boolean required, boolean btn, boolean birthDate);
    void onDismiss();
}
