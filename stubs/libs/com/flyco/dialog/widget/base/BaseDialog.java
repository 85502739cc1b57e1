// Stand-in for FlycoDialog's com.flyco.dialog.widget.base.BaseDialog (the library is not served here).
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.flyco.animation.BaseAnimatorSet;

/**
 * A dialog without title bar or frame whose content comes from onCreateView. It takes
 * widthScale of the screen width and plays showAnim on its content each time it is shown.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;
    protected DisplayMetrics mDisplayMetrics;
    /** The view onCreateView returned. */
    protected View mContentView;
    private float mWidthScale = 1f;
    private BaseAnimatorSet mShowAnim;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        mDisplayMetrics = context.getResources().getDisplayMetrics();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Builds the dialog's content; called once, when the dialog is first shown. */
    public abstract View onCreateView();

    /** Fills and wires the content; called each time, just before the dialog shows. */
    public abstract void setUiBeforShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = onCreateView();
        setContentView(mContentView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
        getWindow().setLayout((int) (mDisplayMetrics.widthPixels * mWidthScale), ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mShowAnim != null) {
            mShowAnim.playOn(mContentView);
        }
    }

    /** Width of the dialog as a share of the screen width. */
    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        mWidthScale = widthScale;
        return (T) this;
    }

    /** Animation played on the content when the dialog shows. */
    @SuppressWarnings("unchecked")
    public T showAnim(BaseAnimatorSet showAnim) {
        mShowAnim = showAnim;
        return (T) this;
    }

    protected int dp2px(float dp) {
        return (int) (dp * mDisplayMetrics.density + 0.5f);
    }
}
