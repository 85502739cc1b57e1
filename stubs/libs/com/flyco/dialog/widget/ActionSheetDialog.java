// Stand-in for FlycoDialog's com.flyco.dialog.widget.ActionSheetDialog (the library is not served here).
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Sheet at the bottom of the screen: an optional title and the items in one rounded block, a
 * cancel button in another below it. A tapped item goes to the OnOperItemClickL (or, without one,
 * closes the sheet); cancel closes the sheet.
 */
public class ActionSheetDialog extends BaseDialog<ActionSheetDialog> {
    private final String[] mItems;
    private boolean mIsTitleShow = true;
    private String mCancelText;
    private OnOperItemClickL mOnOperItemClickL;

    private TextView mTvTitle;
    private ListView mLv;
    private TextView mTvCancel;

    /**
     * animateView is the view behind the sheet, which the library animates along with it; this
     * stand-in leaves it as it is.
     */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        mItems = items;
        mCancelText = context.getString(android.R.string.cancel);
        getWindow().setGravity(Gravity.BOTTOM);
        widthScale(1f);
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp2px(10), dp2px(10), dp2px(10), dp2px(10));

        LinearLayout block = new LinearLayout(mContext);
        block.setOrientation(LinearLayout.VERTICAL);
        block.setBackground(rounded());
        mTvTitle = new TextView(mContext);
        mTvTitle.setText(android.R.string.dialog_alert_title);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setTextColor(Color.parseColor("#8F8F8F"));
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.5f);
        mTvTitle.setPadding(dp2px(10), dp2px(10), dp2px(10), dp2px(10));
        block.addView(mTvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mLv = new ListView(mContext);
        mLv.setDivider(new ColorDrawable(Color.parseColor("#D7D7D9")));
        mLv.setDividerHeight(1);
        mLv.setAdapter(new ArrayAdapter<String>(mContext, 0, mItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = convertView instanceof TextView ? (TextView) convertView : itemView();
                tv.setText(getItem(position));
                return tv;
            }
        });
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnOperItemClickL != null) {
                    mOnOperItemClickL.onOperItemClick(parent, view, position, id);
                } else {
                    dismiss();
                }
            }
        });
        block.addView(mLv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(block, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTvCancel = itemView();
        mTvCancel.setBackground(rounded());
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(48));
        lp.topMargin = dp2px(7);
        root.addView(mTvCancel, lp);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        mTvTitle.setVisibility(mIsTitleShow ? View.VISIBLE : View.GONE);
        mTvCancel.setText(mCancelText);
    }

    public ActionSheetDialog isTitleShow(boolean isTitleShow) {
        mIsTitleShow = isTitleShow;
        return this;
    }

    public ActionSheetDialog cancelText(String cancelText) {
        mCancelText = cancelText;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        mOnOperItemClickL = onOperItemClickL;
    }

    private TextView itemView() {
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#44A2FF"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.5f);
        tv.setMinHeight(dp2px(48));
        return tv;
    }

    private GradientDrawable rounded() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#ddffffff"));
        bg.setCornerRadius(dp2px(5));
        return bg;
    }
}
