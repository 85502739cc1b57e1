/*
 * Checks that the launcher activity comes up as a sign-in screen. The single test makes sure the
 * test server is running, sets up StartActivity with Robolectric and lets the main looper run
 * once. It then walks the window's view tree to gather and print the visible texts, draws the root
 * into a PNG, and asserts that the e-mail and password fields are EditTexts and that a visible
 * login button's text is among the gathered texts.
 */
package com.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.smarthome.start.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start as README gives it: the launcher activity comes up against the stand-in server,
 * its visible texts are printed and a picture of its screen is written to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherShowsTheSignInScreen() throws Exception {
        TestServer.ensure();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // With a condition that already holds, await idles the main looper once and returns at
        // once, so work the activity posted during setup is done before the tree is read.
        TestServer.await(() -> true);
        View root = activity.getWindow().getDecorView();

        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Visible texts: " + texts);

        // The bitmap takes the decor view's laid-out size, and native graphics mode makes draw
        // render real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException and the test fails.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertTrue(root.findViewById(R.id.email) instanceof EditText);
        assertTrue(root.findViewById(R.id.password) instanceof EditText);
        TextView login = root.findViewById(R.id.login);
        assertEquals(View.VISIBLE, login.getVisibility());
        // Texts are gathered only from views that are visible along with all their parents, so
        // this also proves the login button is shown on screen.
        assertTrue(texts.contains(login.getText().toString()));
    }

    /**
     * Walks depth-first, parent before children; a view that is not VISIBLE cuts off its whole
     * subtree. An EditText adds its hint rather than its typed text, and null or empty texts are
     * skipped.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = view instanceof EditText ? ((EditText) view).getHint() : ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
