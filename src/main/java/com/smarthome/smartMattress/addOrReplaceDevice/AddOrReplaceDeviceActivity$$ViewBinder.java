/*
 * Binds the serial-number input, the orientation radio group and its left and right buttons to
 * AddOrReplaceDeviceActivity. Clicks on back, submit and the scan area go to the activity's single
 * onClick through debounced listeners. unbind clears the four fields but leaves the listeners on
 * the views.
 */
package com.smarthome.smartMattress.addOrReplaceDevice;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.smarthome.R;

public class AddOrReplaceDeviceActivity$$ViewBinder<T extends com.smarthome.smartMattress.addOrReplaceDevice.AddOrReplaceDeviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.inputSn, "field 'inputSn'");
    target.inputSn = finder.castView(view, R.id.inputSn, "field 'inputSn'");
    // The view id is orientation while the field is radioGroup; the quoted text names the field in
    // lookup errors.
    view = finder.findRequiredView(source, R.id.orientation, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.orientation, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.left, "field 'left'");
    target.left = finder.castView(view, R.id.left, "field 'left'");
    view = finder.findRequiredView(source, R.id.right, "field 'right'");
    target.right = finder.castView(view, R.id.right, "field 'right'");
    // These three views have no field, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sacnLay, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.inputSn = null;
    target.radioGroup = null;
    target.left = null;
    target.right = null;
  }
}
