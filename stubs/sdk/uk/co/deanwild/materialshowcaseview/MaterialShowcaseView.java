// Stand-in for materialshowcaseview: a dimmed overlay on the decor view with its texts below the target; a tap dismisses it.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends LinearLayout {
    private final Activity activity;
    private final TextView contentText = addText();
    private final TextView dismissText = addText();
    private View target;
    private boolean dismissOnTouch;
    private IShowcaseListener listener;

    private MaterialShowcaseView(Activity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        // The target is not cut out of this dim layer, unlike the library, which draws a clear
        // shape around it.
        setBackgroundColor(0xCC000000);
        dismissText.setOnClickListener(v -> dismiss());
        setOnClickListener(v -> {
            if (dismissOnTouch) dismiss();
        });
    }

    private TextView addText() {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setPadding(32, 16, 32, 16);
        addView(text);
        return text;
    }

    private void show(int delay) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            int[] at = new int[2];
            target.getLocationInWindow(at);
            setPadding(0, at[1] + target.getHeight(), 0, 0);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this, new ViewGroup.LayoutParams(-1, -1));
            if (listener != null) listener.onShowcaseDisplayed(this);
        }, delay);
    }

    private void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
        if (listener != null) listener.onShowcaseDismissed(this);
    }

    public static class Builder {
        private final MaterialShowcaseView view;
        private int delay;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            view.contentText.setText(text);
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            view.dismissText.setText(text);
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            view.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setListener(IShowcaseListener listener) {
            view.listener = listener;
            return this;
        }

        public Builder setDelay(int delay) {
            this.delay = delay;
            return this;
        }

        public MaterialShowcaseView show() {
            view.show(delay);
            return view;
        }
    }
}
