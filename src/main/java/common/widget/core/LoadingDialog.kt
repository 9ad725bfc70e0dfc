/*
 * A plain Dialog with nothing added; callers set its content.
 */
package common.widget.core

import android.app.Dialog
import android.content.Context

class LoadingDialog(context: Context) : Dialog(context)
