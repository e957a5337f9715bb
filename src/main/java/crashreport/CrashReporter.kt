package crashreport

import flipboard.util.DebugLog

object CrashReporter {
    fun report(error: Throwable, message: String) {
        DebugLog.instance.w("%s: %s", message, error)
    }
}
