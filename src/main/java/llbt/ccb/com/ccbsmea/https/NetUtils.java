/*
 * Lazily builds one shared Retrofit client and exposes its Api proxy as apiService. Every request
 * passes through two interceptors in order. The first can retarget the request from a system
 * property. The second copies the body of any unsuccessful response into DataCenter before passing
 * the response on. Callbacks are posted to the main thread.
 */
package llbt.ccb.com.ccbsmea.https;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Executor;

import llbt.ccb.com.ccbsmea.base.DataCenter;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络请求工具：唯一的 Retrofit 实例，apiService 供 BaseP 调用
 */
public class NetUtils {
    /**
     * 服务器设置：设置后（如 http://127.0.0.1:8099）所有请求改发到该地址的协议、主机和端口，路径与参数不变
     */
    public static final String SERVER_PROPERTY = "ccbsmea.server";
    private static NetUtils netUtils;
    public Api apiService;

    private NetUtils() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // The property is read on every request, so setting or clearing it takes
                        // effect without rebuilding the client.
                        String server = System.getProperty(SERVER_PROPERTY);
                        if (server != null && !server.isEmpty()) {
                            HttpUrl target = HttpUrl.get(server);
                            HttpUrl url = request.url().newBuilder().scheme(target.scheme())
                                    .host(target.host()).port(target.port()).build();
                            request = request.newBuilder().url(url).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // 失败响应的内容留给 BaseP 解析 errCode 与 traceId
                        Response response = chain.proceed(chain.request());
                        if (!response.isSuccessful()) {
                            // peekBody copies the body without consuming the original, so later
                            // readers can still parse it. Long.MAX_VALUE means the whole body is
                            // buffered.
                            DataCenter.getInstance().setErrorMessage(response.peekBody(Long.MAX_VALUE).string());
                        }
                        return response;
                    }
                })
                .build();
        // Retrofit delivers callbacks through this executor, so onResponse and onFailure run on
        // the main thread, where views can be touched.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Retrofit tries converter factories in the order they are added. String bodies are
        // therefore handled by the scalars converter, and everything else falls through to Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Url.baseUrl)
                .client(client)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(Api.class);
    }

    public static NetUtils getInstance() {
        if (netUtils == null) {
            netUtils = new NetUtils();
        }
        return netUtils;
    }
}
