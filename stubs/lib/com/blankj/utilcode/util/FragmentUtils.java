// Stand-in for utilcode's FragmentUtils (com.blankj.utilcode.util).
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
