/*
 * Binds the activity's `listv_bluetooth` field to the view `R.id.listv_bluetooth` when bound, and
 * clears it again on unbind.
 */
package com.smarthome.smartMattress.addOrReplaceDevice;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.smarthome.R;

public class BTListActivity$$ViewBinder<T extends BTListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // `findRequiredView` fails if the layout lacks this id; the quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.listv_bluetooth, "field 'listv_bluetooth'");
    target.listv_bluetooth = finder.castView(view, R.id.listv_bluetooth, "field 'listv_bluetooth'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the field lets the unbound view be released.
    target.listv_bluetooth = null;
  }
}
