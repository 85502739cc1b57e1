/*
 * Fills the adapter row holder's fields from one inflated row and clears them again. bind looks up
 * each of the nine required views by id in the source, casts it and stores it on the holder,
 * failing if any id is absent from the row layout. unbind sets the same nine fields to null. No
 * click listeners are set here; the adapter attaches them each time it fills a row.
 */
package com.smarthome.friend;

import android.view.View;

import butterknife.ButterKnife;

import com.smarthome.R;

public class AttentionMeAdapter$ViewHolder$$ViewBinder<T extends AttentionMeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each call stores onto the holder passed as target; the adapter makes one holder per newly
    // inflated row, so a row's views are bound once.
    view = finder.findRequiredView(source, R.id.shadow, "field 'shadow'");
    target.shadow = finder.castView(view, R.id.shadow, "field 'shadow'");
    view = finder.findRequiredView(source, R.id.headImage, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.headImage, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.agree, "field 'agree'");
    target.agree = finder.castView(view, R.id.agree, "field 'agree'");
    view = finder.findRequiredView(source, R.id.refuse, "field 'refuse'");
    target.refuse = finder.castView(view, R.id.refuse, "field 'refuse'");
    view = finder.findRequiredView(source, R.id.applyLay, "field 'applyLay'");
    target.applyLay = finder.castView(view, R.id.applyLay, "field 'applyLay'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    view = finder.findRequiredView(source, R.id.endLay, "field 'endLay'");
    target.endLay = finder.castView(view, R.id.endLay, "field 'endLay'");
  }

  @Override
  public void unbind(T target) {
    target.shadow = null;
    target.headImage = null;
    target.name = null;
    target.email = null;
    target.agree = null;
    target.refuse = null;
    target.applyLay = null;
    target.delete = null;
    target.endLay = null;
  }
}
