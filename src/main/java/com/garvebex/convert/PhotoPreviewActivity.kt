/*
 * Previews a group of photo files passed in the launching intent under "photos", showing its
 * title, its first image loaded with Glide, and how many paths it holds. The buttons rename the
 * group through a dialog, copy each photo into an app-named storage folder and register it with
 * the media store, share one file or all of them, or finish the activity. Back presses and the
 * back icon both go through a confirm dialog before finishing. Saving runs inside AppUtil.runTask,
 * and its progress returns through runOnUiThread to a ProgressFragment that is shown before the
 * task starts and dismissed when it ends.
 */
package com.garvebex.convert

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import com.bumptech.glide.Glide
import com.image.app.base.BaseActivity
import com.photo.bean.PhotoGroup
import com.umeng.umzid.R as UmengR
import com.widget.progress.ProgressFragment
import common.app.helper.AppUtil
import common.dialog.helper.ConfirmDialog
import common.dialog.helper.RenameDialog
import common.share.helper.util.ShareUtil
import common.util.helper.ClickUtil
import common.util.helper.StatusBarUtil
import common.util.helper.StorageUtil
import common.util.helper.ToastUtil
import kotlinx.android.synthetic.main.activity_preview.*
import java.io.File

class PhotoPreviewActivity : BaseActivity() {
    /**
     * Null until initData reads the intent extra; rename, share, save and progress all read it,
     * and they take paths as non-null.
     */
    var photos: PhotoGroup? = null
    /**
     * Both dialogs are built on first use and reused afterwards.
     */
    private var exitDialog: ConfirmDialog? = null
    private var renameDialog: RenameDialog? = null

    override fun getLayoutId() = 2131427361
    override fun initView() {
    }

    private var progressFragment: ProgressFragment? = null
    /**
     * Super is not called, so back only closes the activity through the confirm listener's finish.
     */
    override fun onBackPressed() {
        showExitConfirm()
    }


    override fun initData(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_top)
        iv_back.setImageResource(2131492873)
        iv_back.setOnClickListener {
            showExitConfirm()
        }
        val data = intent
        if (data != null) {
            // If the extra is missing, photos stays null, the preview stays empty, and share and
            // save do nothing.
            photos = data.getParcelableExtra("photos")
            photos?.let {
                tv_title.text = it.title
                // Only the first path is previewed; an empty or null path list throws here.
                Glide.with(this).load(it.paths!![0]).into(iv_photo)
                tv_photo_number.text = it.paths!!.size.toString()
            }
        }
        tv_title.setOnClickListener {
            showRenameDialog(it)
        }
        ClickUtil.setOnClick(tv_save_album, object : ClickUtil.OnClickListener {
            override fun onClick() {
                // savePhotosToAlbum is run from the callback passed with request code 2.
                AppUtil.requestPermissions(this@PhotoPreviewActivity, AppUtil.getStoragePermissions(), 2) {
                    savePhotosToAlbum()
                }
            }
        })
        ClickUtil.setOnClick(tv_share_photo, object : ClickUtil.OnClickListener {
            override fun onClick() {
                AppUtil.checkShare(this@PhotoPreviewActivity) {
                    photos?.let { group ->
                        if (group.paths!!.size == 1) {
                            ShareUtil.shareFile(this@PhotoPreviewActivity, File(group.paths!![0]))
                        } else {
                            val files = ArrayList<File>()
                            for (i in 0 until group.paths!!.size) {
                                files.add(File(group.paths!![i]))
                            }
                            ShareUtil.shareFiles(this@PhotoPreviewActivity, files)
                        }
                    }
                }
            }
        })
        ClickUtil.setOnClick(tv_complate, object : ClickUtil.OnClickListener {
            override fun onClick() {
                finish()
            }
        })
    }

    private fun showExitConfirm() {
        if (exitDialog == null) {
            exitDialog = ConfirmDialog(this, "提示", "返回将放弃已拍摄页面，确认返回吗？")
        }
        exitDialog?.let {
            it.setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
                override fun onConfirm() {
                    finish()
                }
            })
            it.show()
            it.setMessage("返回将放弃已拍摄页面，确认返回吗？")
        }
    }

    private fun showRenameDialog(view: View) {

        if (null == renameDialog) {
            // The title is captured only when the dialog is first built.
            renameDialog = RenameDialog(this, "重命名", "重命名", photos!!.title)
        }
        renameDialog?.let {
            it.setOnRenameListener(object : RenameDialog.OnRenameListener {
                override fun onRename(content: String) {
                    // An empty entry is ignored, so neither the label nor photos.title changes.
                    if (content.isNotEmpty()) {
                        tv_title.text = content
                        photos?.title = content
                    }
                }
            })
            it.show()
        }
    }

    private fun postProgress(progress: Int) {
        // Callers inside the save task reach the views only through this hop to the UI thread.
        runOnUiThread {
            updateProgressBar(this@PhotoPreviewActivity, progress)
        }
    }

    private fun savePhotosToAlbum() {
        // showNow commits synchronously, so the fragment exists before the task posts progress.
        progressFragment = ProgressFragment().also { it.showNow(supportFragmentManager, "progress") }
        AppUtil.runTask(this) {
            if (photos != null) {
                // The target folder is the storage directory's path plus "/" plus the app_name
                // string.
                val savePath = (StorageUtil.getStorageDir().path + "/"
                        + resources.getString(UmengR.string.app_name))
                photos?.let {
                    postProgress(0)
                    // With three paths the posted values are 0, 1, 2, 3, and the copies become
                    // <millis>_1.png, <millis>_2.png and <millis>_3.png, so the count keeps names
                    // apart when the clock has not moved.
                    var progress = 0
                    for (path in it.paths!!) {
                        progress++
                        postProgress(progress)
                        if (!File(savePath).exists()) {
                            File(savePath).mkdirs() //判断保存路径文件夹是否存在，不存在则新建足夹
                        }
                        // Each copy is named by the current time in milliseconds and its count.
                        val saveFile = File(savePath, "${System.currentTimeMillis()}_$progress.png")
                        AppUtil.copyFile(path, saveFile.absolutePath)
                        // 其次把文件插入到系统图库
                        val values = ContentValues()
                        // From Android 10 the provider takes the file's place by name and folder, not by path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            values.put(MediaStore.Images.Media.DISPLAY_NAME, saveFile.name)
                            // A folder /storage/emulated/0/X/App with the root /storage/emulated/0
                            // gives the relative path X/App.
                            values.put(MediaStore.Images.Media.RELATIVE_PATH, saveFile.parentFile!!.toRelativeString(Environment.getExternalStorageDirectory()))
                        } else {
                            // Earlier versions take the absolute path in DATA.
                            values.put(MediaStore.Images.Media.DATA, saveFile.getAbsolutePath())
                        }
                        // The MIME type matches the .png name given to each copy.
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
                        // A scan request is sent for every copied file, whatever the SDK level.
                        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + saveFile.absolutePath))) // 发送保存图片后的广播
                    }
                    ToastUtil.toast("保存成功")
                }
            }
            // The dismiss runs even when photos was null and nothing was saved.
            runOnUiThread { progressFragment?.dismiss() }
        }
    }

    private fun updateProgressBar(activity: PhotoPreviewActivity, progress: Int) {
        progressFragment?.let {
            // Updates only land while the dialog is showing; the total is the path count, so the
            // second of five reads as 2 of 5.
            if (it.dialog != null && it.dialog!!.isShowing) {
                progressFragment?.updateProgress(progress, photos!!.paths!!.size)
            }
        }
    }
}
