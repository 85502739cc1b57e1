/*
 * Binds SelectOneTimeFrag's list, query button and date views by resource id, and sends clicks
 * from the query button and the three date layouts to the fragment's onClick. unbind clears the
 * same fields.
 */
package com.smarthome.smartMattress.healthRecord;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.smarthome.R;

public class SelectOneTimeFrag$$ViewBinder<T extends SelectOneTimeFrag> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field, if the layout lacks this id; castView throws on a
    // type mismatch.
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.query, "field 'query' and method 'onClick'");
    target.query = finder.castView(view, R.id.query, "field 'query'");
    // All four clickable views share one onClick, which switches on the view id; the debouncing
    // listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.year, "field 'year'");
    target.year = finder.castView(view, R.id.year, "field 'year'");
    view = finder.findRequiredView(source, R.id.yearLay, "field 'yearLay' and method 'onClick'");
    target.yearLay = finder.castView(view, R.id.yearLay, "field 'yearLay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.month, "field 'month'");
    target.month = finder.castView(view, R.id.month, "field 'month'");
    view = finder.findRequiredView(source, R.id.monthLay, "field 'monthLay' and method 'onClick'");
    target.monthLay = finder.castView(view, R.id.monthLay, "field 'monthLay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.day, "field 'day'");
    target.day = finder.castView(view, R.id.day, "field 'day'");
    view = finder.findRequiredView(source, R.id.dayLay, "field 'dayLay' and method 'onClick'");
    target.dayLay = finder.castView(view, R.id.dayLay, "field 'dayLay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every bound field, so that no views are held after the fragment's view is gone.
   */
  @Override
  public void unbind(T target) {
    target.listView = null;
    target.query = null;
    target.year = null;
    target.yearLay = null;
    target.month = null;
    target.monthLay = null;
    target.day = null;
    target.dayLay = null;
  }
}
