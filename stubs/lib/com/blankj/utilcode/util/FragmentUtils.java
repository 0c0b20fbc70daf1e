// Stand-in for utilcode's FragmentUtils (com.blankj.utilcode.util; served only as an AndroidX
// build, whose FragmentUtils takes AndroidX fragments). Written from the app's callers: it adds a
// support-library fragment to a container, tagged with the fragment's class name.
package com.blankj.utilcode.util;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public final class FragmentUtils {

    private FragmentUtils() {
    }

    public static void add(FragmentManager fm, Fragment add, @IdRes int containerId) {
        fm.beginTransaction()
                .add(containerId, add, add.getClass().getName())
                .commit();
    }
}
