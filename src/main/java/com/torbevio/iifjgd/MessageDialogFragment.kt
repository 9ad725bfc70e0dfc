/*
 * Shows a dialog with a single message read from a string resource, falling back to
 * R.string.settings_blacklist_empty when no resource id is set. Views are looked up through a
 * cache that is cleared when the view is destroyed.
 */
package com.torbevio.iifjgd

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.cs.compres.mfgszhq.R

class MessageDialogFragment : DialogFragment() {
    /**
     * Read in onViewCreated, so it has to be set before the dialog's view is created.
     */
    var messageResId: Int? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findCachedView(R.id.tvMessage) as TextView).setText(getString(messageResId ?: R.string.settings_blacklist_empty))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache stops a later view from being served views that belonged to the
        // destroyed one.
        clearViewCache()
    }

    private val viewCache = mutableMapOf<Int, View>()

    private fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // When the fragment has no view, the non-local return leaves before getOrPut stores
            // anything, so null is never cached.
            view?.findViewById(id) ?: return null
        }
    }

    private fun clearViewCache() {
        viewCache.clear()
    }
}
