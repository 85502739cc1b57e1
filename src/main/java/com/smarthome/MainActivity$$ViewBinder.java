/*
 * Generated Butter Knife binder for MainActivity. bind finds views in source by id, stores
 * headImage, headLay and name in the activity's fields, and gives headLay and six other layouts a
 * debouncing click listener that forwards to target.onClick. unbind clears only those three field
 * references.
 */
package com.smarthome;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.smarthome.util.view.customView.CirecleImage;

// Generated code from Butter Knife. Do not modify!
public class MainActivity$$ViewBinder<T extends com.smarthome.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from the layout, putting the quoted description
   * in the message. All seven ids must therefore exist in activity_main.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headImage, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.headImage, "field 'headImage'");
    // headLay is both a bound field and a click target, so the same view gets the assignment and a
    // listener.
    view = finder.findRequiredView(source, R.id.headLay, "field 'headLay' and method 'onClick'");
    target.headLay = finder.castView(view, R.id.headLay, "field 'headLay'");
    // DebouncingOnClickListener ignores clicks that follow another in quick succession, so a
    // double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    // This layout and the five after it are not kept in fields. Only their listeners refer to the
    // activity.
    view = finder.findRequiredView(source, R.id.smartMattressLay, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.smartPillowLay, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.smartBraceletLay, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.friendsLay, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.moreServiceLay, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.doctorLay, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Listeners set in bind stay attached to their views. Only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.headImage = null;
    target.headLay = null;
    target.name = null;
  }
}
