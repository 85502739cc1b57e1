/*
 * Builds a confirm dialog on the flyco BaseDialog: onCreateView inflates the sure_delete layout at
 * 85% of the width with a Swing show animation and keeps its two buttons and text in public fields
 * for callers to fill in, and setUiBeforShow makes the cancel button dismiss the dialog.
 */
package com.smarthome.util.view.customView;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.flyco.animation.Attention.Swing;
import com.flyco.dialog.widget.base.BaseDialog;
import com.smarthome.R;

public class CustomBaseDialog extends BaseDialog<CustomBaseDialog> {
    public Button sure;
    public Button cancle;
    public TextView textView;

    public CustomBaseDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new Swing());
        View inflate = View.inflate(mContext, R.layout.sure_delete, null);
        sure = ((Button) inflate.findViewById(R.id.sure));
        cancle = ((Button) inflate.findViewById(R.id.cancle));
        textView = ((TextView) inflate.findViewById(R.id.text));
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // No listener is set on sure here; the caller supplies that action.
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
