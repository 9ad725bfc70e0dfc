package com.torbevio.iifjgd.kkjjkh.ppeldf

/** Not sealed: the timer screen's when-statement names only the states that it acts on. */
abstract class TimerEvent {
    object Idle : TimerEvent()

    object Finish : TimerEvent()

    object Finished : TimerEvent()

    /** A countdown with the form's values: seconds, caller's name and number, ring, vibrate, call style. */
    abstract class Call(
        val tick: Int, val people: String, val number: String, val ring: Boolean, val shock: Boolean, val style: Int
    ) : TimerEvent()

    class Start(tick: Int, people: String, number: String, ring: Boolean, shock: Boolean, style: Int) :
        Call(tick, people, number, ring, shock, style)

    class Pause(tick: Int, people: String, number: String, ring: Boolean, shock: Boolean, style: Int) :
        Call(tick, people, number, ring, shock, style)

    class Running(tick: Int, people: String, number: String, ring: Boolean, shock: Boolean, style: Int) :
        Call(tick, people, number, ring, shock, style)

    class Paused(tick: Int, people: String, number: String, ring: Boolean, shock: Boolean, style: Int) :
        Call(tick, people, number, ring, shock, style)
}
