/*
 * Connects MyAttentionFrag's list and swipe layout to the views with those ids in the fragment's
 * root, throwing if either id is missing or of the wrong type. unbind nulls both fields, which is
 * why the fragment checks swipeRefreshLayout for null.
 */
package com.smarthome.friend;

import android.view.View;

import butterknife.ButterKnife;

import com.smarthome.R;

public class MyAttentionFrag$$ViewBinder<T extends MyAttentionFrag> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.listView, "field 'listView'");
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
        target.swipeRefreshLayout = null;
    }
}
