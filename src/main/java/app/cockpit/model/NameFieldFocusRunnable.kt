/*
 * Focuses the dialog's name field and, only if focus succeeds, shows the soft keyboard and puts
 * the cursor after the last character.
 */
package app.cockpit.model

import android.content.Context
import android.view.inputmethod.InputMethodManager

internal class NameFieldFocusRunnable(private val dialog: CarNameDialogFragment) : Runnable {

    override fun run() {
        if (dialog.nameEditText.requestFocus()) {
            val inputManager = (dialog.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            inputManager.showSoftInput(dialog.nameEditText, 0)
            dialog.nameEditText.setSelection(dialog.nameEditText.text.length)
        }
    }
}
