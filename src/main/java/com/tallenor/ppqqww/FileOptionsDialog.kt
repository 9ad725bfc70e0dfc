/*
 * Options dialog for a file, built on DefaultDialogFragment with a fixed layout and style.
 * setupView wires each view's click to a handler. Two tabs switch which save option is visible,
 * tapping the title opens a RenameDialog, and the action handlers pass a numeric option code to
 * the listener, most of them then dismissing. Set title before the view is created, since it is
 * copied into the title view only during setup.
 */
package com.tallenor.ppqqww

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cs.compres.mfgszhq.R
import app.view.dialog.RenameDialog

class FileOptionsDialog : DefaultDialogFragment() {

    /**
     * Codes passed as type: 0 from tv_save_ben, 1 from tv_save_album and 2 from tv_more, each with
     * empty content, and 3 with the new name after a rename.
     */
    interface OnOptionSelectedListener {
        fun onOptionSelected(type: Int, content: String)
    }
    var listener: OnOptionSelectedListener? = null

    var title: String = ""

    /**
     * Shows tv_save_album and hides tv_save_ben. It gives tv_photo the background resource and
     * tv_pdf the color, and onPdfClick does the same the other way round.
     */
    public fun onPhotoClick(view: View) {
        requireView().findViewById<TextView>(R.id.tv_save_album).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_save_ben).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_photo).setBackgroundResource(2131165372)
        requireView().findViewById<TextView>(R.id.tv_pdf).setBackgroundColor(resources.getColor(2131034353))
    }

    public fun onSaveBenClick(view: View) {
        listener?.onOptionSelected(0, "")
        dismiss()
    }

    public fun onPdfClick(view: View) {
        requireView().findViewById<TextView>(R.id.tv_save_ben).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_save_album).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_pdf).setBackgroundResource(2131165372)
        requireView().findViewById<TextView>(R.id.tv_photo).setBackgroundColor(resources.getColor(2131034353))
    }

    public fun onCloseClick(view: View) {
        dismiss()
    }

    public fun onTitleClick(view: View) {
        // The rename dialog opens with the current title as its starting text.
        val renameDialog = RenameDialog(
            requireActivity(),
            "重命名",
            "重命名",
            title
        )
        renameDialog.setOnRenameListener(object : RenameDialog.OnRenameListener {
            override fun onRename(content: String) {
                // tv_title and title change only when a listener is set, and code 3 is then
                // reported with the new name.
                listener?.let { listener->
                    requireView().findViewById<TextView>(R.id.tv_title).text = content
                    title = content
                    listener.onOptionSelected(3, content)
                }
            }

        })
        renameDialog.show()
    }

    public fun onMoreClick(view: View) {
        listener?.onOptionSelected(2, "")
        dismiss()
    }

    public fun onSaveAlbumClick(view: View) {
        listener?.onOptionSelected(1, "")
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because setStyle must run before the dialog is created.
        setStyle(STYLE_NO_TITLE, 2131755727)
    }

    override val layoutId: Int
        get() = 2131427399

    override fun setupView(view: View, savedInstanceState: Bundle?) {
        // Runs the empty base setupView first. requireView works here because onViewCreated runs
        // after the fragment's view is set.
        super.setupView(view, savedInstanceState)
        setupListeners()
    }

    private fun setupListeners() {
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener { onCloseClick(it) }
        requireView().findViewById<TextView>(R.id.tv_title).text = title
        requireView().findViewById<TextView>(R.id.tv_pdf).setOnClickListener { onPdfClick(it) }
        requireView().findViewById<TextView>(R.id.tv_photo).setOnClickListener { onPhotoClick(it) }
        requireView().findViewById<TextView>(R.id.tv_save_ben).setOnClickListener { onSaveBenClick(it) }
        requireView().findViewById<TextView>(R.id.tv_save_album).setOnClickListener { onSaveAlbumClick(it) }
        requireView().findViewById<TextView>(R.id.tv_more).setOnClickListener { onMoreClick(it) }
        requireView().findViewById<TextView>(R.id.tv_title).setOnClickListener { onTitleClick(it) }
    }

}
