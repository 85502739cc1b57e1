/*
 * Attaches a FindPasswordFragment's view fields to the views of its inflated layout and later
 * detaches them. bind looks up each required view by resource id in source, casts it to the
 * field's declared type and stores it on target. The back and submit buttons also get debounced
 * click listeners that forward to target.onClick. unbind nulls the same eleven fields. The
 * fragment calls ButterKnife.bind in onCreateView and ButterKnife.unbind in onDestroyView, so the
 * fields are usable only between those two calls.
 */
package com.smarthome.start;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.smarthome.R;
import com.smarthome.util.view.customView.ClearableEditText;

public class FindPasswordFragment$$ViewBinder<T extends FindPasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this description if the id is not found in source, so every id
    // bound here must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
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
    view = finder.findRequiredView(source, R.id.entryNotice, "field 'entryNotice'");
    target.entryNotice = finder.castView(view, R.id.entryNotice, "field 'entryNotice'");
    view = finder.findRequiredView(source, R.id.emailNotice, "field 'emailNotice'");
    target.emailNotice = finder.castView(view, R.id.emailNotice, "field 'emailNotice'");
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    // This description names both the field and the click method, because the one view serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on a later
    // main-thread turn, so a fast double tap on back pops the stack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both buttons forward to the same target.onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay on the views.
    // The submit callback in FindPasswordFragment relies on email becoming null here.
    target.title = null;
    target.leftImage = null;
    target.titleText = null;
    target.rightImage = null;
    target.rightImageClickRange = null;
    target.customTitle = null;
    target.entryNotice = null;
    target.emailNotice = null;
    target.email = null;
    target.back = null;
    target.submit = null;
  }
}
