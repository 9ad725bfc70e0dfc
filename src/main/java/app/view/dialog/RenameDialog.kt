/*
 * Gives the common rename dialog and its listener a name in this package, adding nothing else.
 */
package app.view.dialog

import android.content.Context

class RenameDialog(context: Context, title: String, hint: String, name: String?) :
    common.dialog.helper.RenameDialog(context, title, hint, name) {

    interface OnRenameListener : common.dialog.helper.RenameDialog.OnRenameListener
}
