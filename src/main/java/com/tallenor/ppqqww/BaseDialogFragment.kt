/*
 * Base for dialog fragments whose subclasses supply the layout, width ratio, entrance animation
 * and full-screen flag through abstract members. onCreateView inflates the layout, onViewCreated
 * hands it to setupView and starts the animation, and onStart makes the window background
 * transparent and sets the window width from display metrics captured during inflation. Showing
 * goes through showSafely, which shares a lock and the shown flag with the overridden dismiss and
 * commits with state loss allowed. After every state save, invokeNoteStateNotSaved reflectively
 * calls noteStateNotSaved on the host activity's mFragments object.
 */
package com.tallenor.ppqqww

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.lang.reflect.Field
import java.lang.reflect.Method

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Monitor shared by showSafely and dismiss, so checking and updating shown happens under one
     * lock.
     */
    private val lock = Any()
    /**
     * True from a successful showSafely until the next successful dismiss; while it is set,
     * showSafely returns without doing anything.
     */
    var shown = false
    var displayMetrics: DisplayMetrics? = null
    private var widthRatio = 1.0f
    /**
     * Width written into the window attributes in onStart: WRAP_CONTENT when the ratio is 0,
     * otherwise screen width times ratio, so 1080 px at 0.8 gives 864.
     */
    var dialogWidth = 0
    /**
     * Assigned only after setupView returns, so setupView must use its view parameter rather than
     * this field.
     */
    protected lateinit var rootView: View

    abstract fun setupView(view: View, savedInstanceState: Bundle?)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView(view, savedInstanceState)
        rootView = view
        // An animation id of 0 means the view starts with no entrance animation.
        if (getAnimationId() != 0) {
            view.startAnimation(AnimationUtils.loadAnimation(activity, getAnimationId()))
        }
    }

    /**
     * A value of 0 selects WRAP_CONTENT width in onStart; any other value scales the screen width.
     */
    protected abstract fun getWidthRatio(): Float

    protected abstract val layoutId: Int

    protected abstract fun getAnimationId(): Int

    protected abstract fun isFullScreen(): Boolean

    open override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The title feature must be requested before the dialog's content is set. Display metrics
        // are captured only on this non-full-screen path, and onStart needs them for any nonzero
        // width ratio.
        if (!isFullScreen() && dialog != null) {
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            displayMetrics = activity!!.resources.displayMetrics
        }
        // A layout id of 0 is rejected with a RuntimeException before anything is inflated.
        if (layoutId == 0) {
            throw RuntimeException("需要设置布局文件")
        }
        return inflater.inflate(layoutId, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after the superclass has saved its state, so the reflective call is the last step
        // of saving.
        invokeNoteStateNotSaved()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // Replaces the default dialog window background with transparency, so only what
                // the inflated layout draws is visible.
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                widthRatio = getWidthRatio()
                dialogWidth =
                    if (widthRatio == 0f) ViewGroup.LayoutParams.WRAP_CONTENT else (displayMetrics!!.widthPixels * widthRatio).toInt()
                // The attributes are read, changed and assigned back, because the new width takes
                // effect only when the params are reassigned.
                val params = window.attributes
                params.width = dialogWidth
                window.attributes = params
            }
        }
    }

    /**
     * Filled on the first successful lookup and reused on later calls, together with the
     * mFragments value it is invoked on. The cache belongs to this fragment instance.
     */
    private var noteStateNotSavedMethod: Method? = null
    private var fragmentsHolder: Any? = null
    /**
     * Simple class names at which the superclass walk in invokeNoteStateNotSaved stops.
     */
    private val activityClassNames = arrayOf("Activity", "FragmentActivity")

    @Throws(NoSuchFieldException::class)
    private fun findField(target: Class<*>, name: String): Field {
        val field = target.getDeclaredField(name)
        field.isAccessible = true
        return field
    }

    private fun findMethod(
        instance: Any,
        methodName: String,
        vararg args: Class<*>
    ): Method? {
        // Walks from the runtime class up toward Object. It returns the first declared method with
        // this name and these parameter types, private ones included, or null if none is found.
        var clazz: Class<*> = instance.javaClass
        while (clazz != Any::class.java) {
            try {
                return clazz.getDeclaredMethod(methodName, *args)
            } catch (e: Exception) {
                clazz = clazz.superclass!!
            }
        }
        return null
    }

    /**
     * Looks up "mFragments" on the host activity's first superclass named Activity or
     * FragmentActivity and calls its noteStateNotSaved(); any failure is ignored.
     */
    fun invokeNoteStateNotSaved() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) return

        try {
            // Try cached method first
            if (noteStateNotSavedMethod != null && fragmentsHolder != null) {
                noteStateNotSavedMethod!!.invoke(fragmentsHolder)
                return
            }

            // Find and cache method
            var activityClass: Class<*> = requireActivity().javaClass
            // Starts at the activity's direct superclass and stops at a simple name of Activity or
            // FragmentActivity. Reaching Object first throws, and the catch below swallows it.
            do {
                activityClass = activityClass.superclass!!
            } while (activityClassNames[0] != activityClass.simpleName &&
                activityClassNames[1] != activityClass.simpleName
            )

            val fieldFragments = findField(activityClass, "mFragments")
            // Reads mFragments from the current host activity. If the value is null, the method
            // stays uncached, so the next call repeats the whole lookup.
            fragmentsHolder = fieldFragments[activity]
            noteStateNotSavedMethod = if (fragmentsHolder != null) {
                findMethod(fragmentsHolder!!, "noteStateNotSaved")
            } else {
                null
            }
            if (noteStateNotSavedMethod != null) {
                noteStateNotSavedMethod!!.invoke(fragmentsHolder)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * First commits a removal of this fragment, then dismisses it if it is still added, then adds
     * it under a fixed tag. Any exception in that sequence leaves shown false, so a later call can
     * try again.
     */
    fun showSafely(fragmentManager: FragmentManager) {
        this.isCancelable = isCancelable
        synchronized(lock) {
            if (shown) return
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            try {
                // This is the overridden dismiss below, which also clears shown.
                if (this.isAdded) dismiss()
                if (!this.isAdded) {
                    val trans = fragmentManager.beginTransaction()
                    trans.add(this, "MFGDSZHRP")
                    trans.commitAllowingStateLoss()
                    shown = true
                }
            } catch (e: Exception) {
                shown = false
            }
        }
    }

    /**
     * Overridden so every dismissal uses dismissAllowingStateLoss. Success clears shown; an
     * exception leaves shown true, so showSafely keeps returning early.
     */
    public override fun dismiss() {
        synchronized(lock) {
            try {
                super.dismissAllowingStateLoss()
                shown = false
            } catch (e: Exception) {
                shown = true
            }
        }
    }

    /**
     * Commits one transaction that removes any fragment registered under this fragment's tag and
     * is added to the back stack. showSafely then adds the dialog in a separate transaction.
     */
    fun showWithBackStack(fragmentManager: FragmentManager) {
        val ft = fragmentManager.beginTransaction()
        val prev = fragmentManager.findFragmentByTag(
            tag
        )
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)
        ft.commitAllowingStateLoss()
        showSafely(fragmentManager)
    }
}
