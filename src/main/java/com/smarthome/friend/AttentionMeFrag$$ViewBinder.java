package com.smarthome.friend;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.smarthome.R;

public class AttentionMeFrag$$ViewBinder<T extends AttentionMeFrag> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.expandable_listview, "field 'expandableListview'");
    target.expandableListview = finder.castView(view, R.id.expandable_listview, "field 'expandableListview'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.expandableListview = null;
    target.swipeRefreshLayout = null;
  }
}
