/*
 * init picks the icon, and updateClearIcon, run after each focus or text change, puts it into or
 * takes it out of the right compound-drawable slot while keeping the other three drawables. A
 * release over the icon's strip at the right edge empties the text, and that text change then
 * hides the icon.
 */
package com.smarthome.util.view.customView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon on its right. The icon shows only while the field has focus and
 * text; tapping it empties the field. A drawableRight given in the layout is used as the icon.
 */
public class ClearableEditText extends EditText {
    private Drawable clearDrawable;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right drawable, in left, top, right, bottom order.
        Drawable right = getCompoundDrawables()[2];
        if (right != null) {
            clearDrawable = right;
        } else {
            clearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
            // 1.2 times the text size: 40 px text gives a 48 by 48 px icon, and
            // setCompoundDrawables draws with these bounds.
            int size = (int) (getTextSize() * 1.2f);
            clearDrawable.setBounds(0, 0, size, size);
        }
        updateClearIcon();
    }

    private void updateClearIcon() {
        // Also reached from TextView's constructor, before init has run.
        if (clearDrawable == null) {
            return;
        }
        boolean show = hasFocus() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Drawables are only reset when the wanted state differs from what is there now.
        if ((drawables[2] != null) != show) {
            setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
