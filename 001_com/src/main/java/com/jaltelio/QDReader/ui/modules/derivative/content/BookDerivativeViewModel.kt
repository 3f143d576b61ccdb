/*
 * Loads and submits derivative content for one book and album, both fixed at construction and
 * passed to every request. Each call returns a cold Flow that asks RetrofitManager for a service,
 * calls one endpoint when collected, and emits the payload or true on success. A failed response
 * or request error reaches the collector as a plain Exception carrying only the original message,
 * so collectors must handle it.
 */
package com.jaltelio.QDReader.ui.modules.derivative.content

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.repository.entity.BookDerivativeOutline
import com.jaltelio.QDReader.repository.entity.DerivativeContentDraft
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class BookDerivativeViewModel(val bookId: Long, val albumId: Long) : ViewModel() {

    val loading = MutableLiveData(false)

    /**
     * Nothing runs until the returned Flow is collected, and each collection sends a new request.
     */
    fun getCategoryDraft(categoryId: Long): Flow<DerivativeContentDraft> {
        return flow {
            val service = RetrofitManager.getServiceF()
            val response = service.getDerivativeContentDraft(bookId, albumId, categoryId)
            // A missing or non-success response emits nothing and ends the flow with the server
            // message.
            if (response == null || !response.isSuccess) throw Exception(response?.message)
            emit(response.data)
        }.catch {
            // Rewrapping keeps only the message, which can be null; the original exception type
            // and stack trace are dropped.
            throw Exception(it.message)
        }
    }

    /**
     * This is a single Flow instance held by the view model, but each collect repeats the outline
     * request.
     */
    val derivativeOutline: Flow<BookDerivativeOutline> = flow {
        val service = RetrofitManager.getServiceF()
        val response = service.getDerivativeOutline(bookId, albumId)
        if (!response.isSuccess) throw Exception(response.message)
        emit(response.data)
    }.catch {
        throw Exception(it.message)
    }

    /**
     * When callers omit them, roleId is 0 and chapterIds is null in the request.
     */
    fun saveContentDraft(content: String?, categoryId: Long, categoryType: Int, parentCategoryId: Long, categoryName: String?, chapterIds: String? = null, roleId: Long = 0): Flow<Boolean> {
        return flow {
            val service = RetrofitManager.getServiceF()
            val response = service.saveDerivativeContentDraft(bookId, albumId, content, roleId, categoryId, categoryType, parentCategoryId, categoryName, chapterIds)
            if (!response.isSuccess) throw Exception(response.message)
            // True is emitted only after the server reports success; on failure nothing is emitted
            // and the collector gets the exception.
            emit(true)
        }.catch { throw Exception(it.message) }
    }

    fun postContentVote(content: String?, categoryId: Long, categoryType: Int, parentCategoryId: Long, categoryName: String, chapterIds: String? = null, roleId: Long = 0): Flow<Boolean> {
        return flow {
            val service = RetrofitManager.getServiceF()
            val response = service.postDerivativeContent(bookId, albumId, content, roleId, categoryId, categoryType, parentCategoryId, categoryName, chapterIds)
            if (!response.isSuccess) throw Exception(response.message)
            emit(true)
        }.catch { throw Exception(it.message) }
    }

    /**
     * Sends to the same endpoint as postContentVote, but with the category id fixed at 0 and
     * chapterIds left out.
     */
    fun postDrawVote(content: String, roleId: Long, parentCategoryId: Long, categoryType: Int, categoryName: String): Flow<Boolean> {
        return flow {
            val service = RetrofitManager.getServiceF()
            val response = service.postDerivativeContent(bookId, albumId, content, roleId, 0, categoryType, parentCategoryId, categoryName)
            if (!response.isSuccess) throw Exception(response.message)
            emit(true)
        }.catch { throw Exception(it.message) }
    }
}
