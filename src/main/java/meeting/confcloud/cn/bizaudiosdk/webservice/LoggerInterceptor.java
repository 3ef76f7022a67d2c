/*
 * An OkHttp interceptor that logs the method and URL before passing the request down the chain.
 * When the flag is set, it also logs the status code and body of the answer.
 */
package meeting.confcloud.cn.bizaudiosdk.webservice;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Logs each request, and its answer when showResponse. */
public class LoggerInterceptor implements Interceptor {
    private final boolean showResponse;

    public LoggerInterceptor(boolean showResponse) {
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d("LoggerInterceptor", request.method() + " " + request.url());
        Response response = chain.proceed(request);
        if (showResponse) {
            // peekBody copies at most 4096 bytes, so the caller can still read the body, and
            // longer answers are cut short in the log.
            Log.d("LoggerInterceptor", response.code() + " " + response.peekBody(4096).string());
        }
        return response;
    }
}
