/*
 * Runs a splash screen that asks for privacy consent before starting the main activity. On start
 * it saves agreement page addresses to prefs, either fixed ones for some channels or ones fetched
 * on a background coroutine. It then either shows the consent dialog or goes straight to the
 * animation. The animation step posts a delayed runnable to open the main activity, which runs at
 * most once, and onDestroy cancels it.
 */
package com.cs.compres.mfgszhq.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import com.airbnb.lottie.LottieAnimationView
import com.torbevio.iifjgd.MainActivity
import com.app.home.base.BaseActivity
import com.cs.compres.mfgszhq.R
import common.data.core.AgreementPrefs
import common.dialog.core.core.core.core.PrivacyDialog
import common.net.core.ApiFactory
import common.util.core.ChannelUtil
import common.util.core.PrefsUtil
import common.widget.core.LoadingDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityZs : BaseActivity() {

    /**
     * Holds the pending delayed navigation so onDestroy can cancel it.
     */
    private val mainHandler = Handler()
    private val toMainRunnable = Runnable { startMainActivity() }

    // splash layout
    override fun getLayoutId(): Int = 2131427365

    override fun initViews() {}

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending navigation so a destroyed splash never opens the main activity three
        // seconds later.
        mainHandler.removeCallbacksAndMessages(null)
    }

    private var progressDialog: LoadingDialog? = null
    /**
     * One-shot guard so a repeated call to startMainActivity cannot open the main activity twice.
     */
    private var canNavigate = true

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is swallowed while the splash screen is showing
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes Back; all other keys get the default handling.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Agreement addresses are saved before consent is checked, so the dialog can use them,
        // even though the fetch may still be running.
        getAgreementList()
        checkPrivacyConsent()
    }

    fun checkPrivacyConsent() {
        if (AgreementPrefs.isAgreed()) {
            startSplashAnimation()
        } else {
            PrivacyDialog.show(this, object : PrivacyDialog.Callback {
                override fun onAgree() {
                    // Saved before animating so later launches skip the dialog.
                    AgreementPrefs.setAgreed(true)
                    startSplashAnimation()
                }

                override fun onDisagree() {
                    finish()
                }
            })
        }
    }

    fun startMainActivity() {
        if (canNavigate) {
            // Cleared before startActivity, so any further call does nothing.
            canNavigate = false
            val mainIntent = Intent(this, MainActivity::class.java)
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mainIntent.putExtra("tag", "splash")
            startActivity(mainIntent)
            // Finishing removes the splash from the back stack.
            finish()
        }
    }

    fun getAgreementList() {
        val channel = ChannelUtil.getChannel(this)
        // Baidu builds use fixed agreement pages; other channels load them from the server
        if (channel.contains("baidu")) {
            PrefsUtil.put("privacy_agreement", "https://h5.example/protocol-config/mfgszhq/d9476c2a19864c24b34f0fe45b80a01c.html")
            PrefsUtil.put("user_agreement", "https://h5.example/protocol-config/mfgszhq/d995b59be8df45b38eb64a0d632979b3.html")
            PrefsUtil.put("sdk_list_agreement", "https://h5.example/protocol-config/mfgszhq/422d7ea39afe448898c771c2d5652ef5.html")
            PrefsUtil.put("detailed_list_agreement", "https://h5.example/protocol-config/mfgszhq/30e43258fc7541edb9b37721a28d9364.html")
            return
        }
        // Runs outside the activity lifecycle; any failure is swallowed and previously saved
        // addresses stay.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val api = ApiFactory(1).create()
                val response = api.getAgreementList()
                if (response.code == 200 && response.data != null) {
                    for (item in response.data) {
                        // Type codes map 1 to privacy, 2 to user, 7 to the SDK list and 8 to the
                        // detailed list; other types and null items are ignored, and a later item
                        // of the same type overwrites an earlier one.
                        if (item?.protocolType == 1) {
                            PrefsUtil.put("privacy_agreement", item.protocolUrl)
                        }
                        if (item?.protocolType == 2) {
                            PrefsUtil.put("user_agreement", item.protocolUrl)
                        }
                        if (item?.protocolType == 7) {
                            PrefsUtil.put("sdk_list_agreement", item.protocolUrl)
                        }
                        if (item?.protocolType == 8) {
                            PrefsUtil.put("detailed_list_agreement", item.protocolUrl)
                        }
                    }
                }
            } catch (_: Exception) {
            }
        }
    }

    fun startSplashAnimation() {
        findViewById<LottieAnimationView>(R.id.fznn_kmzyd).setImageAssetsFolder("splash_progress/images")
        findViewById<LottieAnimationView>(R.id.fznn_kmzyd).setAnimation("splash_progress/data.json")
        findViewById<LottieAnimationView>(R.id.fznn_kmzyd).playAnimation()
        progressDialog?.dismiss()
        // Navigation fires after 3000 ms no matter how long the animation runs.
        mainHandler.postDelayed(toMainRunnable, 3000)
    }
}
