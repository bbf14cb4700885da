package com.jallalor.framework.mvp

import android.support.v4.app.Fragment
import com.jallalor.framework.R

/**
 * A stack of fragments shown one at a time in [navigationLayout].
 */
interface INavigation {

    /** The container view id the fragments are put in. */
    var navigationLayout: Int

    /** The fragment on screen, or null. */
    var currentFragment: Fragment?

    /** Shows the fragment on top; one already in the stack is brought back instead. */
    fun pushFragment(
            fragment: Fragment,
            enterAnim: Int = R.anim.slide_in_right,
            exitAnim: Int = R.anim.slide_out_left,
            popEnterAnim: Int = R.anim.slide_in_left,
            popExitAnim: Int = R.anim.slide_out_right
    )

    /** Closes the top fragment; false when only the bottom one is left. */
    fun popFragment(): Boolean

    /** Closes the fragment and shows the one below it. */
    fun finish(fragment: Fragment)

    /** Closes every fragment above the given one. */
    fun finishTop(fragment: Fragment)

    /** Closes every fragment below the given one. */
    fun finishPrevious(fragment: Fragment)

    /** Closes all fragments, and with them the activity. */
    fun finishAll()
}
