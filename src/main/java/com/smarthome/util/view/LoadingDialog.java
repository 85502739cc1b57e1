/*
 * Builds its content in code, with no title bar: a horizontal row holding a progress spinner and
 * then a text label, with 16dp padding all round. setOnDismiss adapts the nested callback
 * interface to the dialog's own dismiss listener.
 */
package com.smarthome.util.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中的dialog: a spinner and a label. Back closes it; a touch outside does not.
 */
public class LoadingDialog extends Dialog {
    private final TextView label;

    /**
     * 加载dialog消失时的回调
     */
    public interface onDismiss {
        void onDismiss();
    }

    public LoadingDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp in pixels: at density 3 this is 48 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        label = new TextView(context);
        // Left padding only, spacing the label away from the spinner.
        label.setPadding(padding, 0, 0, 0);
        layout.addView(label);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }

    public void setLabel(String text) {
        label.setText(text);
    }

    public String getLabel() {
        return label.getText().toString();
    }

    public void setOnDismiss(final onDismiss listener) {
        // A null listener clears any earlier one rather than wrapping null.
        setOnDismissListener(listener == null ? null : new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss();
            }
        });
    }
}
