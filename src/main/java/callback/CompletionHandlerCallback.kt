package callback

/** Tells how initialize ended: success, or the error that stopped it. */
fun interface CompletionHandlerCallback {
    fun onComplete(success: Boolean, error: Throwable?)
}
