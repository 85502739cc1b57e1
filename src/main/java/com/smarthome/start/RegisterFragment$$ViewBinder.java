/*
 * Wires the registration screen's views into a RegisterFragment instance and releases them again.
 * bind looks up each of twenty-one ids in the given source with finder, casts each found view to
 * the declared type of its matching field and stores it on target. Three of those views,
 * birthText, back and submit, also get a click listener that forwards to target.onClick. unbind
 * nulls the same twenty-one fields, and RegisterFragment relies on that to tell that its view is
 * gone. bind must run before any of the fields are read, and unbind after their last use.
 */
package com.smarthome.start;

import android.view.View;

import butterknife.ButterKnife;

import com.smarthome.R;

public class RegisterFragment$$ViewBinder<T extends com.smarthome.start.RegisterFragment>
    implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view is reused for every lookup, so each listener has to be attached right
   * after its own lookup and before view is reassigned. The quoted text names the field, and the
   * method where there is one, in the message the finder reports when an id is missing from
   * source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    // castView casts to the field's type, so the view at this id in the layout must be compatible
    // with TextView.
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.leftImage, "field 'leftImage'");
    target.leftImage = finder.castView(view, R.id.leftImage, "field 'leftImage'");
    view = finder.findRequiredView(source, R.id.titleText, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.titleText, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.rightImage, "field 'rightImage'");
    target.rightImage = finder.castView(view, R.id.rightImage, "field 'rightImage'");
    view = finder.findRequiredView(source, R.id.rightImageClickRange, "field 'rightImageClickRange'");
    target.rightImageClickRange = finder.castView(view, R.id.rightImageClickRange, "field 'rightImageClickRange'");
    view = finder.findRequiredView(source, R.id.customTitle, "field 'customTitle'");
    target.customTitle = finder.castView(view, R.id.customTitle, "field 'customTitle'");
    view = finder.findRequiredView(source, R.id.top_lay, "field 'topLay'");
    target.topLay = finder.castView(view, R.id.top_lay, "field 'topLay'");
    view = finder.findRequiredView(source, R.id.firstName, "field 'firstName'");
    target.firstName = finder.castView(view, R.id.firstName, "field 'firstName'");
    view = finder.findRequiredView(source, R.id.middleName, "field 'middleName'");
    target.middleName = finder.castView(view, R.id.middleName, "field 'middleName'");
    view = finder.findRequiredView(source, R.id.lastName, "field 'lastName'");
    target.lastName = finder.castView(view, R.id.lastName, "field 'lastName'");
    // birthText is both stored and made clickable; its click reaches the same onClick as back and
    // submit, which tells the three apart by view id.
    view = finder.findRequiredView(source, R.id.birthText, "field 'birthText' and method 'onClick'");
    target.birthText = finder.castView(view, R.id.birthText, "field 'birthText'");
    // The debouncing listener passes clicks on through doClick but ignores a click that follows
    // another one too closely.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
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
    view = finder.findRequiredView(source, R.id.agreeTerms, "field 'agreeTerms'");
    target.agreeTerms = finder.castView(view, R.id.agreeTerms, "field 'agreeTerms'");
    view = finder.findRequiredView(source, R.id.termOfService, "field 'termOfService'");
    target.termOfService = finder.castView(view, R.id.termOfService, "field 'termOfService'");
    // back is wired the same way; onClick pops the back stack for it.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; listeners attached in bind stay on their views. After this,
   * RegisterFragment's register callback sees email as null and returns early.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.leftImage = null;
    target.titleText = null;
    target.rightImage = null;
    target.rightImageClickRange = null;
    target.customTitle = null;
    target.topLay = null;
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
    target.agreeTerms = null;
    target.termOfService = null;
    target.back = null;
    target.submit = null;
  }
}
