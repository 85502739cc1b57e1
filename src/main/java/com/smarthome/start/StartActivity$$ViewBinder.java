/*
 * Binds the activity's fragment container to its field by id and clears that field again on
 * unbind.
 */
package com.smarthome.start;

import android.view.View;

import butterknife.ButterKnife;

import com.smarthome.R;

public class StartActivity$$ViewBinder<T extends StartActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_fragment, "field 'mainFragment'");
    target.mainFragment = finder.castView(view, R.id.main_fragment, "field 'mainFragment'");
  }

  @Override public void unbind(T target) {
    // Only the field is cleared; the view itself is left untouched.
    target.mainFragment = null;
  }
}
