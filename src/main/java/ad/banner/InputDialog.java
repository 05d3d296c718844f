package ad.banner;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.mjzxs.mig.R;

public class InputDialog extends Dialog implements View.OnClickListener {
    public EditText inputField;
    public OnInputListener listener;
    public ImageView closeButton;
    public ImageView confirmButton;

    public LayoutInflater inflater;

    public void initViews() {
        Context context = getContext();
        context.getPackageName();
        inflater = (LayoutInflater) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 213));
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.bhf, null);
        closeButton = rootView.findViewById(R.id.w5u);
        inputField = rootView.findViewById(R.id.i8i);
        confirmButton = rootView.findViewById(R.id.ktm);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setContentView(rootView);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setListener(OnInputListener newListener) {
        listener = newListener;
    }

    public void setWidthRatio(float widthRatio) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = (int) ((double) screenWidth * widthRatio);
        window.setAttributes(params);
    }

    @Override
    public void onClick(View view) {
        ObjectAnimator fade = ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{0.0f, 1.0f});
        fade.setDuration(300L);
        fade.start();

        if (view.getId() == R.id.ktm) {
            String text = inputField.getText().toString();
            if (TextUtils.isEmpty(text)) {
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 56);
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                return;
            }

            OnInputListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onInput(text);
            }
        } else if (view.getId() == R.id.w5u) {
            dismiss();
        }
    }

    public InputDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        initViews();
        setWidthRatio(0.9f);
        setCanceledOnTouchOutside(true);
    }

    public interface OnInputListener {
        void onInput(String input);
    }
}
