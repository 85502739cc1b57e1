package com.smarthome.friend;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.smarthome.R;

public class FriendActivity$$ViewBinder<T extends FriendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.attentionApplication, "field 'attentionApplication' and method 'onClick'");
    target.attentionApplication = finder.castView(view, R.id.attentionApplication, "field 'attentionApplication'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.myAttention, "field 'myAttention' and method 'onClick'");
    target.myAttention = finder.castView(view, R.id.myAttention, "field 'myAttention'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.attentionMe, "field 'attentionMe' and method 'onClick'");
    target.attentionMe = finder.castView(view, R.id.attentionMe, "field 'attentionMe'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.attentionApplication = null;
    target.myAttention = null;
    target.attentionMe = null;
    target.viewPager = null;
  }
}
