/*
 * Connects ExaminingReportActivity's view fields to the views in its inflated layout and later
 * releases them. bind walks a fixed list of 25 resource ids; for each one the finder looks the
 * view up in source and casts it to the field's declared type before storing it on the target.
 * unbind sets those same 25 fields back to null. bind must run after the layout exists, and the
 * fields stay null until then and again after unbind.
 */
package com.smarthome.smartMattress.healthResult;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.smarthome.R;
import com.smarthome.util.view.customView.GradeView;
import com.smarthome.util.view.customView.ReportBar;

/**
 * The bound fields have no access modifier in the activity, so this class can assign them directly
 * only because it is declared in the same package; T lets it serve the activity or any subclass of
 * it.
 */
public class ExaminingReportActivity$$ViewBinder<T extends ExaminingReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup because each view is needed only between being found
    // and being cast.
    View view;
    // findRequiredView fails instead of returning null when the id is absent from source, and the
    // quoted text names the field in that error. A layout that drops one of these ids therefore
    // stops binding there, leaving that field and all later fields unset.
    view = finder.findRequiredView(source, R.id.reportBar1, "field 'reportBar1'");
    // castView returns the view as the field's type, inferred from the assignment; a view of
    // another class makes it fail, with the same field name in the message.
    target.reportBar1 = finder.castView(view, R.id.reportBar1, "field 'reportBar1'");
    view = finder.findRequiredView(source, R.id.reportBar2, "field 'reportBar2'");
    target.reportBar2 = finder.castView(view, R.id.reportBar2, "field 'reportBar2'");
    view = finder.findRequiredView(source, R.id.shallowSleep, "field 'shallowSleep'");
    target.shallowSleep = finder.castView(view, R.id.shallowSleep, "field 'shallowSleep'");
    view = finder.findRequiredView(source, R.id.total, "field 'total'");
    target.total = finder.castView(view, R.id.total, "field 'total'");
    view = finder.findRequiredView(source, R.id.examData, "field 'examData'");
    target.examData = finder.castView(view, R.id.examData, "field 'examData'");
    view = finder.findRequiredView(source, R.id.hearBeat, "field 'hearBeat'");
    target.hearBeat = finder.castView(view, R.id.hearBeat, "field 'hearBeat'");
    view = finder.findRequiredView(source, R.id.breath, "field 'breath'");
    target.breath = finder.castView(view, R.id.breath, "field 'breath'");
    view = finder.findRequiredView(source, R.id.up, "field 'up'");
    target.up = finder.castView(view, R.id.up, "field 'up'");
    view = finder.findRequiredView(source, R.id.turn, "field 'turn'");
    target.turn = finder.castView(view, R.id.turn, "field 'turn'");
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
    view = finder.findRequiredView(source, R.id.heartTop, "field 'heartTop'");
    target.heartTop = finder.castView(view, R.id.heartTop, "field 'heartTop'");
    view = finder.findRequiredView(source, R.id.hearBeatLay, "field 'hearBeatLay'");
    target.hearBeatLay = finder.castView(view, R.id.hearBeatLay, "field 'hearBeatLay'");
    view = finder.findRequiredView(source, R.id.breathTop, "field 'breathTop'");
    target.breathTop = finder.castView(view, R.id.breathTop, "field 'breathTop'");
    view = finder.findRequiredView(source, R.id.breathLay, "field 'breathLay'");
    target.breathLay = finder.castView(view, R.id.breathLay, "field 'breathLay'");
    view = finder.findRequiredView(source, R.id.upTop, "field 'upTop'");
    target.upTop = finder.castView(view, R.id.upTop, "field 'upTop'");
    view = finder.findRequiredView(source, R.id.upLay, "field 'upLay'");
    target.upLay = finder.castView(view, R.id.upLay, "field 'upLay'");
    view = finder.findRequiredView(source, R.id.turnTop, "field 'turnTop'");
    target.turnTop = finder.castView(view, R.id.turnTop, "field 'turnTop'");
    view = finder.findRequiredView(source, R.id.turnLay, "field 'turnLay'");
    target.turnLay = finder.castView(view, R.id.turnLay, "field 'turnLay'");
    view = finder.findRequiredView(source, R.id.gradeView, "field 'gradeView'");
    // This is the last lookup. A new bound field needs a matching find-and-cast pair here and a
    // matching null line in unbind.
    target.gradeView = finder.castView(view, R.id.gradeView, "field 'gradeView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing each field drops the activity's references to the view tree; code that reads these
    // fields after unbind sees null.
    target.reportBar1 = null;
    target.reportBar2 = null;
    target.shallowSleep = null;
    target.total = null;
    target.examData = null;
    target.hearBeat = null;
    target.breath = null;
    target.up = null;
    target.turn = null;
    target.leftImage = null;
    target.leftText = null;
    target.leftImageClickRange = null;
    target.titleText = null;
    target.rightImage = null;
    target.rightImageClickRange = null;
    target.customTitle = null;
    target.heartTop = null;
    target.hearBeatLay = null;
    target.breathTop = null;
    target.breathLay = null;
    target.upTop = null;
    target.upLay = null;
    target.turnTop = null;
    target.turnLay = null;
    target.gradeView = null;
  }
}
