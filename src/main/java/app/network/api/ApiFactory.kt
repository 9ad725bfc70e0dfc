package app.network.api

import com.domain.model.FeedbackRequest
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

class ApiResponse<T>(val code: Int, val message: String?, val data: T?)

class Agreement(val protocolType: Int?, val protocolUrl: String?)

interface ApiService {
    @POST("api/feedback")
    suspend fun feedback(@Body request: FeedbackRequest): ApiResponse<String?>

    @GET("api/agreements")
    suspend fun getAgreementList(): ApiResponse<List<Agreement?>>
}

/**
 * Builds the client of the app's API. The server's address is the setting api.base.url (a system
 * property); by default it is the stub server on this machine.
 */
class ApiFactory(val type: Int) {

    fun create(): ApiService = Retrofit.Builder()
        .baseUrl(System.getProperty("api.base.url", "http://localhost:8089/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    fun feedbackApi(): ApiService = create()
}
