package common.event.core.timer

/** Asks TimerService to leave the foreground: the countdown has ended. */
class StopServiceEvent
