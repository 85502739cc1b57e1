/*
 * Attaches UserInfoActivity's twelve view fields and four click targets to its inflated layout.
 * bind finds each view by id, failing with the quoted description when it is missing, and casts it
 * into the matching field. It routes clicks on birthText, back, submit and select_picture to the
 * activity's one onClick through debouncing listeners. unbind nulls exactly the twelve fields set
 * here, so the activity stops referencing the views.
 */
package com.smarthome.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.smarthome.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * castView converts to the field's declared type, so a layout view of an incompatible class
   * fails here, named by the field's description, instead of later inside the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.firstName, "field 'firstName'");
    target.firstName = finder.castView(view, R.id.firstName, "field 'firstName'");
    view = finder.findRequiredView(source, R.id.middleName, "field 'middleName'");
    target.middleName = finder.castView(view, R.id.middleName, "field 'middleName'");
    view = finder.findRequiredView(source, R.id.lastName, "field 'lastName'");
    target.lastName = finder.castView(view, R.id.lastName, "field 'lastName'");
    // birthText is both a stored field and a click target, so its lookup description names both,
    // and the same view object receives the listener.
    view = finder.findRequiredView(source, R.id.birthText, "field 'birthText' and method 'onClick'");
    target.birthText = finder.castView(view, R.id.birthText, "field 'birthText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gender, "field 'gender'");
    target.gender = finder.castView(view, R.id.gender, "field 'gender'");
    view = finder.findRequiredView(source, R.id.phoneNumber, "field 'phoneNumber'");
    target.phoneNumber = finder.castView(view, R.id.phoneNumber, "field 'phoneNumber'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.comfirmPassword, "field 'comfirmPassword'");
    target.comfirmPassword = finder.castView(view, R.id.comfirmPassword, "field 'comfirmPassword'");
    // headImage gets no listener here; the activity attaches its own click handler in initView.
    view = finder.findRequiredView(source, R.id.headImage, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.headImage, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.middleNameLay, "field 'middleNameLay'");
    target.middleNameLay = finder.castView(view, R.id.middleNameLay, "field 'middleNameLay'");
    // back, submit and select_picture are only click targets, so their views are not kept in
    // fields.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.select_picture, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Listeners set in bind are not removed; only the twelve field references are cleared.
   */
  @Override public void unbind(T target) {
    target.firstName = null;
    target.middleName = null;
    target.lastName = null;
    target.birthText = null;
    target.gender = null;
    target.phoneNumber = null;
    target.address = null;
    target.email = null;
    target.password = null;
    target.comfirmPassword = null;
    target.headImage = null;
    target.middleNameLay = null;
  }
}
