/*
 * Holds the share, circle radius, colors and two optional texts for one segment of a ReportBar,
 * which reads them through the getters while drawing. Text sizes are stored as given and passed
 * through ScreenUtils.sp2px in each size getter, so the value a getter returns differs from what
 * the setter received.
 */
package com.smarthome.util.view.customView;

import com.smarthome.util.normal.ScreenUtils;

/**
 * 单个的condition
 */

public class ReportItem {

    /**
     * Fill color for both the bar rectangle and its round left cap.
     */
    private int leftBarColor;
    /**
     * 圆和圆条形图的半径
     */
    private float itemRadios;

    /**
     * 圆圈的颜色
     */
    private int itemColor;

    /**
     * note 标签文字
     */
    private String note;
    /**
     * 上述文字颜色
     */
    private int noteColor;
    /**
     * 上述文字大小
     */
    private float noteSize;

    /**
     * 底部标签文字
     */
    private String bottomText;
    /**
     * 底部文字颜色
     */
    private int bottomTextColor;
    /**
     * 底部文字大小
     */
    private float bottonTextSize;
    /**
     * 底部文字距离最底部距离
     */
    private float bottomTextPadding;

    /**
     * 占总数比
     */
    private float percent;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getNoteColor() {
        return noteColor;
    }

    public void setNoteColor(int noteColor) {
        this.noteColor = noteColor;
    }

    public float getNoteSize() {
        return ScreenUtils.sp2px(noteSize);
    }

    public void setNoteSize(float noteSize) {
        this.noteSize = noteSize;
    }

    public int getItemColor() {
        return itemColor;
    }

    public void setItemColor(int itemColor) {
        this.itemColor = itemColor;
    }

    /**
     * Besides setting the circle size, ReportBar subtracts twice this value from the chart width
     * and spaces items by it, so a larger radius also shortens every bar.
     */
    public float getItemRadios() {
        return itemRadios;
    }

    public void setItemRadios(float itemRadios) {
        this.itemRadios = itemRadios;
    }

    public int getLeftBarColor() {
        return leftBarColor;
    }

    public void setLeftBarColor(int leftBarColor) {
        this.leftBarColor = leftBarColor;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public int getBottomTextColor() {
        return bottomTextColor;
    }

    public void setBottomTextColor(int bottomTextColor) {
        this.bottomTextColor = bottomTextColor;
    }

    public float getBottonTextSize() {
        return ScreenUtils.sp2px(bottonTextSize);
    }

    public void setBottonTextSize(float bottonTextSize) {
        this.bottonTextSize = bottonTextSize;
    }

    public float getBottomTextPadding() {
        return bottomTextPadding;
    }

    public void setBottomTextPadding(float bottomTextPadding) {
        this.bottomTextPadding = bottomTextPadding;
    }

    /**
     * Divided by ReportBar's totalPercent to give this segment's share of the usable width. An
     * item with zero percent still draws its cap and circle.
     */
    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }
}
