package com.drarelia.base.net

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import user.UserManager
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit services of the second app against HostConfig.host. The logged-in user's
 * session id travels in the sessionID header. Services are rebuilt when the host changes.
 */
object ApiClient {
    private const val TIMEOUT_SECONDS = 15L

    private var retrofit: Retrofit? = null
    private var retrofitHost: String? = null
    private val services = HashMap<Class<*>, Any>()

    private val sessionInterceptor = Interceptor { chain ->
        val sessionId = UserManager.getInstance().getSessionId()
        val request = if (sessionId.isNullOrEmpty()) {
            chain.request()
        } else {
            chain.request().newBuilder().header("sessionID", sessionId).build()
        }
        chain.proceed(request)
    }

    @Synchronized
    private fun retrofit(): Retrofit {
        val host = HostConfig.host
        require(host.isNotEmpty()) { "HostConfig.host is not set" }
        val current = retrofit
        if (current != null && retrofitHost == host) {
            return current
        }
        val client = OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .addInterceptor(sessionInterceptor)
            .build()
        val built = Retrofit.Builder()
            .baseUrl(if (host.endsWith("/")) host else "$host/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        services.clear()
        retrofit = built
        retrofitHost = host
        return built
    }

    @JvmStatic
    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun <T> create(service: Class<T>): T {
        val r = retrofit()
        return services.getOrPut(service) { r.create(service) as Any } as T
    }

    inline fun <reified T> create(): T = create(T::class.java)
}
