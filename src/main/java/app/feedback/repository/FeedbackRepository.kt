/*
 * Forwards each feedback request to the remote data source unchanged and returns its ApiResult as
 * is, without mapping or caching.
 */
package app.feedback.repository

import app.feedback.repository.request.FeedbackRemoteDataSource
import com.domain.model.FeedbackRequest
import com.domain.model.result.ApiResult

class FeedbackRepository(
    private val feedbackRemoteDataSource: FeedbackRemoteDataSource
) {
    suspend fun feedback(
        request: FeedbackRequest
    ): ApiResult<String?> {
        return feedbackRemoteDataSource.feedback(request)
    }
}
