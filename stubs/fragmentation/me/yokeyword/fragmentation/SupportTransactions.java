// A stand-in for the transaction part of Fragmentation (me.yokeyword.fragmentation): a fragment
// stack kept in a support FragmentManager. Every stacked fragment is added to its container and
// put on the back stack under its class name; the fragment below is hidden, not removed.
// pop takes off the fragment it is called on, as its callers expect (start the next screen, then
// pop; or each screen of a finished flow pops itself): the top one, with the entries under it whose
// fragments were taken off, is popped; one with a live screen above it, or a started one still on
// its way, is removed in place and its entry goes when the entry above it is popped. Transactions
// run later, so "live" counts what was asked before: started fragments not yet attached, and
// fragments already asked to leave.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class SupportTransactions {

    /** Per manager, the fragments started on it that are not attached yet. */
    private static final Map<FragmentManager, List<Fragment>> starting = new WeakHashMap<>();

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
        expect(fm, fragment);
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
                // Only fragments in the shown one's container are hidden here, unlike
                // Fragmentation, which hides every other fragment of the manager.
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
        expect(fm, target);
    }

    /** Pops back to the newest entry of the given class, also popping it when asked. */
    static void popTo(FragmentManager fm, Class<?> targetClass, boolean includeTarget) {
        if (fm.isStateSaved()) {
            return;
        }
        fm.popBackStackImmediate(targetClass.getName(), includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
        while (fm.getBackStackEntryCount() > 0 && gone(fm, fm.getBackStackEntryCount() - 1)) {
            fm.popBackStackImmediate();
        }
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
        expect(fm, target);
        fm.executePendingTransactions();
    }

    /**
     * Takes the fragment off the stack; null (the activity's pop) or a fragment outside the stack
     * takes off the top one.
     */
    static void pop(FragmentManager fm, Fragment fragment) {
        // A fragment with live screens above it is removed in place here, unlike Fragmentation,
        // whose pop always takes off the top of the stack.
        if (fm.isStateSaved() || gone(fragment)) {
            return;
        }
        int count = fm.getBackStackEntryCount();
        int index = fragment == null ? -1 : entryOf(fm, fragment);
        if (index < 0) {
            index = count - 1;
            while (index >= 0 && gone(fm, index)) {
                index--;
            }
            if (index < 0) {
                return;
            }
        } else if (pendingStart(fm) != null || liveAbove(fm, index)) {
            leave(fragment);
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
            return;
        }
        int first = index;
        while (first > 0 && gone(fm, first - 1)) {
            first--;
        }
        for (int i = first; i < count; i++) {
            leave(fragmentOf(fm, i));
        }
        fm.popBackStack(fm.getBackStackEntryAt(first).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /** The fragment on top once what was asked so far is done. */
    static Fragment current(FragmentManager fm) {
        Fragment pending = pendingStart(fm);
        if (pending != null) {
            return pending;
        }
        for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (fragmentOf(fm, i) != null && !gone(fm, i)) {
                return fragmentOf(fm, i);
            }
        }
        return top(fm);
    }

    /** How many fragments the stack holds, leaving out those taken off or on their way out. */
    static int depth(FragmentManager fm) {
        int depth = 0;
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            depth += gone(fm, i) ? 0 : 1;
        }
        return depth;
    }

    /** Called when a fragment attaches: a start of it is no longer pending. */
    static void arrived(Fragment fragment) {
        for (List<Fragment> list : starting.values()) {
            list.remove(fragment);
        }
    }

    private static void expect(FragmentManager fm, Fragment started) {
        List<Fragment> list = starting.get(fm);
        if (list == null) {
            list = new ArrayList<>();
            starting.put(fm, list);
        }
        list.add(started);
    }

    private static Fragment pendingStart(FragmentManager fm) {
        List<Fragment> list = starting.get(fm);
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    private static void leave(Fragment fragment) {
        if (fragment instanceof SupportFragment) {
            ((SupportFragment) fragment).leaving = true;
        }
    }

    private static boolean gone(Fragment fragment) {
        return fragment != null && (!fragment.isAdded()
                || fragment instanceof SupportFragment && ((SupportFragment) fragment).leaving);
    }

    private static boolean gone(FragmentManager fm, int index) {
        return gone(fragmentOf(fm, index));
    }

    private static boolean liveAbove(FragmentManager fm, int index) {
        for (int i = index + 1; i < fm.getBackStackEntryCount(); i++) {
            if (!gone(fm, i)) {
                return true;
            }
        }
        return false;
    }

    private static Fragment fragmentOf(FragmentManager fm, int index) {
        return fm.findFragmentByTag(fm.getBackStackEntryAt(index).getName());
    }

    private static int entryOf(FragmentManager fm, Fragment fragment) {
        for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (tag(fragment).equals(fm.getBackStackEntryAt(i).getName()) && fragmentOf(fm, i) == fragment) {
                return i;
            }
        }
        return -1;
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
