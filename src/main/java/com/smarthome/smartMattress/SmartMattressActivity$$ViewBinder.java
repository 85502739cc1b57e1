/*
 * Looks up the main_fragment container in the activity's view and stores it in the activity's
 * mainFragment field through ButterKnife, and unbind sets that field back to null.
 */
package com.smarthome.smartMattress;

import android.view.View;

import butterknife.ButterKnife;

import com.smarthome.R;

public class SmartMattressActivity$$ViewBinder<T extends com.smarthome.smartMattress.SmartMattressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_fragment, "field 'mainFragment'");
    target.mainFragment = finder.castView(view, R.id.main_fragment, "field 'mainFragment'");
  }

  @Override
  public void unbind(T target) {
    target.mainFragment = null;
  }
}
