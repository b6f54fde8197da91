/*
 * Runs a countdown that calls an onTick action at roughly fixed intervals and an onFinish action
 * once the duration has elapsed. start records an end time and posts a message to a lazily built
 * Handler. Each handled message computes the time left, runs onTick and reposts itself,
 * subtracting the time onTick took. start, cancel and the handler all lock the Timer instance, so
 * the cancelled flag, isStarted and the end time stay consistent between them.
 */
package com.selmero.core.utils

import android.os.Handler
import android.os.Message
import android.os.SystemClock

class Timer(millisInFuture: Long, countdownInterval: Long, listenerBuilder: ListenerBuilder.() -> Unit) {

    private val messageId = 1
    private var stopTimeInFuture = 0L
    private var cancelled = false
    private val listener = ListenerBuilder()

    var isStarted = false
    /**
     * mMillisInFuture is read only by start, so changing it affects the next start;
     * mCountdownInterval is read on every tick.
     */
    var mMillisInFuture = millisInFuture
    var mCountdownInterval = countdownInterval

    init {
        listener.listenerBuilder()
    }

    /**
     * The no-argument Handler uses the Looper of the thread that first touches mHandler, and the
     * callbacks then run on that thread.
     */
    val mHandler: Handler by lazy {
        object : Handler() {
            override fun handleMessage(msg: Message) {
                synchronized(this@Timer) {
                    // Drops a message that was already being handled when cancel ran.
                    if (cancelled) return
                    val millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime()
                    if (millisLeft <= 0) {
                        // Cleared first, so a restart from onFinish stays started.
                        isStarted = false
                        listener.mFinishAction?.invoke()
                    } else {
                        val lastTickStart = SystemClock.elapsedRealtime()
                        listener.mTickAction?.invoke(millisLeft)

                        // take into account user's onTick taking time to execute
                        val lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart

                        var normalDelay = 0L
                        if (millisLeft < mCountdownInterval) {
                            // just delay until done
                            normalDelay = millisLeft - lastTickDuration
                            if (normalDelay < 0) normalDelay = 0
                        } else {
                            // With a 1000 ms interval and a 2500 ms onTick, the delay goes -1500,
                            // -500, then 500, so ticks stay on interval boundaries.
                            normalDelay = mCountdownInterval - lastTickDuration

                            // special case: user's onTick took more than interval to
                            // complete, skip to next interval
                            while (normalDelay < 0) normalDelay += mCountdownInterval
                        }
                        sendMessageDelayed(obtainMessage(messageId), normalDelay)
                    }
                }
            }
        }
    }

    @Synchronized
    fun cancel() {
        cancelled = true
        isStarted = false
        mHandler.removeMessages(messageId)
    }

    @Synchronized
    fun start(): Timer {
        cancelled = false
        // Clears any pending tick so a restart never runs two loops, nor ticks on after finishing.
        mHandler.removeMessages(messageId)

        // A zero or negative duration calls onFinish at once on the caller's thread, with no tick.
        if (mMillisInFuture <= 0) {
            listener.mFinishAction?.invoke()
            isStarted = false
            return this
        }

        isStarted = true
        stopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture
        mHandler.sendMessage(mHandler.obtainMessage(messageId))

        return this
    }

    inner class ListenerBuilder {

        internal var mTickAction: ((millsLeft: Long) -> Unit)? = null
        /**
         * An action left null is skipped, and a second onTick or onFinish call replaces the
         * earlier action.
         */
        internal var mFinishAction: (() -> Unit)? = null

        fun onFinish(action: () -> Unit) {
            this.mFinishAction = action
        }

        fun onTick(action: (millsLeft: Long) -> Unit) {
            this.mTickAction = action
        }
    }
}
