// Stand-in for androidx.core:core-ktx's ViewGroup.forEach (androidx.core.view): runs action on each child in order.
package androidx.core.view

import android.view.View
import android.view.ViewGroup

inline fun ViewGroup.forEach(action: (view: View) -> Unit) {
    for (index in 0 until childCount) action(getChildAt(index))
}
