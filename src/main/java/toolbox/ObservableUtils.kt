package toolbox

import android.os.Handler
import android.os.Looper
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

object ObservableUtils {
    /** Runs the observable's work off the calling thread and hands its results to the main thread. */
    fun <T : Any> wrap(observable: Observable<T>): Observable<T> =
        observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.from { Handler(Looper.getMainLooper()).post(it) })

    /** Passes on exactly one item; none or more is an error. */
    fun <T : Any> toSingle(observable: Observable<T>): Observable<T> = observable.singleOrError().toObservable()

    fun hasItems(list: List<*>?) = !list.isNullOrEmpty()
}
