/*
 * Receives share-info request errors and ignores them without feedback.
 */
package com.jaltelio.QDReader.util

import io.reactivex.functions.Consumer

internal object ShareInfoErrorConsumer : Consumer<Throwable> {
    
    override fun accept(throwable: Throwable) {
    }


}
