package toolbox

import android.app.Activity
import android.app.Application
import android.os.Bundle
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Follows the app's activities: when the first started activity starts, the app is in the
 * foreground.
 */
object AppLifecycle : Application.ActivityLifecycleCallbacks {
    sealed class AppLifecycleEvent {
        object ForegroundEvent : AppLifecycleEvent()
    }

    private val events = PublishSubject.create<AppLifecycleEvent>()
    private var startedActivities = 0

    fun events(): Observable<AppLifecycleEvent> = events

    override fun onActivityStarted(activity: Activity) {
        if (startedActivities++ == 0) {
            events.onNext(AppLifecycleEvent.ForegroundEvent)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
