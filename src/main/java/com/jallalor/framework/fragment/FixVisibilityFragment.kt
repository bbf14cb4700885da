package com.jallalor.framework.fragment

import android.support.v4.app.Fragment

/**
 * A Fragment told through [onVisibilityChanged] when it really appears or disappears: resumed and
 * not hidden, in a visible parent, and (inside a pager) the current page.
 */
open class FixVisibilityFragment : Fragment() {

    /**
     * The state last reported to onVisibilityChanged; child fragments read it from their parent.
     */
    private var visibleNow = false

    open fun onVisibilityChanged(visible: Boolean) {
    }

    private fun updateVisibility() {
        val parent = parentFragment
        // Only a FixVisibilityFragment parent can hide a child; any other parent is ignored.
        val visible = isResumed && !isHidden && userVisibleHint &&
                (parent !is FixVisibilityFragment || parent.visibleNow)
        // The callback fires only on a real change, so repeated resume or hint calls do not repeat
        // it.
        if (visible != visibleNow) {
            visibleNow = visible
            onVisibilityChanged(visible)
            // Children update after visibleNow is set, since they read this fragment's flag.
            for (child in childFragmentManager.fragments) {
                (child as? FixVisibilityFragment)?.updateVisibility()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateVisibility()
    }

    override fun onPause() {
        super.onPause()
        updateVisibility()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        updateVisibility()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before the fragment is added; onResume then picks it up.
        if (isAdded) {
            updateVisibility()
        }
    }
}
