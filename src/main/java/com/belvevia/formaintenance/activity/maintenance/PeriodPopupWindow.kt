package com.belvevia.formaintenance.activity.maintenance

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow

/**
 * A bottom list of choices for a maintenance period; a tap hands the chosen name to the
 * callback and closes the list.
 */
abstract class PeriodPopupWindow(activity: Activity?, private val names: List<String>) :
    PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    private val listView = ListView(activity)

    init {
        // The activity must not be null: the adapter and the height both need it.
        listView.adapter = ArrayAdapter(activity!!, android.R.layout.simple_list_item_single_choice, names)
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        listView.setBackgroundColor(0xFFFFFFFF.toInt())
        contentView = listView
        // Replaces the WRAP_CONTENT given to the constructor: a third of the screen, e.g. 640 px
        // on a 1920 px tall screen.
        height = activity.resources.displayMetrics.heightPixels / 3
        isFocusable = true
        isOutsideTouchable = true
        // The background drawable and outside-touch settings let a tap outside or Back close the
        // list.
        setBackgroundDrawable(ColorDrawable(0))
    }

    /**
     * onItem gets the tapped name; current (may be empty) is shown as chosen.
     */
    fun setContectItem(onItem: (String) -> Unit, current: String) {
        // A current value that is not in names, such as an empty one, leaves no row checked.
        val index = names.indexOf(current)
        if (index >= 0) {
            listView.setItemChecked(index, true)
            listView.setSelection(index)
        }
        // This replaces any earlier listener, so only the last onItem is called.
        listView.setOnItemClickListener { _, _, position, _ ->
            onItem(names[position])
            dismiss()
        }
    }
}
