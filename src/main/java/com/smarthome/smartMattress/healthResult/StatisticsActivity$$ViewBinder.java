/*
 * Binds the seventeen view fields of a StatisticsActivity by id, covering the four charts, the
 * title bar views, the date and count texts, the three icons and the total sleep layout. bind
 * looks up each required view in the source through the Finder and casts it to the type declared
 * on its field. If any id is missing from the layout, binding stops with an error naming that
 * field, and the fields set before it stay set. unbind sets the same seventeen fields to null,
 * after which the activity must not use them.
 */
package com.smarthome.smartMattress.healthResult;

import android.view.View;

import butterknife.ButterKnife;

import com.smarthome.R;

public class StatisticsActivity$$ViewBinder<T extends com.smarthome.smartMattress.healthResult.StatisticsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Pairs of lines follow one pattern: find the view by id, then cast and assign it to the field
   * with the same name.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.heartRadioChart, "field 'heartRadioChart'");
    target.heartRadioChart = finder.castView(view, R.id.heartRadioChart, "field 'heartRadioChart'");
    view = finder.findRequiredView(source, R.id.breathRadioChart, "field 'breathRadioChart'");
    target.breathRadioChart = finder.castView(view, R.id.breathRadioChart, "field 'breathRadioChart'");
    view = finder.findRequiredView(source, R.id.sleepQuantityLine, "field 'sleepQuantityLine'");
    target.sleepQuantityLine = finder.castView(view, R.id.sleepQuantityLine, "field 'sleepQuantityLine'");
    // The cast target is taken from the field's type, so this view must be a MyChatView2 while the
    // three charts above it are MyChatView.
    view = finder.findRequiredView(source, R.id.deepSleepChart, "field 'deepSleepChart'");
    target.deepSleepChart = finder.castView(view, R.id.deepSleepChart, "field 'deepSleepChart'");
    view = finder.findRequiredView(source, R.id.leftImage, "field 'leftImage'");
    target.leftImage = finder.castView(view, R.id.leftImage, "field 'leftImage'");
    view = finder.findRequiredView(source, R.id.leftText, "field 'leftText'");
    target.leftText = finder.castView(view, R.id.leftText, "field 'leftText'");
    view = finder.findRequiredView(source, R.id.leftImageClickRange, "field 'leftImageClickRange'");
    target.leftImageClickRange = finder.castView(view, R.id.leftImageClickRange, "field 'leftImageClickRange'");
    view = finder.findRequiredView(source, R.id.titleText, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.titleText, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.rightImage, "field 'rightImage'");
    target.rightImage = finder.castView(view, R.id.rightImage, "field 'rightImage'");
    view = finder.findRequiredView(source, R.id.rightImageClickRange, "field 'rightImageClickRange'");
    target.rightImageClickRange = finder.castView(view, R.id.rightImageClickRange, "field 'rightImageClickRange'");
    view = finder.findRequiredView(source, R.id.customTitle, "field 'customTitle'");
    target.customTitle = finder.castView(view, R.id.customTitle, "field 'customTitle'");
    // The field named 'data' is the TextView that shows the date range of the reports.
    view = finder.findRequiredView(source, R.id.data, "field 'data'");
    target.data = finder.castView(view, R.id.data, "field 'data'");
    view = finder.findRequiredView(source, R.id.count, "field 'count'");
    target.count = finder.castView(view, R.id.count, "field 'count'");
    view = finder.findRequiredView(source, R.id.maxIcon, "field 'maxIcon'");
    target.maxIcon = finder.castView(view, R.id.maxIcon, "field 'maxIcon'");
    view = finder.findRequiredView(source, R.id.midIcon, "field 'midIcon'");
    target.midIcon = finder.castView(view, R.id.midIcon, "field 'midIcon'");
    view = finder.findRequiredView(source, R.id.minIcon, "field 'minIcon'");
    target.minIcon = finder.castView(view, R.id.minIcon, "field 'minIcon'");
    // sleepTotalTime is bound as a RelativeLayout, not a TextView.
    view = finder.findRequiredView(source, R.id.sleepTotalTime, "field 'sleepTotalTime'");
    target.sleepTotalTime = finder.castView(view, R.id.sleepTotalTime, "field 'sleepTotalTime'");
  }

  /**
   * Nulls exactly the fields that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.heartRadioChart = null;
    target.breathRadioChart = null;
    target.sleepQuantityLine = null;
    target.deepSleepChart = null;
    target.leftImage = null;
    target.leftText = null;
    target.leftImageClickRange = null;
    target.titleText = null;
    target.rightImage = null;
    target.rightImageClickRange = null;
    target.customTitle = null;
    target.data = null;
    target.count = null;
    target.maxIcon = null;
    target.midIcon = null;
    target.minIcon = null;
    target.sleepTotalTime = null;
  }
}
