package com.netflix.cl.util

import com.netflix.cl.Logger
import com.netflix.cl.model.event.session.NavigationLevel
import com.netflix.cl.model.event.session.Session
import com.netflix.cl.model.event.session.SessionEnded

/**
 * Follows the NavigationLevel sessions the Logger opens and closes, so the page the player is on
 * can be asked for at any time.
 */
object NavigationLevelCollector {

    private val openLevels = ArrayDeque<NavigationLevel>()

    private var listening = false

    private val listener = object : SessionListener {
        override fun onStartSession(sessionStarted: Session) {
            if (sessionStarted is NavigationLevel) synchronized(openLevels) { openLevels.addLast(sessionStarted) }
        }

        override fun onEndSession(endedSession: Session, sessionEnded: SessionEnded) {
            if (endedSession is NavigationLevel) synchronized(openLevels) { openLevels.remove(endedSession) }
        }
    }

    /**
     * Starts following the sessions; later calls do nothing.
     */
    @JvmStatic
    fun initListener() {
        synchronized(this) {
            if (!listening) Logger.addSessionListeners(listener)
            listening = true
        }
    }

    /**
     * The latest NavigationLevel that is still open, or null.
     */
    @JvmStatic
    fun getCurrentNavigationLevel(): NavigationLevel? = synchronized(openLevels) { openLevels.lastOrNull() }
}
