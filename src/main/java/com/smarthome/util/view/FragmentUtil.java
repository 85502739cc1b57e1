package com.smarthome.util.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Shows fragments in a container.
 */
public class FragmentUtil {

    /**
     * Puts the fragment into the container, as the first screen there.
     */
    public static void add(FragmentManager fragmentManager, int containerId, Fragment fragment) {
        fragmentManager.beginTransaction().add(containerId, fragment).commit();
    }

    /**
     * Shows the fragment in place of the container's current one, on the back stack, so Back
     * (or popBackStack) returns to the one before.
     */
    public static void replace(FragmentManager fragmentManager, int containerId, Fragment fragment) {
        fragmentManager.beginTransaction().replace(containerId, fragment).addToBackStack(null).commit();
    }
}
