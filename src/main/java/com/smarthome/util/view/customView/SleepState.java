/*
 * Represents one span of time spent in a single state and turns it into an ImageView sized for a
 * horizontal LinearLayout. The constructor creates the view once. build gives it a width of
 * time/totalTime times totalWidth and the parent's full height, then shows an image chosen by
 * state, or a background color for OFF_LINE. setTime and addTime change time, but the view's width
 * follows only on the next build, which reuses the same view.
 */
package com.smarthome.util.view.customView;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.smarthome.R;

public class SleepState {
    private float time;
    /**
     * 占比
     */
    private float weight;
    /**
     * 占比之后的总长度
     */
    private float width;
    private SleepStateEnum state;
    private ImageView imageView;
    private Context context;

    public SleepState(float time, Context context, SleepStateEnum sleepState) {
        this.time = time;
        this.context = context;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        state = sleepState;
    }

    public ImageView build(float totalTime, float totalWidth) {
        // Example: time 30, totalTime 120 and totalWidth 800 give weight 0.25 and width 200 px;
        // the int cast then drops any fraction. A totalTime of 0 makes weight infinite or NaN.
        weight = time / totalTime;
        width = weight * totalWidth;
        LinearLayout.LayoutParams iameViewParams = new LinearLayout.LayoutParams((int) width, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(iameViewParams);
        switch (state) {
            case NO_PEOPLE:
                imageView.setImageResource(R.mipmap.nopeople);
                break;
            case ON_BED:
                imageView.setImageResource(R.mipmap.onbed);
                break;
            case MOVE:
                imageView.setImageResource(R.mipmap.move);
                break;
            case OFF_LINE:
                // OFF_LINE sets a background color instead of an image. state has no setter, so
                // the branch taken stays the same for each build.
                imageView.setBackgroundColor(context.getResources().getColor(R.color.offLine));
                break;
        }
        return imageView;
    }

    @Override
    public boolean equals(Object o) {
        // Equality includes weight and width, which only build sets, and the ImageView, which each
        // instance creates for itself in the constructor.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SleepState that = (SleepState) o;

        if (Float.compare(that.time, time) != 0) return false;
        if (Float.compare(that.weight, weight) != 0) return false;
        if (Float.compare(that.width, width) != 0) return false;
        if (context != null ? !context.equals(that.context) : that.context != null) return false;
        if (imageView != null ? !imageView.equals(that.imageView) : that.imageView != null)
            return false;
        return state == that.state;

    }

    @Override
    public int hashCode() {
        int result = context != null ? context.hashCode() : 0;
        // A zero time, weight or width, of either sign because -0.0f == +0.0f, adds 0 to the hash;
        // any other value adds its bit pattern.
        result = 31 * result + (time != +0.0f ? Float.floatToIntBits(time) : 0);
        result = 31 * result + (imageView != null ? imageView.hashCode() : 0);
        result = 31 * result + (weight != +0.0f ? Float.floatToIntBits(weight) : 0);
        result = 31 * result + (width != +0.0f ? Float.floatToIntBits(width) : 0);
        result = 31 * result + (state != null ? state.hashCode() : 0);
        return result;
    }

    public SleepStateEnum getState() {
        return state;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    /**
     * Adds a whole amount to time; build must run again before the view's width reflects it.
     */
    public void addTime(int time) {
        this.time = this.time + time;
    }

    @Override
    public String toString() {
        return "SleepState{" +
                "time=" + time +
                ", state=" + state +
                '}';
    }
}
