// Stand-in for FlycoDialog's com.flyco.dialog.widget.NormalDialog (the library is not served here).
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Alert with an optional title, a content text and one or two buttons along the bottom. The
 * number of buttons is the number of texts given to btnText (two by default). A button without
 * a listener dismisses the dialog.
 */
public class NormalDialog extends BaseDialog<NormalDialog> {
    private TextView mTvTitle;
    private TextView mTvContent;
    private View mVLineTitle;
    private View mVLineBtns;
    private LinearLayout mLlBtns;

    private String mTitle;
    private boolean mIsTitleShow = true;
    private String mContent = "";
    private int mContentGravity = Gravity.CENTER_VERTICAL;
    private int mContentTextColor = Color.parseColor("#383838");
    private int mBgColor = Color.WHITE;
    private float mCornerRadius = 3;
    private int mDividerColor = Color.parseColor("#DCDCDC");
    private String[] mBtnTexts;
    private float[] mBtnTextSizes = {15f, 15f};
    private int[] mBtnTextColors = {Color.parseColor("#8a000000"), Color.parseColor("#8a000000")};
    private int mBtnPressColor = Color.parseColor("#E3E3E3");
    private OnBtnClickL[] mBtnClickLs = new OnBtnClickL[0];

    public NormalDialog(Context context) {
        super(context);
        mTitle = context.getString(android.R.string.dialog_alert_title);
        mBtnTexts = new String[]{context.getString(android.R.string.cancel), context.getString(android.R.string.ok)};
        widthScale(0.88f);
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);

        mTvTitle = new TextView(mContext);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        mTvTitle.setTextColor(Color.parseColor("#61AEDC"));
        mTvTitle.setPadding(dp2px(20), dp2px(15), dp2px(20), dp2px(10));
        root.addView(mTvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mVLineTitle = new View(mContext);
        root.addView(mVLineTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        mTvContent = new TextView(mContext);
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTvContent.setMinHeight(dp2px(68));
        mTvContent.setPadding(dp2px(20), dp2px(15), dp2px(20), dp2px(15));
        root.addView(mTvContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mVLineBtns = new View(mContext);
        root.addView(mVLineBtns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        mLlBtns = new LinearLayout(mContext);
        mLlBtns.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(mLlBtns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(45)));
        return root;
    }

    @Override
    public void setUiBeforShow() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(mBgColor);
        bg.setCornerRadius(dp2px(mCornerRadius));
        mContentView.setBackground(bg);

        mTvTitle.setText(mTitle);
        mTvTitle.setVisibility(mIsTitleShow ? View.VISIBLE : View.GONE);
        mVLineTitle.setVisibility(mIsTitleShow ? View.VISIBLE : View.GONE);
        mVLineTitle.setBackgroundColor(mDividerColor);
        mVLineBtns.setBackgroundColor(mDividerColor);

        mTvContent.setText(mContent);
        mTvContent.setGravity(mContentGravity);
        mTvContent.setTextColor(mContentTextColor);

        mLlBtns.removeAllViews();
        for (int i = 0; i < mBtnTexts.length; i++) {
            if (i > 0) {
                View divider = new View(mContext);
                divider.setBackgroundColor(mDividerColor);
                mLlBtns.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            TextView btn = new TextView(mContext);
            btn.setGravity(Gravity.CENTER);
            btn.setText(mBtnTexts[i]);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBtnTextSizes[Math.min(i, mBtnTextSizes.length - 1)]);
            btn.setTextColor(mBtnTextColors[Math.min(i, mBtnTextColors.length - 1)]);
            StateListDrawable press = new StateListDrawable();
            press.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(mBtnPressColor));
            press.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
            btn.setBackground(press);
            // The listener is looked up on the tap: callers may set it after show().
            final int index = i;
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnBtnClickL listener = index < mBtnClickLs.length ? mBtnClickLs[index] : null;
                    if (listener != null) {
                        listener.onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            mLlBtns.addView(btn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    public NormalDialog title(String title) {
        mTitle = title;
        return this;
    }

    public NormalDialog isTitleShow(boolean isTitleShow) {
        mIsTitleShow = isTitleShow;
        return this;
    }

    public NormalDialog content(String content) {
        mContent = content;
        return this;
    }

    public NormalDialog contentGravity(int contentGravity) {
        mContentGravity = contentGravity;
        return this;
    }

    public NormalDialog contentTextColor(int contentTextColor) {
        mContentTextColor = contentTextColor;
        return this;
    }

    public NormalDialog bgColor(int bgColor) {
        mBgColor = bgColor;
        return this;
    }

    /** Corner radius in dp. */
    public NormalDialog cornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius;
        return this;
    }

    public NormalDialog dividerColor(int dividerColor) {
        mDividerColor = dividerColor;
        return this;
    }

    /** Texts of the buttons, left to right; their number is the number of buttons. */
    public NormalDialog btnText(String... btnTexts) {
        mBtnTexts = btnTexts;
        return this;
    }

    /** Text sizes in sp, left to right. */
    public NormalDialog btnTextSize(float... btnTextSizes) {
        mBtnTextSizes = btnTextSizes;
        return this;
    }

    public NormalDialog btnTextColor(int... btnTextColors) {
        mBtnTextColors = btnTextColors;
        return this;
    }

    public NormalDialog btnPressColor(int btnPressColor) {
        mBtnPressColor = btnPressColor;
        return this;
    }

    /** Listeners of the buttons, left to right. */
    public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
        mBtnClickLs = onBtnClickLs;
    }
}
