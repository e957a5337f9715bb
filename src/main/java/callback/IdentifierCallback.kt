package callback

/** Gives the envelope for a submitted identifier, or the error that stopped it. */
fun interface IdentifierCallback {
    fun onResult(envelope: String?, error: Throwable?)
}
