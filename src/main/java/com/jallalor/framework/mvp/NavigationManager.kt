/*
 * Keeps a stack of fragments shown one at a time in one container of the activity, using hide and
 * show transactions so stacked fragments stay added. Pushing a new fragment adds it on top, and
 * pushing one already on the stack unwinds everything above it. Finish calls drop fragments from
 * the stack and can show the one below, and emptying the stack finishes the activity. Every call
 * updates the stack and currentFragment together, and navigationLayout must hold a container id
 * before the first push.
 */
package com.jallalor.framework.mvp

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.jallalor.framework.R
import java.util.Stack

/**
 * @description: 导航Fragment管理
 */
class NavigationManager(val activity: FragmentActivity) : INavigation {
    override var navigationLayout: Int = -1
    var stack: Stack<Fragment> = Stack<Fragment>()

    var enterAnim: Int = R.anim.slide_in_right
    var exitAnim: Int = R.anim.slide_out_left
    var popEnterAnim: Int = R.anim.slide_in_left
    var popExitAnim: Int = R.anim.slide_out_right
    override var currentFragment: Fragment? = null

    private fun showFragment(to: Fragment?, enter: Int, exit: Int) {
        // Re-showing the visible fragment is skipped, since it would hide and show the same
        // fragment.
        if (to == null || to == currentFragment) {
            return
        }

        val from = currentFragment
        val transaction = activity.supportFragmentManager.beginTransaction()

        // -1 means no animation; the first push passes it, so the root fragment appears without
        // sliding.
        if (enter != -1 && exit != -1) {
            transaction.setCustomAnimations(enter, exit)
        }

        if (from != null && from.isAdded) {
            transaction.hide(from)
        }

        if (!to.isAdded) {
            transaction.add(navigationLayout, to)
            transaction.show(to)
        } else {
            transaction.show(to)
        }

        currentFragment = to
        transaction.commit()
    }

    override fun pushFragment(fragment: Fragment, enterAnim: Int, exitAnim: Int, popEnterAnim: Int, popExitAnim: Int) {
        when {
            // A fragment already on the stack is brought back with the pop animations rather than
            // pushed twice.
            stack.indexOf(fragment) != -1 -> {
                finishTop(fragment)
                showFragment(fragment, popEnterAnim, popExitAnim)
            }
            else -> {
                stack.push(fragment)
                when {
                    stack.size == 1 -> showFragment(fragment, -1, -1)
                    else -> showFragment(fragment, enterAnim, exitAnim)
                }
            }
        }
    }


    /**
     * The root fragment is never popped, so with one entry this returns false for the caller to
     * handle.
     */
    override fun popFragment(): Boolean {
        if (stack.size >= 2) {
            finish(currentFragment!!)
            return true
        }
        return false
    }


    fun finishFragment(fragment: Fragment, showPrevious: Boolean) {
        if (showPrevious) {
            var previous: Fragment? = null
            val index = stack.indexOf(fragment)
            if (index > 0) {
                previous = stack[index - 1]
            }
            previous?.apply {
                showFragment(previous, popEnterAnim, popExitAnim)
            }
        }

        stack.remove(fragment)
        if (stack.size == 0) {
            activity.finish()
        } else {
            if (fragment.isAdded) {
                val transaction = activity.supportFragmentManager.beginTransaction()
                transaction.remove(fragment)
                transaction.commit()
            }
        }
    }

    override fun finish(fragment: Fragment) {
        finishFragment(fragment, true)
    }

    /**
     * 销毁某个Fragment的之上的所有Fragment
     */
    override fun finishTop(fragment: Fragment) {
        val index = stack.indexOf(fragment)
        if (index != -1) {
            // For [A,B,C,D] and finishTop(B), D is removed with showPrevious false, then C with
            // true, so B is shown once.
            for (i in stack.size - 1 downTo index + 1) {
                val top = stack[i]
                finishFragment(top, i == index + 1)
            }
        }
    }

    /**
     * 销毁某个Fragment的之前所有Fragment
     */
    override fun finishPrevious(fragment: Fragment) {
        val index = stack.indexOf(fragment)
        if (index != -1) {
            for (i in index - 1 downTo 0) {
                val previous = stack[i]
                // At i == 0 the fragment has no previous, so these removals show nothing.
                finishFragment(previous, i == 0)
            }
        }
    }

    /**
     * 销毁所有的Fragment
     */
    override fun finishAll() {
        for (i in stack.size - 1 downTo 0) {
            val fragment = stack[i]
            finishFragment(fragment, false)
        }
    }
}
