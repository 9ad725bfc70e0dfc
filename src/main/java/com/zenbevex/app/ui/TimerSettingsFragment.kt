/*
 * Sets up a screen for configuring and starting a countdown whose events travel over EventBus and
 * whose shared state lives in TimerManager. Picker activities return the delay and style through
 * onActivityResult, and selection dialogs fill the people and number labels. The start button
 * posts Idle, stores the chosen seconds in TimerManager, then posts Start or Pause depending on
 * TimerManager.timerState, packing the current label and checkbox values into the event. The
 * fragment registers with EventBus in initView and unregisters in onDestroyView, and it relays
 * each Finish event as Finished.
 */
package com.zenbevex.app.ui

import android.content.Intent
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.cs.compres.mfgszhq.R
import com.torbevio.iifjgd.kkjjkh.ppeldf.TimerEvent
import com.torbevio.iifjgd.kkjjkh.ppeldf.TimerManager
import com.torbevio.iifjgd.ldkkff.BaseFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.jetbrains.anko.sdk27.coroutines.onCheckedChange

import common.util.tool.PrefsUtil
import common.util.tool.ClickUtil
import common.ext.activity.guard
import common.ext.activity.guardOther
import common.ext.activity.showBanner
import common.ui.widget.dialog.select.SelectDialog

class TimerSettingsFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        // layout resource id
        return 2131427408
    }

    /**
     * Defaults used until a picker returns a value: a 5-second delay and style 1.
     */
    private var selectedTime: Int? = 5
    private var selectedStyle: Int? = 1

    override fun initView() {
        // Setting this flag here lets onResume, which runs after view setup, show the banner once
        // for each newly built view.
        PrefsUtil.putBoolean("isFirstMul",true)
        EventBus.getDefault().register(this)
        // A timer that has ended leaves stale shared state, so it is cleared to Idle with zero
        // seconds before the user can start again.
        if (TimerManager.timerEnd) {
            TimerManager.timerState = TimerEvent.Idle
            TimerManager.timerSeconds = 0
            TimerManager.timerEnd = false
        }

        ClickUtil.clicks(requireView().findViewById<RelativeLayout>(R.id.rl_select_time), object : ClickUtil.OnClickListener {
            override fun onClick() {
                requireActivity().guard {
                    val intent = Intent(requireContext(), TimePickerActivity::class.java)
                    // Takes the number back out of the label by dropping its last two characters,
                    // which is the suffix onActivityResult appends: "5s后" becomes "5", which is
                    // passed as 5.
                    intent.putExtra("time", requireView().findViewById<TextView>(R.id.tv_time).text.subSequence(0,requireView().findViewById<TextView>(R.id.tv_time).text.length-2).toString().toInt())
                    startActivityForResult(intent, 101)
                }
            }
        })
        ClickUtil.clicks(requireView().findViewById<RelativeLayout>(R.id.rl_select_style), object : ClickUtil.OnClickListener {
            override fun onClick() {
                requireActivity().guard {
                    val intent = Intent(requireContext(), StyleSelectActivity::class.java)
                    // Reads only the final character of the style label, so "来电样式3" passes 3. This
                    // matches the text built in onActivityResult.
                    intent.putExtra("style", requireView().findViewById<TextView>(R.id.tv_style).text.subSequence(requireView().findViewById<TextView>(R.id.tv_style).text.length-1,requireView().findViewById<TextView>(R.id.tv_style).text.length).toString().toInt())
                    // Both pickers use request code 101, and onActivityResult tells their answers
                    // apart by result code.
                    startActivityForResult(intent, 101)
                }
            }
        })
        ClickUtil.clicks(requireView().findViewById<RelativeLayout>(R.id.rl_select_people), object : ClickUtil.OnClickListener {
            override fun onClick() {
                requireActivity().guard {
                    val dialog=SelectDialog(requireActivity(),0)
                    dialog.setListener(object :SelectDialog.Listener{
                        override fun onSelect(result: String) {
                            requireActivity().guard {
                                // The dialog's chosen string is shown as the label text.
                                // toggleTimer later reads this text back into the event.
                                requireView().findViewById<TextView>(R.id.tv_people).text = result
                            }

                        }

                    })
                    dialog.show()
                }
            }
        })
        ClickUtil.clicks(requireView().findViewById<RelativeLayout>(R.id.rl_select_number), object : ClickUtil.OnClickListener {
            override fun onClick() {
                requireActivity().guard {
                    val dialog=SelectDialog(requireActivity(),1)
                    dialog.setListener(object :SelectDialog.Listener{
                        override fun onSelect(result: String) {
                            requireActivity().guard {
                                requireView().findViewById<TextView>(R.id.tv_number).text=result
                            }

                        }

                    })
                    dialog.show()
                }
            }
        })
        ClickUtil.clicks(requireView().findViewById<TextView>(R.id.tv_ml_click), object : ClickUtil.OnClickListener {
            override fun onClick() {
                requireActivity().guardOther {
                    // Posting Idle and hiding the notification first means each press begins from
                    // a reset before the new duration is stored.
                    resetTimer()
                    TimerManager.timerSeconds = selectedTime!!
                    toggleTimer()
                }
            }
        })
        requireView().findViewById<CheckBox>(R.id.cb_ring).onCheckedChange { _, _ -> requireActivity().guard {  } }
    }

    /**
     * Idle and Finished start a new run from TimerManager.timerSeconds. Paused resumes from its
     * saved tick, and Running posts Pause with its current tick. Every event carries the people
     * and number text, the ring and shock checkbox states and selectedStyle.
     */
    private fun toggleTimer() {
        when(val timerState = TimerManager.timerState){
            is TimerEvent.Idle -> { EventBus.getDefault().post(TimerEvent.Start(TimerManager.timerSeconds,requireView().findViewById<TextView>(R.id.tv_people).text.toString(),requireView().findViewById<TextView>(R.id.tv_number).text.toString(),requireView().findViewById<CheckBox>(R.id.cb_ring).isChecked,requireView().findViewById<CheckBox>(R.id.cb_shock).isChecked,selectedStyle!!)) }
            is TimerEvent.Paused -> { EventBus.getDefault().post(TimerEvent.Start(timerState.tick,requireView().findViewById<TextView>(R.id.tv_people).text.toString(),requireView().findViewById<TextView>(R.id.tv_number).text.toString(),requireView().findViewById<CheckBox>(R.id.cb_ring).isChecked,requireView().findViewById<CheckBox>(R.id.cb_shock).isChecked,selectedStyle!!)) }
            is TimerEvent.Running -> { EventBus.getDefault().post(TimerEvent.Pause(timerState.tick,requireView().findViewById<TextView>(R.id.tv_people).text.toString(),requireView().findViewById<TextView>(R.id.tv_number).text.toString(),requireView().findViewById<CheckBox>(R.id.cb_ring).isChecked,requireView().findViewById<CheckBox>(R.id.cb_shock).isChecked,selectedStyle!!)) }
            is TimerEvent.Finished -> { EventBus.getDefault().post(TimerEvent.Start(TimerManager.timerSeconds,requireView().findViewById<TextView>(R.id.tv_people).text.toString(),requireView().findViewById<TextView>(R.id.tv_number).text.toString(),requireView().findViewById<CheckBox>(R.id.cb_ring).isChecked,requireView().findViewById<CheckBox>(R.id.cb_shock).isChecked,selectedStyle!!)) }
        }
    }

    private fun resetTimer() {
        EventBus.getDefault().post(TimerEvent.Idle)
        TimerManager.hideNotification(9999)
    }

    override fun onViewReady() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            101->when(resultCode){
                102->{
                    // A missing extra yields 0. For example, a returned 10 sets the label to
                    // "10s后", which the time click handler later parses back to 10.
                    selectedTime=data?.getIntExtra("selectTime",0)
                    requireView().findViewById<TextView>(R.id.tv_time).text=selectedTime.toString()+"s后"
                }
                103->{
                    // Result code 103 carries the style, and the label is built as a prefix
                    // followed by the number, so the style click handler can read it from the last
                    // character.
                    selectedStyle=data?.getIntExtra("selectStyle",0)
                    requireView().findViewById<TextView>(R.id.tv_style).text="来电样式"+selectedStyle.toString()
                }
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Balances the register call in initView so the bus stops delivering events to a destroyed
        // view.
        EventBus.getDefault().unregister(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerEvent.Finish) {
        // Converts the Finish notification into a Finished event on the main thread. That is the
        // state toggleTimer treats as a fresh start.
        EventBus.getDefault().post(TimerEvent.Finished)
    }
    override fun onResume() {
        super.onResume()
        // The flag is cleared before the banner is shown, so later resumes of the same view skip
        // it until initView sets it again.
        if (PrefsUtil.getBoolean("isFirstMul")){
            PrefsUtil.putBoolean("isFirstMul",false)
            requireActivity().showBanner(requireView().findViewById<FrameLayout>(R.id.fl_a_container))
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerEvent.Idle) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerEvent.Running) {
    }
}
