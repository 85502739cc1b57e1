/*
 * Checks that a right swipe finishes UpdateActivity but leaves MainActivity open. swipeRight
 * builds a nearly horizontal gesture across the screen and dispatches it to the activity itself,
 * so the activity's own touch handling sees the events before any view does.
 */
package com.smarthome;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.smarthome.setting.UpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A right swipe closes a screen that allows it; the main screen turns it off. */
@RunWith(RobolectricTestRunner.class)
public class RightSlideTest {

    /**
     * For a 1000 px wide screen the finger goes down at x=10, moves to 160, 310, 460 and 610 at 10
     * ms steps, and lifts at 610 after 50 ms, while y only drifts from 300 to 305.
     */
    static void swipeRight(Activity activity) {
        float width = activity.getResources().getDisplayMetrics().widthPixels;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        for (int i = 1; i <= 4; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 10 + width * 0.15f * i, 305, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10 + width * 0.6f, 305, 0));
    }

    @Test
    public void rightSwipeClosesAScreenButNotTheMainScreen() {
        TestServer.ensure();
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        swipeRight(update);
        assertTrue(update.isFinishing());

        // MainActivity is built without signing in, since the test only checks that the swipe
        // leaves it running.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        swipeRight(main);
        assertFalse(main.isFinishing());
    }
}
