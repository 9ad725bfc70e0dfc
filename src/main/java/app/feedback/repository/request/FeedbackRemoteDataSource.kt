/*
 * Sends a feedback request through the network API inside ContextSwitcher.execute and maps the
 * response to an ApiResult.
 */
package app.feedback.repository.request

import com.domain.model.FeedbackRequest
import com.domain.model.result.ApiResult
import java.io.IOException
import app.network.api.ApiFactory
import app.core.util.ContextSwitcher

class FeedbackRemoteDataSource {
    suspend fun feedback(request: FeedbackRequest): ApiResult<String?> {
        return ContextSwitcher.execute { requestFeedback(request) }
    }

    private suspend fun requestFeedback(request: FeedbackRequest): ApiResult<String?> {
        val response = ApiFactory(1).feedbackApi().feedback(request)
        // Only code 200 succeeds, so other 2xx codes also become Error; success carries
        // response.data, which may be null.
        return if (response.code == 200) {
            ApiResult.Success(response.data)
        } else {
            ApiResult.Error(IOException("Failed to get feedback${response.message}"))
        }
    }
}
