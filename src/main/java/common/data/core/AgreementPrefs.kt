package common.data.core

import common.util.core.PrefsUtil

/** Whether the user has agreed to the privacy policy. */
object AgreementPrefs {
    fun isAgreed() = PrefsUtil.getBoolean("privacy_agreed")

    fun setAgreed(agreed: Boolean) = PrefsUtil.put("privacy_agreed", agreed)
}
