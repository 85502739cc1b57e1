/*
 * Shows sleep records as a striped list in which at most one row is selected by tapping. getView
 * binds a record's date, hours and score, paints even rows gray and odd rows white, then overrides
 * that with the highlight color for the selected row. A tap selects the row, or clears the
 * selection when that row was already selected, and redraws the list; getSelection and
 * getSelectedId expose the result.
 */
package com.smarthome.smartMattress.healthRecord;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.smarthome.Data.bean.SleepRecord;
import com.smarthome.R;

import java.util.ArrayList;
import java.util.List;

public class RecordOneAdpter extends ArrayAdapter<SleepRecord> {
    private List<SleepRecord> sleepRecords = new ArrayList<>();
    /**
     * Index of the selected row, or -1 for none; starting at 0 means the first row is highlighted
     * before any tap.
     */
    private int selection = 0;

    public RecordOneAdpter(Context context, int resource, List<SleepRecord> objects) {
        super(context, resource, objects);
        this.sleepRecords = objects;
    }

    @Override
    @NonNull
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_health_record, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SleepRecord sleepRecord = sleepRecords.get(position);
        viewHolder.data.setText(sleepRecord.getDataFormat());
        viewHolder.hour.setText(sleepRecord.getSleepHours() + "");
        viewHolder.grade.setText(sleepRecord.getScore() + "");
        // Striping is applied first so that the selection check below can overwrite it on the
        // selected row.
        if (position % 2 == 0) {
            viewHolder.rootView.setBackgroundColor(getContext().getResources().getColor(R.color.healthRecordGrayItem));
        } else {
            viewHolder.rootView.setBackgroundColor(getContext().getResources().getColor(R.color.w0));
        }
        if(position == selection){
            viewHolder.rootView.setBackgroundColor(getContext().getResources().getColor(R.color.healthRecordMoreRecordSelect));
        }


        // The listener sits on the whole row and is reset on each bind, so a recycled row acts on
        // its current position; tapping row 3 twice sets selection to 3 and then to -1.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == selection) {
                    selection = -1;
                } else {
                    selection = position;
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public int getSelection() {
        return selection;
    }

    /**
     * Returns null when nothing is selected, or when the selected row is no longer in the list
     * (it was cleared).
     */
    public String getSelectedId() {
        // The size check also covers an empty list, where the default selection of 0 is not below
        // a size of 0.
        if (selection != -1 && selection < sleepRecords.size()) {
            return sleepRecords.get(selection).getId();
        } else {
            return null;
        }
    }


    static class ViewHolder {
        @Bind(R.id.data)
        TextView data;
        @Bind(R.id.hour)
        TextView hour;
        @Bind(R.id.grade)
        TextView grade;
        @Bind(R.id.rootView)
        RelativeLayout rootView;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
