/*
 * Connects SmartMattressMainFrag to the views of its layout through ButterKnife. bind finds each
 * required view by id, casts it to the field's type and stores it. It also attaches click
 * listeners that all call the fragment's one onClick method, which then tells the views apart by
 * their id. unbind only clears the stored fields and is meant to follow bind.
 */
package com.smarthome.smartMattress;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.smarthome.R;

public class SmartMattressMainFrag$$ViewBinder<T extends com.smarthome.smartMattress.SmartMattressMainFrag> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the layout, and the quoted text names the field
    // in that error. castView likewise reports a view whose class does not fit the field.
    view = finder.findRequiredView(source, R.id.headImage, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.headImage, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.real_time_ico, "field 'realTimeIco'");
    target.realTimeIco = finder.castView(view, R.id.real_time_ico, "field 'realTimeIco'");
    view = finder.findRequiredView(source, R.id.health_record_icon, "field 'healthRecordIcon'");
    target.healthRecordIcon = finder.castView(view, R.id.health_record_icon, "field 'healthRecordIcon'");
    view = finder.findRequiredView(source, R.id.delete_equipment_icon, "field 'deleteEquipmentIcon'");
    target.deleteEquipmentIcon = finder.castView(view, R.id.delete_equipment_icon, "field 'deleteEquipmentIcon'");
    view = finder.findRequiredView(source, R.id.realTimeDataLay, "field 'realTimeDataLay' and method 'onClick'");
    target.realTimeDataLay = finder.castView(view, R.id.realTimeDataLay, "field 'realTimeDataLay'");
    // DebouncingOnClickListener drops a click that arrives before the main thread has moved on
    // from the previous one. This gate is shared by every such listener, so two layouts tapped at
    // once do not both start a screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.heathRecordLay, "field 'heathRecordLay' and method 'onClick'");
    target.heathRecordLay = finder.castView(view, R.id.heathRecordLay, "field 'heathRecordLay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.changeEquipmentLay, "field 'changeEquipmentLay' and method 'onClick'");
    target.changeEquipmentLay = finder.castView(view, R.id.changeEquipmentLay, "field 'changeEquipmentLay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.deleteEquipmentLay, "field 'deleteEquipmentLay' and method 'onClick'");
    target.deleteEquipmentLay = finder.castView(view, R.id.deleteEquipmentLay, "field 'deleteEquipmentLay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // headLay has no field in the fragment, so only its listener is set and unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.headLay, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the nine fields are set to null; the click listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.headImage = null;
    target.name = null;
    target.realTimeIco = null;
    target.healthRecordIcon = null;
    target.deleteEquipmentIcon = null;
    target.realTimeDataLay = null;
    target.heathRecordLay = null;
    target.changeEquipmentLay = null;
    target.deleteEquipmentLay = null;
  }
}
