/*
 * Builds the APIService used for web calls. Each getApiService call takes its base URL from
 * SDKTools for the given context, turns JSON into objects with Gson, returns RxJava2 types through
 * the call adapter and sends requests through a new OkHttp client from getOkHttpClient.
 */
package meeting.confcloud.cn.bizaudiosdk.webservice

import android.content.Context
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit
import meeting.confcloud.cn.bizaudiosdk.tools.SDKTools
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object APITools {
    /**
     * Nothing is cached here, so every call creates a new Retrofit instance and a new OkHttp
     * client.
     */
    fun getApiService(context: Context): APIService {
        return Retrofit.Builder()
                .baseUrl(SDKTools.getBaseUrl(context))
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(APIService::class.java)
    }

    fun getOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // Connect, read and write each time out after 30 seconds.
        builder.connectTimeout(30L, TimeUnit.SECONDS)
        builder.readTimeout(30L, TimeUnit.SECONDS)
        builder.writeTimeout(30L, TimeUnit.SECONDS)
        builder.addInterceptor(LoggerInterceptor(true))
        return builder.build()
    }
}
