/*
 * Binds the six view fields of a RealTimeDataActivity to views in its layout by id, and releases
 * them again. bind finds each required view in the source through the Finder and casts it to its
 * field's type; unbind sets the same six fields back to null so the activity no longer holds the
 * views.
 */
package com.smarthome.smartMattress.healthResult;

import android.view.View;

import butterknife.ButterKnife;

import com.smarthome.R;

/**
 * Works for RealTimeDataActivity or any subclass, since each field is set through the type
 * parameter.
 */
public class RealTimeDataActivity$$ViewBinder<T extends com.smarthome.smartMattress.healthResult.RealTimeDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is used in the Finder's error if the layout lacks this id, so a
    // missing view fails here rather than as a later null.
    view = finder.findRequiredView(source, R.id.sleepStateLay, "field 'sleepStateLay'");
    target.sleepStateLay = finder.castView(view, R.id.sleepStateLay, "field 'sleepStateLay'");
    view = finder.findRequiredView(source, R.id.heartRadio, "field 'heartRadio'");
    target.heartRadio = finder.castView(view, R.id.heartRadio, "field 'heartRadio'");
    view = finder.findRequiredView(source, R.id.breathRadio, "field 'breathRadio'");
    target.breathRadio = finder.castView(view, R.id.breathRadio, "field 'breathRadio'");
    view = finder.findRequiredView(source, R.id.startTime, "field 'startTime'");
    target.startTime = finder.castView(view, R.id.startTime, "field 'startTime'");
    view = finder.findRequiredView(source, R.id.endTime, "field 'endTime'");
    target.endTime = finder.castView(view, R.id.endTime, "field 'endTime'");
    view = finder.findRequiredView(source, R.id.hearBeat, "field 'hearBeat'");
    target.hearBeat = finder.castView(view, R.id.hearBeat, "field 'hearBeat'");
  }

  /**
   * After this runs, the activity must not touch these fields, as each one is null.
   */
  @Override public void unbind(T target) {
    target.sleepStateLay = null;
    target.heartRadio = null;
    target.breathRadio = null;
    target.startTime = null;
    target.endTime = null;
    target.hearBeat = null;
  }
}
