/*
 * Declares one exchange call that returns its Boolean outcome through an Observable.
 */
package com.jaltelio.QDReader.ui.viewholder.newbookcollection

import io.reactivex.Observable

interface ExchangeHandler {
    fun exchange(id: Int, type: Long): Observable<Boolean>

}
