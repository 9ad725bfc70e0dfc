/*
 * Sends a feedback form to the server and reports how the submission ended as one message string.
 * submitFeedback runs in viewModelScope, so the work is cancelled when the ViewModel is cleared,
 * and the screen observes resultLiveData for the outcome.
 */
package com.model.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.feedback.repository.FeedbackRepository
import app.feedback.repository.request.FeedbackRemoteDataSource
import com.domain.model.FeedbackRequest
import com.domain.model.result.ApiResult
import kotlinx.coroutines.launch

class FeedbackViewModel : ViewModel() {

    /** The message that a submission ends with: a success message, or the error's message. */
    val resultLiveData = MutableLiveData<String>()

    fun submitFeedback(request: FeedbackRequest) {
        viewModelScope.launch {
            // Any Exception the repository throws is turned into an Error, so the submission still
            // posts a message.
            val result = try {
                FeedbackRepository(FeedbackRemoteDataSource()).feedback(request)
            } catch (e: Exception) {
                ApiResult.Error(e)
            }
            // Setting value directly is allowed because viewModelScope runs on the main thread.
            resultLiveData.value = when (result) {
                is ApiResult.Success -> "提交成功"
                is ApiResult.Error -> result.exception.message ?: result.exception.toString()
            }
        }
    }
}
