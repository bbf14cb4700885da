/*
 * Singleton click listener that holds no reference to any screen or data, so one instance can
 * serve any dialog.
 */
package com.belvevia.formaintenance.module.maintain.editproject

import android.content.DialogInterface

internal object EditProjectFragmentDismissDialog : DialogInterface.OnClickListener {
  /**
   * Closes the dialog only, with the same result whichever button was pressed.
   */
  override fun onClick(dialog: DialogInterface, which: Int) {
    dialog.dismiss()
  }
}
