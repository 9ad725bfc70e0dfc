/*
 * Builds a horizontal progress bar inside an AlertDialog and scales it to any total.
 */
package com.widget.progress

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment

/** A progress dialog that the caller moves on with updateProgress and closes. */
class ProgressFragment : DialogFragment() {

    /**
     * Null until onCreateDialog runs; calling updateProgress before that changes nothing.
     */
    private var progressBar: ProgressBar? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back and outside taps can't close it; only the caller dismisses it.
        isCancelable = false
        val bar = ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal)
        progressBar = bar
        return AlertDialog.Builder(requireContext()).setTitle("正在保存").setView(bar).create()
    }

    /**
     * max is set before progress because the bar clamps progress to max; with an old max of 5,
     * showing 7 of 10 would otherwise stop at 5.
     */
    fun updateProgress(progress: Int, total: Int) {
        progressBar?.max = total
        progressBar?.progress = progress
    }
}
