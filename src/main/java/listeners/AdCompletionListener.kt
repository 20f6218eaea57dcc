package listeners

/**
 * Told when an ad step of a screen has finished (purchase or consent), so the screen can set up or
 * hide its ad views.
 */
interface AdCompletionListener {
    /**
     * Takes no arguments. The listener must look up the outcome itself.
     */
    fun onComplete()
}
