/*
 * Attaches LoginFragment's nine view fields to the views of its layout and later clears them. bind
 * finds each required view by id, casts it and assigns it to target. Login, forgetpassword and
 * register also get debounced click listeners that call target.onClick. The register view is
 * looked up only for its listener and has no field, so unbind has nothing to clear for it. bind
 * must run before the fragment touches any bound field.
 */
package com.smarthome.start;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.smarthome.R;
import com.smarthome.util.view.customView.ClearableEditText;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw with this description rather than leave the field
    // null.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.leftImage, "field 'leftImage'");
    target.leftImage = finder.castView(view, R.id.leftImage, "field 'leftImage'");
    view = finder.findRequiredView(source, R.id.titleText, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.titleText, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.rightImage, "field 'rightImage'");
    target.rightImage = finder.castView(view, R.id.rightImage, "field 'rightImage'");
    view = finder.findRequiredView(source, R.id.customTitle, "field 'customTitle'");
    target.customTitle = finder.castView(view, R.id.customTitle, "field 'customTitle'");
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    // castView casts to the field's declared type, a TextView in LoginFragment, so the login view
    // must be a TextView or a subclass of one.
    view = finder.findRequiredView(source, R.id.login, "field 'login' and method 'onClick'");
    target.login = finder.castView(view, R.id.login, "field 'login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forgetpassword, "field 'forgetpassword' and method 'onClick'");
    target.forgetpassword = finder.castView(view, R.id.forgetpassword, "field 'forgetpassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Although no field is bound, the view is still required: a layout without register throws
    // here.
    view = finder.findRequiredView(source, R.id.register, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the nine fields are nulled; the listeners on login, forgetpassword and register stay
    // attached to their views.
    target.title = null;
    target.leftImage = null;
    target.titleText = null;
    target.rightImage = null;
    target.customTitle = null;
    target.email = null;
    target.password = null;
    target.login = null;
    target.forgetpassword = null;
  }
}
