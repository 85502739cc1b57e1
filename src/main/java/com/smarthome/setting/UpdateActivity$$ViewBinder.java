/*
 * Connects UpdateActivity's three layout fields and three pay buttons to views in its inflated
 * layout. bind looks up each view by id and fails with the quoted description if one is absent. It
 * casts the layouts into the activity's fields and sends every button click to the activity's
 * single onClick. unbind clears the three fields so the activity no longer holds those views.
 */
package com.smarthome.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.smarthome.R;

public class UpdateActivity$$ViewBinder<T extends UpdateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.smartMattressLay, "field 'smartMattressLay'");
    target.smartMattressLay = finder.castView(view, R.id.smartMattressLay, "field 'smartMattressLay'");
    view = finder.findRequiredView(source, R.id.smartPillowLay, "field 'smartPillowLay'");
    target.smartPillowLay = finder.castView(view, R.id.smartPillowLay, "field 'smartPillowLay'");
    view = finder.findRequiredView(source, R.id.smartBraceletLay, "field 'smartBraceletLay'");
    target.smartBraceletLay = finder.castView(view, R.id.smartBraceletLay, "field 'smartBraceletLay'");
    view = finder.findRequiredView(source, R.id.continuePayMattress, "method 'onClick'");
    // DebouncingOnClickListener suppresses rapid repeat taps, so a quick double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.continuePayPillow, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.continuePayBracelet, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.smartMattressLay = null;
    target.smartPillowLay = null;
    target.smartBraceletLay = null;
  }
}
