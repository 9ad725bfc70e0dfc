/*
 * Shows a feedback form where the user picks a category, types feedback (the counter reads out of
 * 200) and enters an 11-digit phone number, then sends them as a FeedbackRequest through
 * FeedbackViewModel. initView wires every listener. The radio group writes feedbackType, which
 * onSubmitClick copies into the request after it validates the phone and the content.
 * observeViewModel closes the screen whenever resultLiveData posts a message. A reusable dialog
 * copies a fixed contact string to the clipboard.
 */
package com.app.ui.activity

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.cs.compres.mfgszhq.R
import com.model.viewmodel.FeedbackViewModel
import com.data.bean.FeedbackRequest
import com.app.ui.base.BaseActivity2
import common.util.tools.DeviceUtil
import common.util.tools.AppInfo
import common.util.tools.ToastUtil
import common.util.tools.TextUtil
import common.util.tools.PrefsUtil
import common.check.tools.ValidateUtil
import common.util.core.StatusBarUtil
import lib.view.props.textColor
import lib.inject.android.viewmodel.ext.owner.getViewModel

class FeedbackActivity : BaseActivity2<FeedbackViewModel>() {

    /**
     * Null until the first showContactDialog call creates it. Later calls reuse the same instance.
     */
    var dialog: Dialog? = null

    /**
     * Category code sent with the request: 1, 2, 3 or 99, set by the radio buttons. It stays 1
     * until the user changes the selection.
     */
    var feedbackType = 1

    override fun getLayoutId(): Int {
        return 2131427358
    }

    override fun createViewModel(): FeedbackViewModel {
        return getViewModel(FeedbackViewModel::class, null, null)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Both flags are set to true every time the view is initialized, before any view setup.
        PrefsUtil.put("isFirst", true)
        PrefsUtil.put("isFirst1", true)

        StatusBarUtil.adjustStatusBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.setStatusBarMode(this, false)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onCloseClick(it) }
        findViewById<TextView>(R.id.tv_title).setText("意见反馈")
        // A non-empty "feedbackTitle" extra replaces the default title. A null intent or a missing
        // or empty extra keeps the default.
        if (intent?.getStringExtra("feedbackTitle").isNullOrEmpty()){
            findViewById<TextView>(R.id.tv_title).setText("意见反馈")
        } else{
            findViewById<TextView>(R.id.tv_title).setText(intent?.getStringExtra("feedbackTitle"))
        }
        findViewById<EditText>(R.id.et_idea).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // The check uses the raw length, spaces included, so the toast repeats on every
                // edit while the text has 200 or more characters. Nothing here truncates the
                // input.
                if (findViewById<EditText>(R.id.et_idea).text.length >= 200){
                    ToastUtil.show("已达到最大输入限制")
                }
                // The counter shows the trimmed length: "  ab " gives "2/200", and whitespace-only
                // text gives "0/200".
                if(findViewById<EditText>(R.id.et_idea).text.toString().trim().isNotEmpty() ){
                    findViewById<TextView>(R.id.tv_number).setText(findViewById<EditText>(R.id.et_idea).text.toString().trim().length.toString() + "/200")
                } else {
                    findViewById<TextView>(R.id.tv_number).setText("0/200")
                }
            }

            override fun afterTextChanged(editable: Editable) {

            }

        })
        // All callbacks are empty. The phone is checked only when the user submits.
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {

            }

        })
        // Each branch sets feedbackType, gives the checked button one color and resets the other
        // three to the other color. An unmatched id leaves both the type and the colors unchanged.
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { radioGroup, checkedId ->

            when(checkedId)
            {
                R.id.rb_jy->{
                    feedbackType = 1
                    findViewById<RadioButton>(R.id.rb_jy).textColor = resources.getColor(2131034165)
                    findViewById<RadioButton>(R.id.rb_ts).textColor = resources.getColor(2131034168)
                    findViewById<RadioButton>(R.id.rb_gz).textColor = resources.getColor(2131034168)
                    findViewById<RadioButton>(R.id.rb_qt).textColor = resources.getColor(2131034168)
                }
                R.id.rb_ts->{
                    feedbackType = 2
                    findViewById<RadioButton>(R.id.rb_jy).textColor = resources.getColor(2131034168)
                    findViewById<RadioButton>(R.id.rb_ts).textColor = resources.getColor(2131034165)
                    findViewById<RadioButton>(R.id.rb_gz).textColor = resources.getColor(2131034168)
                    findViewById<RadioButton>(R.id.rb_qt).textColor = resources.getColor(2131034168)
                }
                R.id.rb_gz->{
                    feedbackType = 3
                    findViewById<RadioButton>(R.id.rb_jy).textColor = resources.getColor(2131034168)
                    findViewById<RadioButton>(R.id.rb_ts).textColor = resources.getColor(2131034168)
                    findViewById<RadioButton>(R.id.rb_gz).textColor = resources.getColor(2131034165)
                    findViewById<RadioButton>(R.id.rb_qt).textColor = resources.getColor(2131034168)
                }
                R.id.rb_qt->{
                    feedbackType = 99
                    findViewById<RadioButton>(R.id.rb_jy).textColor = resources.getColor(2131034168)
                    findViewById<RadioButton>(R.id.rb_ts).textColor = resources.getColor(2131034168)
                    findViewById<RadioButton>(R.id.rb_gz).textColor = resources.getColor(2131034168)
                    findViewById<RadioButton>(R.id.rb_qt).textColor = resources.getColor(2131034165)
                }
            }
        }
        // This replaces the listener set earlier on iv_back, so the back icon ends up calling
        // onBackClick. Both handlers only call finish.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }
        findViewById<TextView>(R.id.tv_commit).setOnClickListener { onSubmitClick(it) }
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener { onContactClick(it) }
    }

    override fun initData() {
    }

    override fun observeViewModel() {
        // Any posted message is toasted and then closes the activity. The view model decides the
        // text, whether it reports success or failure.
        viewModel.resultLiveData.observe(this) { msg -> showResultAndFinish(msg) }
    }

    private fun showResultAndFinish(msg: String) {
        ToastUtil.show(msg)
        finish()
    }

    private fun onBackClick(view: View){
        finish()
    }

    private fun onSubmitClick(view: View) {
        // The phone check comes first: the raw text must be exactly 11 characters and pass
        // isPhoneNumber. A 10-digit number shows the phone error even when the content is empty.
        if (findViewById<EditText>(R.id.et_phone).text.toString().length == 11 && ValidateUtil.isPhoneNumber(findViewById<EditText>(R.id.et_phone).text.toString())) {
            // trim { it <= ' ' } strips spaces and control characters from both ends. Content made
            // only of spaces or newlines therefore counts as empty and shows the empty-field
            // toast.
            if (!TextUtil.isEmpty(findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }) && !TextUtil.isEmpty(findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }) && findViewById<EditText>(R.id.et_phone).text.toString().length == 11) {
                val request = FeedbackRequest().apply {
                    appSource = "mfgszhq"
                    appVersion = AppInfo.getVersionName()
                    deviceId = DeviceUtil.getDeviceId()
                    // The trimmed values are what gets sent.
                    this.content = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
                    contactInformation = findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
                    // The receiver is qualified because inside apply, feedbackType would otherwise
                    // resolve to the request's own property.
                    this.feedbackType = this@FeedbackActivity.feedbackType
                }
                viewModel.submitFeedback(request)
            } else {
                ToastUtil.show("反馈内容或者联系人不能为空")
            }
        }else{
            ToastUtil.show("请输入正确的手机号码")
        }
    }

    private fun onDialogCancelClick(view: View) {

        // dialog is non-null here, because showContactDialog assigns it before attaching this
        // listener.
        dialog!!.dismiss()
    }
    private fun onCloseClick(view: View){
        finish()
    }

    private fun onContactClick(view: View){
        showContactDialog()
    }

    fun showContactDialog() {
        if (dialog == null) {
            dialog = Dialog(this, 2131755240)
        }
        // The content view and both listeners are set again on every call, so each showing uses
        // freshly inflated views.
        dialog!!.setContentView(2131427392)
        val btnCancel = dialog!!.findViewById<View>(R.id.tv_cancel)
        btnCancel.setOnClickListener { onDialogCancelClick(it) }
        val btnCopy = dialog!!.findViewById<View>(R.id.btn_copy)
        btnCopy.setOnClickListener { copyQqNumber(it) }
        // Tapping outside the dialog dismisses it, as the cancel button does.
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
    }

    private fun copyQqNumber(view: View){
        val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Puts the literal plain-text string on the clipboard under the label "Label", replacing
        // the current primary clip. The toast uses the application context.
        val clipData = ClipData.newPlainText("Label", "123456789")
        clipboardManager.setPrimaryClip(clipData)
        Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
    }
}
