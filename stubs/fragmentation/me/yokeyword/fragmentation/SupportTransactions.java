// A stand-in for the transaction part of Fragmentation (me.yokeyword.fragmentation): a fragment
// stack kept in a support FragmentManager. Every stacked fragment is added to its container and
// put on the back stack under its class name; the fragment below is hidden, not removed.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

final class SupportTransactions {

    private SupportTransactions() {
    }

    static String tag(Object fragment) {
        return fragment.getClass().getName();
    }

    /** Adds the root fragment of a container; it is the first entry of the back stack. */
    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment root) {
        if (root == null) {
            return;
        }
        Fragment fragment = (Fragment) root;
        String tag = tag(root);
        fm.beginTransaction().add(containerId, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    /** Adds several roots to one container without back stack entries, showing only one. */
    static void loadMultipleRoot(FragmentManager fm, int containerId, int showPosition, ISupportFragment... roots) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < roots.length; i++) {
            Fragment fragment = (Fragment) roots[i];
            ft.add(containerId, fragment, tag(fragment));
            if (i != showPosition) {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /** Shows one fragment and hides the given one, or every other fragment of the same manager. */
    static void showHide(FragmentManager fm, ISupportFragment show, ISupportFragment hide) {
        if (show == hide) {
            return;
        }
        Fragment shown = (Fragment) show;
        FragmentTransaction ft = fm.beginTransaction().show(shown);
        if (hide != null) {
            ft.hide((Fragment) hide);
        } else {
            for (Fragment fragment : fm.getFragments()) {
                if (fragment != null && fragment != shown && fragment.getId() == shown.getId()) {
                    ft.hide(fragment);
                }
            }
        }
        ft.commitAllowingStateLoss();
    }

    /** Puts {@code to} on top of {@code from} in from's container, hiding {@code from}. */
    static void start(FragmentManager fm, Fragment from, ISupportFragment to) {
        Fragment target = (Fragment) to;
        String tag = tag(to);
        FragmentTransaction ft = fm.beginTransaction();
        int containerId = from != null ? from.getId() : 0;
        ft.add(containerId, target, tag);
        if (from != null) {
            ft.hide(from);
        }
        ft.addToBackStack(tag).commitAllowingStateLoss();
    }

    /** Pops back to the newest entry of the given class, also popping it when asked. */
    static void popTo(FragmentManager fm, Class<?> targetClass, boolean includeTarget) {
        if (fm.isStateSaved()) {
            return;
        }
        fm.popBackStackImmediate(targetClass.getName(), includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    }

    /**
     * Starts {@code to} after popping back to the target class, in one go: the target is not left
     * shown until a later message of the main looper, where work it starts while shown (a list's
     * refresh bound to its visibility) would be cut off once the start hides it.
     */
    static void startWithPopTo(FragmentManager fm, ISupportFragment to, Class<?> targetClass, boolean includeTarget) {
        Fragment top = top(fm);
        int containerId = top != null ? top.getId() : 0;
        popTo(fm, targetClass, includeTarget);
        Fragment below = top(fm);
        Fragment target = (Fragment) to;
        FragmentTransaction ft = fm.beginTransaction().add(containerId, target, tag(to));
        if (below != null) {
            ft.hide(below);
        }
        ft.addToBackStack(tag(to)).commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    static void pop(FragmentManager fm) {
        if (!fm.isStateSaved()) {
            fm.popBackStack();
        }
    }

    /** The fragment of the newest back stack entry, or the last added visible fragment. */
    static Fragment top(FragmentManager fm) {
        int count = fm.getBackStackEntryCount();
        if (count > 0) {
            Fragment fragment = fm.findFragmentByTag(fm.getBackStackEntryAt(count - 1).getName());
            if (fragment != null) {
                return fragment;
            }
        }
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends ISupportFragment> T find(FragmentManager fm, Class<T> cls) {
        return (T) fm.findFragmentByTag(cls.getName());
    }

    /** The deepest visible fragment, asked first when back is pressed. */
    static ISupportFragment active(FragmentManager fm) {
        Fragment top = top(fm);
        if (!(top instanceof ISupportFragment)) {
            return null;
        }
        ISupportFragment child = active(top.getChildFragmentManager());
        return child != null ? child : (ISupportFragment) top;
    }

    /** Asks the fragment, then its parents, whether they consume the back press. */
    static boolean dispatchBack(ISupportFragment fragment) {
        while (fragment != null) {
            if (fragment.onBackPressedSupport()) {
                return true;
            }
            Fragment parent = ((Fragment) fragment).getParentFragment();
            fragment = parent instanceof ISupportFragment ? (ISupportFragment) parent : null;
        }
        return false;
    }
}
