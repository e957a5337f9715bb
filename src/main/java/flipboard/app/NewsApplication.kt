package flipboard.app

import android.app.Application
import flipboard.service.AppConfig
import flipboard.service.AppContext
import flipboard.service.PrerollVideoAdManager
import io.reactivex.rxjava3.schedulers.Schedulers
import toolbox.AppLifecycle

/**
 * The app's start: creates the shared context and sets the parts going.
 */
class NewsApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppContext.create(this)
        registerActivityLifecycleCallbacks(AppLifecycle)
        PrerollVideoAdManager.registerListeners()
        Schedulers.io().scheduleDirect { AppConfig.load(AppContext.get().staticFiles) }
    }
}
