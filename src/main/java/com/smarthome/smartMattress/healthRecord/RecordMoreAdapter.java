/*
 * Shows sleep records in a list and lets the user pick several of them by tapping rows. The
 * constructor keeps the same list it passes to ArrayAdapter, starts with every record selected and
 * sets a start-to-end range covering the whole list. Each getView call binds one record's date,
 * hours and score, paints the row by whether the record is in the selected list, and attaches a
 * click handler that toggles it and redraws the list. Callers then read the chosen records as ids,
 * either from the selection list or from the start-to-end range.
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

public class RecordMoreAdapter extends ArrayAdapter<SleepRecord> {

    /**
     * This is the same list object the ArrayAdapter was built with, because the constructor
     * replaces this empty default with the argument.
     */
    private List<SleepRecord> sleepRecords = new ArrayList<>();

    /**
     * The range bounds are inclusive indices into sleepRecords, and -1 means unset.
     */
    private int startPosition = -1;
    private int endPosition = -1;
    /**
     * Records the user has picked. Membership checks use SleepRecord equality, and the order is
     * the order in which records were added.
     */
    private List<SleepRecord> selected = new ArrayList<>();

    public RecordMoreAdapter(Context context, int resource, List<SleepRecord> objects) {
        super(context, resource, objects);
        this.sleepRecords = objects;
        startPosition = 0;
        // With an empty list this gives -1, which makes isSelectOk false and getStartIDs return
        // null; with 5 records the range is 0 to 4.
        endPosition = sleepRecords.size()-1;
        for(SleepRecord sleepRecord : sleepRecords){
            selected.add(sleepRecord);
        }


    }

    @Override
    @NonNull
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordMoreAdapter.ViewHolder viewHolder;
        // A recycled row is reused through the holder stored in its tag, so inflation and view
        // lookups happen only for new rows.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_health_record, null);
            viewHolder = new RecordMoreAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RecordMoreAdapter.ViewHolder) convertView.getTag();
        }
        final SleepRecord sleepRecord = sleepRecords.get(position);
        viewHolder.data.setText(sleepRecord.getDataFormat());
        viewHolder.hour.setText(sleepRecord.getSleepHours()+"");
        viewHolder.grade.setText(sleepRecord.getScore()+"");
        //背景颜色
        drawItemBackColor(sleepRecord, viewHolder);
        // The listener is replaced on every bind, so a recycled row toggles the record it now
        // shows through the captured final local; notifyDataSetChanged redraws every row so each
        // background matches the new membership.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selected.contains(sleepRecord)){
                    selected.remove(sleepRecord);
                }else{
                    selected.add(sleepRecord);
                }
                notifyDataSetChanged();
            }
        });


        return convertView;
    }

    private void drawItemBackColor(SleepRecord sleepRecord, RecordMoreAdapter.ViewHolder viewHolder) {
        if (selected.contains(sleepRecord)) {
            viewHolder.rootView.setBackgroundColor(getContext().getResources().getColor(R.color.healthRecordMoreRecordSelect));
        } else {
            viewHolder.rootView.setBackgroundColor(getContext().getResources().getColor(R.color.w0));
        }
    }

    /**
     * Range-based painting: the start and end rows and all rows strictly between them are
     * highlighted, and other rows alternate gray on even positions and white on odd ones. With
     * start 2 and end 5, rows 2 to 5 are highlighted, row 0 is gray and row 1 is white.
     */
    private void drawItemBackColor(int position, ViewHolder viewHolder) {
        if (position == startPosition || position == endPosition) {
            viewHolder.rootView.setBackgroundColor(getContext().getResources().getColor(R.color.healthRecordMoreRecordSelect));
        } else if (startPosition != -1 && position > startPosition && position < endPosition) {
            viewHolder.rootView.setBackgroundColor(getContext().getResources().getColor(R.color.healthRecordMoreRecordSelect));
        } else if (position % 2 == 0) {
            viewHolder.rootView.setBackgroundColor(getContext().getResources().getColor(R.color.healthRecordGrayItem));
        } else {
            viewHolder.rootView.setBackgroundColor(getContext().getResources().getColor(R.color.w0));
        }
    }

    private MoreRecordCallback moreRecordCallback;

    public void setMoreRecordCallback(MoreRecordCallback moreRecordCallback) {
        this.moreRecordCallback = moreRecordCallback;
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


        ViewHolder(final View view) {
            ButterKnife.bind(this, view);
        }

    }

    public interface MoreRecordCallback {
        void callback(int firstPosition, int endPosition);
    }

    /**
     * The constructor sets startPosition to 0, so this is false only when the list was empty and
     * endPosition came out as -1.
     */
    public boolean isSelectOk() {
        return startPosition != -1 && endPosition != -1;
    }

    public ArrayList<String> getStartIDs() {
        ArrayList<String> result ;
        if (!isSelectOk()) {
            result = null;
        } else {
            result = new ArrayList<>();
            // The loop is inclusive: a range of 0 to 2 yields three ids, in list order.
            for (int i = startPosition; i <= endPosition; i++) {
                result.add(sleepRecords.get(i).getId());
            }
        }
        return result;
    }

    public  ArrayList<String> getSelectIDs(){
        ArrayList<String> result;
        // An empty selection gives null, not an empty list. Ids follow the order of selected, so a
        // record that is deselected and then tapped again moves to the end.
        if(selected==null||selected.isEmpty()){
            result = null;
        }else {
            result = new ArrayList<>();
            for (SleepRecord sr : selected) {
                result.add(sr.getId());
            }
        }
        return result;
    }
}
