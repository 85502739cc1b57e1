/*
 * Connects the fragment's annotated fields to views in its inflated layout and sends taps on three
 * of them to its onClick. bind finds each required view by id in the source, casts it to the
 * field's type and stores it on the target. The search, cancel and application views also get a
 * debouncing listener. unbind nulls the same eight fields, and the fragment's network callbacks
 * test for that null after its view is gone.
 */
package com.smarthome.friend;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.smarthome.R;

public class AttentionApplicationFrag$$ViewBinder<T extends AttentionApplicationFrag> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input, "field 'input'");
    target.input = finder.castView(view, R.id.input, "field 'input'");
    // The description names both the field and the onClick method, so the error for a missing view
    // tells which binding needed it.
    view = finder.findRequiredView(source, R.id.serch, "field 'serch' and method 'onClick'");
    target.serch = finder.castView(view, R.id.serch, "field 'serch'");
    // ButterKnife's debouncing listener drops a click that comes before its reset is posted, so a
    // quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.headImage, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.headImage, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.cancle, "field 'cancle' and method 'onClick'");
    target.cancle = finder.castView(view, R.id.cancle, "field 'cancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.application, "field 'application' and method 'onClick'");
    target.application = finder.castView(view, R.id.application, "field 'application'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personInfoLay, "field 'personInfoLay'");
    target.personInfoLay = finder.castView(view, R.id.personInfoLay, "field 'personInfoLay'");
  }

  @Override
  public void unbind(T target) {
    target.input = null;
    target.serch = null;
    target.headImage = null;
    target.name = null;
    target.email = null;
    target.cancle = null;
    target.application = null;
    target.personInfoLay = null;
  }
}
