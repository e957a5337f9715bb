package observers

import io.reactivex.rxjava3.observers.DisposableObserver

/**
 * The end of a chain that has already handled its error: drops it.
 */
class IgnoreErrorsObserver<T : Any> : DisposableObserver<T>() {
    override fun onNext(t: T) {}

    override fun onError(e: Throwable) {}

    override fun onComplete() {}
}
