/*
 * Switches fragments in one container for an owner that records the visible one in
 * currentShowFragment. showFragment adds or shows the target and hides or removes the current one
 * in a single transaction, while replaceFragment swaps the container's content instead. Both
 * return the fragment now recorded as shown.
 */
package com.jallalor.framework.fragment

import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction

interface IFragmentManager {
    var currentShowFragment: Fragment?
}

fun IFragmentManager.showFragment(manager: FragmentManager,target: Fragment?, @IdRes layout: Int, finishCurrent: Boolean = false): Fragment? {
    // A null target, or the one already shown, leaves everything untouched and returns the current
    // fragment.
    if (target != null && target != currentShowFragment) {
        var transaction: FragmentTransaction = manager.beginTransaction()
        if (!target.isAdded) {
            transaction.add(layout, target)
        } else {
            transaction.show(target)
        }
        // With finishCurrent true the old fragment is removed, so a later show must add it again;
        // false only hides it and keeps it added.
        if (currentShowFragment != null && currentShowFragment!!.isAdded) {
            if (finishCurrent) {
                transaction.remove(currentShowFragment!!)
            } else {
                transaction.hide(currentShowFragment!!)
            }
        }
        transaction.commit()
        currentShowFragment = target
    }
    return currentShowFragment
}

fun IFragmentManager.replaceFragment(manager: FragmentManager,target: Fragment, @IdRes layout: Int): Fragment? {
    try {
        if (currentShowFragment != target){
            manager.beginTransaction()
                    .replace(layout, target)
                    .commit()
            currentShowFragment = target
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return currentShowFragment
}

private inline fun <reified T : IFragmentManager> Fragment.showFragment(target: Fragment?, @IdRes layout: Int, finishCurrent: Boolean = false){
    (this as T).showFragment(this.childFragmentManager, target, layout, finishCurrent)
}


private inline fun <reified T : IFragmentManager> FragmentActivity.showFragment(target: Fragment?, @IdRes layout: Int, finishCurrent: Boolean = false){
    (this as T).showFragment(this.supportFragmentManager, target, layout, finishCurrent)
}
