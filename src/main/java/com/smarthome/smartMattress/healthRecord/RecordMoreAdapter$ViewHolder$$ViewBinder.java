/*
 * Fills the four view fields of a RecordMoreAdapter.ViewHolder by looking up each id in the source
 * view and casting it to the field's type, and clears them again on unbind.
 */
package com.smarthome.smartMattress.healthRecord;

import android.view.View;

import butterknife.ButterKnife;

import com.smarthome.R;

public class RecordMoreAdapter$ViewHolder$$ViewBinder<T extends RecordMoreAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name in its message when the id is absent
        // from the layout, so a missing view is reported here rather than as a later null access.
        view = finder.findRequiredView(source, R.id.data, "field 'data'");
        target.data = finder.castView(view, R.id.data, "field 'data'");
        view = finder.findRequiredView(source, R.id.hour, "field 'hour'");
        target.hour = finder.castView(view, R.id.hour, "field 'hour'");
        view = finder.findRequiredView(source, R.id.grade, "field 'grade'");
        target.grade = finder.castView(view, R.id.grade, "field 'grade'");
        view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
        target.rootView = finder.castView(view, R.id.rootView, "field 'rootView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields on unbind drops the holder's references to the views, so the holder
        // no longer keeps the layout reachable.
        target.data = null;
        target.hour = null;
        target.grade = null;
        target.rootView = null;
    }
}
