/*
 * Error-footer listener bound to the one MessageAdapter it is given. It acts only on a click,
 * handing control back to that adapter's load-more cycle.
 */
package com.belvevia.formaintenance.module.message

import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

// Resumes loading more items when the error footer is clicked
class MessageFragmentLoadMoreErrorListener internal constructor(private val adapter: MessageAdapter) :
    RecyclerArrayAdapter.OnErrorListener {
    /**
     * Empty on purpose: nothing extra happens when the error footer appears.
     */
    override fun onErrorShow() {

    }

    override fun onErrorClick() {
        // Retries the failed load-more request.
        adapter.resumeMore()
    }
}
