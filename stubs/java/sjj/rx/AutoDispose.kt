// Stand-in for the sjj.rx helper library (not served): disposes an Rx Disposable when a lifecycle
// reaches ON_DESTROY. With a onceKey, a newer Disposable under the same key (and lifecycle) disposes
// the older one first, so only one stays alive per key.
package sjj.rx

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.Disposable

private val onceDisposables = HashMap<Lifecycle, HashMap<String, Disposable>>()

fun Disposable.destroy(onceKey: String?, lifecycle: Lifecycle) {
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
        dispose()
        return
    }
    val disposable = this
    if (onceKey != null) {
        val keys = onceDisposables.getOrPut(lifecycle) { HashMap() }
        keys.put(onceKey, disposable)?.takeIf { it !== disposable }?.dispose()
    }
    lifecycle.addObserver(object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            lifecycle.removeObserver(this)
            disposable.dispose()
            onceDisposables.remove(lifecycle)
        }
    })
}

/** For a LifecycleOwner (an activity): disposable.destroy("key") ties the Disposable to its own lifecycle. */
interface AutoDisposeEnhance : LifecycleOwner {
    fun Disposable.destroy(onceKey: String? = null) {
        destroy(onceKey, lifecycle)
    }
}
