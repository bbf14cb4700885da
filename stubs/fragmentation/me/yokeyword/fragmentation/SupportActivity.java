// A stand-in for Fragmentation's SupportActivity (me.yokeyword.fragmentation), written from the
// project's callers: an AppCompatActivity that hosts a fragment stack and routes the back key to
// the visible fragments before popping the stack or finishing.
package me.yokeyword.fragmentation;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity implements ISupportActivity {

    @Override
    public void onBackPressed() {
        if (SupportTransactions.dispatchBack(SupportTransactions.active(getSupportFragmentManager()))) {
            return;
        }
        onBackPressedSupport();
    }

    @Override
    public void onBackPressedSupport() {
        if (SupportTransactions.depth(getSupportFragmentManager()) > 1) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        SupportTransactions.loadRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        SupportTransactions.loadMultipleRoot(getSupportFragmentManager(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment) {
        SupportTransactions.showHide(getSupportFragmentManager(), showFragment, null);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        SupportTransactions.showHide(getSupportFragmentManager(), showFragment, hideFragment);
    }

    /** Starts on top of the activity's top fragment (as it is once what was asked before is done). */
    public void start(ISupportFragment toFragment) {
        // No transition animation is set on this or any other transaction in this stub, whereas
        // Fragmentation animates starts and pops with its default animator unless told otherwise.
        FragmentManager fm = getSupportFragmentManager();
        SupportTransactions.start(fm, SupportTransactions.current(fm), toFragment);
    }

    public void startWithPopTo(ISupportFragment toFragment, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        SupportTransactions.startWithPopTo(getSupportFragmentManager(), toFragment, targetFragmentClass, includeTargetFragment);
    }

    public void pop() {
        SupportTransactions.pop(getSupportFragmentManager(), null);
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        SupportTransactions.popTo(getSupportFragmentManager(), targetFragmentClass, includeTargetFragment);
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportTransactions.find(getSupportFragmentManager(), fragmentClass);
    }

    public ISupportFragment getTopFragment() {
        Fragment top = SupportTransactions.top(getSupportFragmentManager());
        return top instanceof ISupportFragment ? (ISupportFragment) top : null;
    }
}
