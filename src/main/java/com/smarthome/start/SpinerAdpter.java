/*
 * Spinner adapter that draws each item view in bold 15sp text. The item at oldPosition gets a
 * marked color: the resource set through setOldColor, or a default resource if none was set. Every
 * other item uses a fixed dark color.
 */
package com.smarthome.start;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.smarthome.R;

public class SpinerAdpter<T> extends ArrayAdapter {
	/**
	 * Defaults to the first item, so item 0 is marked until setOldPosition is called.
	 */
	private int oldPosition = 0;
	// -1 means no color resource has been set
	private int oldColor = -1;

	public SpinerAdpter(Context context, int textViewResourceId, T[] objects) {
		super(context, textViewResourceId, objects);
	}

	@NonNull
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView spinerText = (TextView) view.findViewById(android.R.id.text1);
		spinerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		spinerText.setTypeface(Typeface.DEFAULT_BOLD);
		if (position == oldPosition) {
			if (oldColor == -1) {
				// With no color set, the marked item uses this default resource.
				spinerText.setTextColor(getContext().getResources().getColor(R.color.modifyInfoUnModify));
			} else {
				spinerText.setTextColor(getContext().getResources().getColor(oldColor));
			}
		} else {
			spinerText.setTextColor(getContext().getResources().getColor(R.color.b333333));
		}
		return view;
	}

	/**
	 * Takes a color resource id, not a color value, because getView passes it to getColor; the
	 * change shows the next time item views are drawn.
	 */
	public void setOldColor(int color) {
		oldColor = color;
	}

	public void setOldPosition(int position) {
		oldPosition = position;
	}
}
