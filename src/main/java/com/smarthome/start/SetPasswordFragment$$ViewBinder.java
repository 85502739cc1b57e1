/*
 * Binds the password-reset screen's views to the fragment's fields. Each view is looked up by
 * resource id in the given source and cast to the field's type, so bind must run before the
 * fragment reads any of these fields. The back and submit buttons also get a debounced click
 * listener that passes the clicked view to the fragment's single onClick. unbind returns every
 * field to null, and the fragment's network callbacks rely on that to tell that the screen is
 * gone.
 */
package com.smarthome.start;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.smarthome.R;

public class SetPasswordFragment$$ViewBinder<T extends SetPasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails when the id is absent from the layout, and the quoted text names the
    // field in that error; casting then checks the view against the field's declared type.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.leftImage, "field 'leftImage'");
    target.leftImage = finder.castView(view, R.id.leftImage, "field 'leftImage'");
    view = finder.findRequiredView(source, R.id.leftText, "field 'leftText'");
    target.leftText = finder.castView(view, R.id.leftText, "field 'leftText'");
    view = finder.findRequiredView(source, R.id.leftImageClickRange, "field 'leftImageClickRange'");
    target.leftImageClickRange = finder.castView(view, R.id.leftImageClickRange, "field 'leftImageClickRange'");
    view = finder.findRequiredView(source, R.id.titleText, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.titleText, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.rightImage, "field 'rightImage'");
    target.rightImage = finder.castView(view, R.id.rightImage, "field 'rightImage'");
    view = finder.findRequiredView(source, R.id.rightImageClickRange, "field 'rightImageClickRange'");
    target.rightImageClickRange = finder.castView(view, R.id.rightImageClickRange, "field 'rightImageClickRange'");
    view = finder.findRequiredView(source, R.id.customTitle, "field 'customTitle'");
    target.customTitle = finder.castView(view, R.id.customTitle, "field 'customTitle'");
    view = finder.findRequiredView(source, R.id.entryNotice, "field 'entryNotice'");
    target.entryNotice = finder.castView(view, R.id.entryNotice, "field 'entryNotice'");
    view = finder.findRequiredView(source, R.id.input1, "field 'input1'");
    target.input1 = finder.castView(view, R.id.input1, "field 'input1'");
    view = finder.findRequiredView(source, R.id.input2, "field 'input2'");
    target.input2 = finder.castView(view, R.id.input2, "field 'input2'");
    // The description mentions both the field and the method because this one view serves both;
    // binding stays one lookup per id.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // ButterKnife's debouncing listener ignores further clicks that arrive before the current one
    // has been handled, so a double tap cannot start two requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Back and submit share this target method, which tells them apart by view id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Bound after the buttons, but every view is found before the user can click, so the order
    // here has no effect.
    view = finder.findRequiredView(source, R.id.verifyCode, "field 'verifyCode'");
    target.verifyCode = finder.castView(view, R.id.verifyCode, "field 'verifyCode'");
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.leftImage = null;
    target.leftText = null;
    target.leftImageClickRange = null;
    target.titleText = null;
    target.rightImage = null;
    target.rightImageClickRange = null;
    target.customTitle = null;
    target.entryNotice = null;
    target.input1 = null;
    target.input2 = null;
    target.back = null;
    target.submit = null;
    target.verifyCode = null;
  }
}
