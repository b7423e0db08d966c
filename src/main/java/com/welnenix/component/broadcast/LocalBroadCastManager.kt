/*
 * Wraps the support LocalBroadcastManager as a single shared object that registers receivers by
 * action, sends broadcasts and unregisters them by action name. Each registration is also recorded
 * in receiverMap, which destroy needs to find the receiver to unregister. Every send puts the
 * payload's toString under the "result" extra, so receivers always read a String. The application
 * context is held, not the caller's, so the shared instance does not keep an activity alive.
 */
package com.welnenix.component.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager

class LocalBroadCastManager(context: Context) {
    var mContext: Context? = null
    var mLocalBroadcastManager: LocalBroadcastManager? = null
    /**
     * Keyed by action; each action keeps its receivers in the order they were registered, and
     * destroy removes the last one.
     */
    private val receiverMap: MutableMap<String, MutableList<BroadcastReceiver>>

    init {
        mContext = context.applicationContext
        this.mLocalBroadcastManager = LocalBroadcastManager.getInstance(context.applicationContext)
        receiverMap = HashMap()
    }

    /**
     * The receiver is registered once with a filter holding every action but is listed under each
     * action, so destroy on one action unregisters it entirely while it stays listed under the
     * others.
     */
    fun registerBroadcastReceiver(actions: Array<String>, broadcastReceiver: BroadcastReceiver): BroadcastReceiver {
        val filter = IntentFilter()
        for (s in actions) {
            filter.addAction(s)
            receiverMap.getOrPut(s) { ArrayList() }.add(broadcastReceiver)
        }
        mLocalBroadcastManager!!.registerReceiver(broadcastReceiver, filter)
        return broadcastReceiver
    }

    fun registerBroadcastReceiver(action: String, broadcastReceiver: BroadcastReceiver): BroadcastReceiver {
        val filter = IntentFilter(action)
        mLocalBroadcastManager!!.registerReceiver(broadcastReceiver, filter)
        receiverMap.getOrPut(action) { ArrayList() }.add(broadcastReceiver)
        return broadcastReceiver
    }

    fun sendBroadCast(action: String) {
        sendBroadCast(action, "")
    }

    /**
     * Delivers to matching receivers before this call returns, unlike sendBroadCast, which queues
     * delivery.
     */
    fun sendBroadcastSync(action: String) {
        senBroadcastSync(action, "")
    }

    fun sendBroadCast(filter: String, any: Any) {
        val intent = Intent().setAction(filter).putExtra("result", any.toString())
        mLocalBroadcastManager!!.sendBroadcast(intent)
    }

    fun senBroadcastSync(filter: String, any: Any) {
        val intent = Intent().setAction(filter).putExtra("result", any.toString())
        mLocalBroadcastManager!!.sendBroadcastSync(intent)
    }

    fun destroy(action: String) {
        // Takes the most recent registration for this action; an unknown action or an emptied list
        // leaves nothing to unregister.
        val broadcastReceiver = receiverMap[action]?.removeLastOrNull()
        if (broadcastReceiver != null) {
            mLocalBroadcastManager!!.unregisterReceiver(broadcastReceiver)
        }
    }

    companion object {
        @Volatile
        var instance: LocalBroadCastManager? = null
        fun getInstance(mContext: Context): LocalBroadCastManager {
            // The check outside the lock skips locking once the instance exists; the second check
            // inside stops two racing threads from each creating one, and @Volatile makes the
            // finished write visible to other threads.
            if (instance == null) {
                synchronized(LocalBroadCastManager::class) {
                    if (instance == null) {
                        instance = LocalBroadCastManager(mContext.applicationContext)
                    }
                }
            }
            return instance!!
        }
    }
}
