/*
 * Switches which fragment is visible in a container and remembers the one last shown in current,
 * so the next switch knows what to hide or remove. showFragment adds or shows the new fragment and
 * hides or removes the old one in a single transaction, while replaceFragment uses replace
 * instead. Passing the fragment that is already current changes nothing and returns it.
 */
package com.jallalor.utils.fragment;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtils {
    private Fragment current;

    public Fragment showFragment(FragmentManager fm, Fragment fragment,
            @IdRes int container) {
        return showFragment(fm, fragment, container, false);
    }

    public Fragment showFragment(FragmentManager fm, Fragment fragment,
            @IdRes int container, boolean clearOld) {
        // A null fragment, or the one already current, leaves the screen unchanged and returns the
        // current fragment.
        if (fragment != null && fragment != current) {
            FragmentTransaction ft = fm.beginTransaction();
            if (!fragment.isAdded()) {
                ft.add(container, fragment);
            } else {
                ft.show(fragment);
            }
            // With clearOld the previous fragment is removed; otherwise it is only hidden, so a
            // later showFragment shows it again without adding it.
            if (current != null && current.isAdded()) {
                if (clearOld) {
                    ft.remove(current);
                } else {
                    ft.hide(current);
                }
            }
            ft.commit();
            current = fragment;
        }
        return current;
    }

    public Fragment replaceFragment(FragmentManager fm, Fragment fragment,
            @IdRes int container) {
        try {
            if (current != fragment) {
                // Replace clears whatever the container holds, including fragments added by
                // showFragment.
                fm.beginTransaction().replace(container, fragment).commit();
                current = fragment;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return current;
    }

    public Fragment getCurrent() {
        return current;
    }
}
