// Stands in for the maker's client-logging (CL) library: holds the events logged since the last flush; the logging
// agent sends them to the stand-in server's log collector; see README.
package com.netflix.cl

import com.netflix.cl.model.context.CLContext
import com.netflix.cl.model.event.Event
import com.netflix.cl.model.event.session.Session
import com.netflix.cl.model.event.session.SessionCanceled
import com.netflix.cl.model.event.session.SessionEnded
import com.netflix.cl.util.SessionListener
import org.json.JSONObject

/**
 * The client-logging (CL) sink. It holds the JSON text of each event it is given since the last [flush], oldest
 * first and at most [MAX_EVENTS] of them.
 *
 * Sessions and contexts get ids from one counter starting at 1. A session's start and end are
 * recorded as events, each carrying the session's id as "sessionId".
 */
object Logger {

    private const val MAX_EVENTS = 1000

    private val events = ArrayDeque<String>()

    private val sessions = LinkedHashMap<Long, Session>()

    private val contexts = LinkedHashMap<Long, CLContext>()

    private val sessionListeners = mutableListOf<SessionListener>()

    private var nextId = 1L

    /**
     * Lets Kotlin code use the Java form `Logger.INSTANCE`.
     */
    val INSTANCE: Logger
        get() = this

    /**
     * The JSON text of the events recorded since the last flush, oldest first.
     */
    @JvmStatic
    val loggedEvents: List<String>
        get() = synchronized(this) { events.toList() }

    /** Hands over the events recorded since the last flush, oldest first, and holds none. */
    @JvmStatic
    fun flush(): List<String> = synchronized(this) { events.toList().also { events.clear() } }

    @JvmStatic
    fun logEvent(event: Event) {
        synchronized(this) { record(event.toJSONObject()) }
    }

    @JvmStatic
    fun addContext(context: CLContext): Long = synchronized(this) {
        val id = nextId++
        contexts[id] = context
        id
    }

    @JvmStatic
    fun removeContext(id: Long) {
        synchronized(this) { contexts.remove(id) }
    }

    @JvmStatic
    fun addSessionListeners(vararg listeners: SessionListener) {
        synchronized(this) { sessionListeners.addAll(listeners) }
    }

    @JvmStatic
    fun startSession(session: Session): Long {
        val id = synchronized(this) {
            val id = nextId++
            sessions[id] = session
            record(session.toJSONObject().put("sessionId", id))
            id
        }
        listeners().forEach { it.onStartSession(session) }
        return id
    }

    /**
     * Ends the open session with this id. An id that is null or not open does nothing.
     */
    @JvmStatic
    fun endSession(sessionId: Long?) {
        val session = openSession(sessionId) ?: return
        endSession(SessionEnded(session))
    }

    /**
     * Cancels the open session with this id. An id that is null or not open does nothing.
     */
    @JvmStatic
    fun cancelSession(sessionId: Long?) {
        val session = openSession(sessionId) ?: return
        endSession(SessionCanceled(session))
    }

    /**
     * Records [sessionEnded] and closes its session. A session that is not open is recorded
     * without a "sessionId".
     */
    @JvmStatic
    fun endSession(sessionEnded: SessionEnded) {
        val session = sessionEnded.session
        synchronized(this) {
            val id = sessions.entries.firstOrNull { it.value === session }?.key
            if (id != null) sessions.remove(id)
            record(sessionEnded.toJSONObject().putOpt("sessionId", id))
        }
        listeners().forEach { it.onEndSession(session, sessionEnded) }
    }

    private fun openSession(sessionId: Long?): Session? =
        synchronized(this) { sessionId?.let { sessions[it] } }

    private fun listeners(): List<SessionListener> = synchronized(this) { sessionListeners.toList() }

    private fun record(json: JSONObject) {
        events.addLast(json.toString())
        if (events.size > MAX_EVENTS) events.removeFirst()
    }
}
