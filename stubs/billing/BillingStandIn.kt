// Stand-in for the store's billing service (the remove-ads purchase), which cannot be had here.
// Every purchase answers unpaid; only a test may set answerPaid to make its own purchase paid.
package billing

object BillingStandIn {
    /** What purchases answer: false (unpaid) unless a test sets it. */
    var answerPaid = false

    /** Buys the remove-ads product and reports at once whether it was paid. */
    fun purchase(onResult: (paid: Boolean) -> Unit) = onResult(answerPaid)
}
