package com.netflix.mediaclient.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/** Live data that hands each value to one observer once (navigation events), not again on resubscribe. */
open class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) =
        super.observe(owner) { if (pending.compareAndSet(true, false)) observer.onChanged(it) }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }
}
