/*
 * Wires the row views of one attention-list item into the fields of MyAttentionAdapter.ViewHolder,
 * and clears those fields again later. ButterKnife.bind on a holder reaches bind here. bind looks
 * up each id under the given source view and casts it to the field's declared type, and unbind
 * sets the same seventeen fields to null. Both methods must stay in step with the holder's @Bind
 * fields: a field added to the holder but not listed here stays null, and one listed here but
 * missing from the holder does not compile.
 */
package com.smarthome.friend;

import android.view.View;

import butterknife.ButterKnife;

import com.smarthome.R;

public class MyAttentionAdapter$ViewHolder$$ViewBinder<T extends MyAttentionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required: if the layout lacks an id, findRequiredView throws rather than
     * leaving the field null, and castView throws if the view it finds is not of the field's type.
     * The quoted text only names the field in that error message. So inflating
     * R.layout.item_my_attention must yield every one of these ids, including the pillow and
     * bracelet ones.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each find-then-cast pair, and the order of the pairs has no
        // effect, since each pair writes a different field.
        View view;
        view = finder.findRequiredView(source, R.id.shadow, "field 'shadow'");
        target.shadow = finder.castView(view, R.id.shadow, "field 'shadow'");
        view = finder.findRequiredView(source, R.id.arrow, "field 'arrow'");
        target.arrow = finder.castView(view, R.id.arrow, "field 'arrow'");
        view = finder.findRequiredView(source, R.id.headImage, "field 'headImage'");
        target.headImage = finder.castView(view, R.id.headImage, "field 'headImage'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.email, "field 'email'");
        target.email = finder.castView(view, R.id.email, "field 'email'");
        view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
        target.delete = finder.castView(view, R.id.delete, "field 'delete'");
        // The id top_lay goes into the camel-case field topLay, and the quoted text names the
        // field, not the id.
        view = finder.findRequiredView(source, R.id.top_lay, "field 'topLay'");
        target.topLay = finder.castView(view, R.id.top_lay, "field 'topLay'");
        view = finder.findRequiredView(source, R.id.mattressText, "field 'mattressText'");
        target.mattressText = finder.castView(view, R.id.mattressText, "field 'mattressText'");
        view = finder.findRequiredView(source, R.id.mattressRealTimeData, "field 'mattressRealTimeData'");
        target.mattressRealTimeData = finder.castView(view, R.id.mattressRealTimeData, "field 'mattressRealTimeData'");
        view = finder.findRequiredView(source, R.id.mattressHealthRecord, "field 'mattressHealthRecord'");
        target.mattressHealthRecord = finder.castView(view, R.id.mattressHealthRecord, "field 'mattressHealthRecord'");
        view = finder.findRequiredView(source, R.id.pillowText, "field 'pillowText'");
        target.pillowText = finder.castView(view, R.id.pillowText, "field 'pillowText'");
        view = finder.findRequiredView(source, R.id.pillowRealTimeData, "field 'pillowRealTimeData'");
        target.pillowRealTimeData = finder.castView(view, R.id.pillowRealTimeData, "field 'pillowRealTimeData'");
        view = finder.findRequiredView(source, R.id.pillowHealthRecord, "field 'pillowHealthRecord'");
        target.pillowHealthRecord = finder.castView(view, R.id.pillowHealthRecord, "field 'pillowHealthRecord'");
        view = finder.findRequiredView(source, R.id.braceletText, "field 'braceletText'");
        target.braceletText = finder.castView(view, R.id.braceletText, "field 'braceletText'");
        view = finder.findRequiredView(source, R.id.braceletTextRealTimeData, "field 'braceletTextRealTimeData'");
        target.braceletTextRealTimeData = finder.castView(view, R.id.braceletTextRealTimeData, "field 'braceletTextRealTimeData'");
        view = finder.findRequiredView(source, R.id.braceletHealthRecord, "field 'braceletHealthRecord'");
        target.braceletHealthRecord = finder.castView(view, R.id.braceletHealthRecord, "field 'braceletHealthRecord'");
        view = finder.findRequiredView(source, R.id.moreDataLay, "field 'moreDataLay'");
        target.moreDataLay = finder.castView(view, R.id.moreDataLay, "field 'moreDataLay'");
    }

    /**
     * Drops the references so the holder no longer keeps the row views alive. Only the fields are
     * cleared and the views themselves are left as they are, so any use of a holder field after
     * this sees null.
     */
    @Override
    public void unbind(T target) {
        target.shadow = null;
        target.arrow = null;
        target.headImage = null;
        target.name = null;
        target.email = null;
        target.delete = null;
        target.topLay = null;
        target.mattressText = null;
        target.mattressRealTimeData = null;
        target.mattressHealthRecord = null;
        target.pillowText = null;
        target.pillowRealTimeData = null;
        target.pillowHealthRecord = null;
        target.braceletText = null;
        target.braceletTextRealTimeData = null;
        target.braceletHealthRecord = null;
        target.moreDataLay = null;
    }
}
