/*
 * Holds compile-time constants shared by the workout-logging timer code: intent action names,
 * broadcast extra keys, notification ids, time format patterns and stored-value keys. Every string
 * starts with the app's package name, which keeps it apart from names used by other apps and the
 * platform. As const vals in a companion object, the values are inlined wherever they are read and
 * need no instance of the class.
 */
package com.valterel.kahunas.supportingFiles.logWorkout

class Constants {

    companion object{
        /**
         * Differs from countDownNotificationId, so code that posts notifications under both ids
         * gets two separate notifications instead of one replacing the other.
         */
        const val timerServiceId = 1330
        const val timerServiceNotificationChannelId = "com.valterel.kahunas.timer.notification.channel.id"
        const val timerServiceNotificationChannelName = "com.valterel.kahunas.timer.notification.channel.name"
        /**
         * The start, stop, stop-timer-only, pause, reset and resume names each hold a distinct
         * string, so code that matches an incoming action against them can tell every command
         * apart.
         */
        const val timerServiceStartAction = "com.valterel.kahunas.timer.action.start"
        const val timerServiceStopAction = "com.valterel.kahunas.timer.action.stop"
        const val timerServiceOnlyStopAction = "com.valterel.kahunas.timer.action.stop.timer.only"
        const val timerServicePauseAction = "com.valterel.kahunas.timer.action.pause"
        const val timerServiceResetAction = "com.valterel.kahunas.timer.action.reset"
        const val timerServiceResumeAction = "com.valterel.kahunas.timer.action.resume"
        /**
         * The two extra keys differ, so both values can be put in the same Intent without one
         * overwriting the other.
         */
        const val timerServiceBroadcastExtraKey = "com.valterel.kahunas.timer.extra.key"
        const val timerServiceBroadcastExtraMillisKey = "com.valterel.kahunas.timer.extra.key.millis"
        const val timerServiceBroadcastAction = "com.valterel.kahunas.timer.action"
        const val timerServiceCountdownCompletedBroadcastAction = "com.valterel.kahunas.countdown.completed.timer.action"

        /**
         * The countdown names carry their own "countdown" segment, which keeps them distinct from
         * the plain timer actions above.
         */
        const val timerServiceCountdownBroadcastAction = "com.valterel.kahunas.countdown.timer.action"
        const val timerServiceCountdownStartAction = "com.valterel.kahunas.countdown.timer.action.start"
        const val timerServiceCountdownStopAction = "com.valterel.kahunas.countdown.timer.action.stop"
        const val timerServiceCountdownPauseAction = "com.valterel.kahunas.countdown.timer.action.pause"
        const val timerServiceCountdownResumeAction = "com.valterel.kahunas.countdown.timer.action.resume"
        const val timerServiceCountdownStartBroadcastAction = "com.valterel.kahunas.countdown.start.timer.action"
        const val timerServiceCountdownBroadcastExtraKey = "com.valterel.kahunas.countdown.timer.broadcast.extra.key"
        /**
         * Declared as Long, so it is inlined as a Long literal of 2000 wherever it is read.
         */
        const val countDownNotificationTimeOut: Long = 2000
        const val countDownNotificationId = 1331
        const val simpleTimeFormat = "MM:SS"
        const val extendedTimeFormat = "HH:MM:SS"
        /**
         * Pattern letters follow Java date formatting, where HH is the 24-hour hour: 14:05 stays
         * 14:05 rather than 2:05. simpleTimeFormatGlobal keeps only the hour and minute.
         */
        const val simpleDateTimeFormatGlobal = "yyyy-MM-dd HH:mm:ss"
        const val simpleTimeFormatGlobal = "HH:mm"
        /**
         * These keys are all distinct strings, so values stored under them in one key-value store
         * never overwrite each other.
         */
        const val lastTimerValueKey = "com.valterel.kahunas.timer.last.key"
        const val lastRestTimerValueKey = "com.valterel.kahunas.rest.timer.last.key"
        const val restTimerValueKey = "com.valterel.kahunas.rest.timer.value.key"
        const val restTimerCustomValueKey = "com.valterel.kahunas.rest.timer.custom.key"
        const val defaultRestTimerValueKey = "com.valterel.kahunas.rest.timer.default.value.key"
        const val coachRestPeriodExtraService = "com.valterel.kahunas.workout.log.rest.timer.coach.extra.service"
        const val coachRestPeriodExtra = "com.valterel.kahunas.workout.log.rest.timer.coach.extra"
        const val saveWorkoutLogTimerValueKey = "com.valterel.kahunas.workout.log.timer.value.key"
        const val restTimerSwitchKey = "com.valterel.kahunas.workout.log.rest.timer.switch"
        const val overrideRestTimerSwitchKey = "com.valterel.kahunas.workout.log.rest.timer.override.switch"
        const val isTimerOnlyValueKey = "com.valterel.kahunas.workout.log.timer.only.value.key"
        const val notificationRestTimerSwitchKey = "com.valterel.kahunas.workout.log.rest.timer.notification.switch"



    }
}
