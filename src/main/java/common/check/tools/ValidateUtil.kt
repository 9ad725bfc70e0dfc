package common.check.tools

object ValidateUtil {
    /** A mobile number: 11 digits, starting with 13 to 19. */
    fun isPhoneNumber(s: String?) = s != null && Regex("1[3-9]\\d{9}").matches(s)
}
