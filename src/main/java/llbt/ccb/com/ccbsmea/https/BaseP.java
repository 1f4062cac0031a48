/*
 * Sends the app's HTTP requests through the shared Api service and turns each reply into callbacks
 * on the BaseV view. A request method builds a Call, stores it in mCall or mCallNew, and then
 * enqueues it through call, callNew or callImag, so the field must be set before the matching
 * method runs. Replies end in returnData or returnDataNew on success, or in returnErrorBody and
 * httpfaile on error, and httpFinish follows once the reply is handled. Each field keeps only the
 * newest call, so destory cancels just the latest request of each kind.
 */
package llbt.ccb.com.ccbsmea.https;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;
import java.util.Map;

import llbt.ccb.com.ccbsmea.base.DataCenter;
import llbt.ccb.com.ccbsmea.utils.Utils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述：实际网络请求数据的实现类
 */

public class BaseP {
    protected Activity mActivity;
    protected BaseV view;
    /**
     * Holds the newest BaseRP call from post or get; a second request overwrites it before the
     * first finishes.
     */
    private Call<BaseRP> mCall;
    /**
     * Shared by postNew and postImag, so a download replaces a pending raw post here, and the
     * reverse.
     */
    private Call<String> mCallNew;
    private Api apiService;
    private final Gson mGson;

    /**
     * The view receives every callback of this instance, and the activity supplies the string
     * resources for validation messages.
     */
    public BaseP(BaseV view, Activity activity) {
        this.view = view;
        this.mActivity = activity;
        mGson = new Gson();
    }

    /**
     * 判断用户必填项是否符合发送请求条件
     *
     * @param requestCode 请求码
     * @param url         链接
     * @param map         数据
     * @param key         key值键
     * @param stringID    必填项对于的string
     * @param type        数据类型   未使用
     */
    public void post(final int requestCode, final String url, final Map<String, Object> map, String[] key, int[] stringID, Type type) {
        // A null key array skips all checks.
        if (key != null) {
            // key and stringID are paired by index, so stringID must be at least as long as key.
            for (int i = 0; i < key.length; i++) {
                // Each value is cast to String, so a non-String value throws ClassCastException,
                // while a missing key or "" counts as empty; with key {"name","phone"} and phone
                // "", the toast shows stringID[1] and checking stops there.
                if (TextUtils.isEmpty((String) map.get(key[i]))) {
                    view.showShortToast(mActivity.getString(stringID[i]));
                    return;
                }
            }
        }
    }

    /**
     * post发送请求
     *
     * @param requestCode 请求码
     * @param url         网络链接
     * @param map         网络链接 返回结果 英文类名是key 参数值是value
     */
    public void post(int requestCode, final String url, final Map<String, Object> map) {
        post(requestCode, url, map, true);
    }
    /**
     * post发送请求      参数json处理原对json做处理/负责对返参做处理
     *
     * @param requestCode 请求码
     * @param url         网络链接
     * @param map         网络链接 返回结果 英文类名是key 参数值是value
     */
    public void postNew(int requestCode, final String url, final Map<String, Object> map) {
        postNew(requestCode, url, map, true);
    }
    /**
     * post发送请求
     *
     * @param requestCode 请求码
     * @param url         网络连接接口
     * @param map         网络请求参数
     * @param dialogShow  是否显示等待弹框（未使用）
     */
    public void postNew(int requestCode, final String url, final Map<String, Object> map, boolean dialogShow) {
        // 基本的Post请求，返回为字符串
        apiService = NetUtils.getInstance().apiService;
        // The raw-text call is kept in mCallNew so destory can cancel it, and it is also passed to
        // callNew directly.
        mCallNew = apiService.executePostNew(url, map);
        callNew(mCallNew, requestCode);
    }

    /**
     * post发送请求
     *
     * @param requestCode 请求码
     * @param url         网络连接接口
     * @param map         网络请求参数
     * @param dialogShow  是否显示等待弹框（未使用）
     */
    public void post(int requestCode, final String url, final Map<String, Object> map, boolean dialogShow) {
        // 基本的Post请求
        apiService = NetUtils.getInstance().apiService;
        // call reads mCall, so this assignment has to happen first.
        mCall = apiService.executePost(url, map);
        call(requestCode);
    }

    /**
     * get请求 用于网络数据获取
     *
     * @param requestCode 请求码
     * @param url         数据链接地址
     * @param map         返回结果
     */
    public void get(int requestCode, String url, final Map<String, Object> map) {
        get(requestCode, url, map, true);
    }

    /**
     * get请求 用于网络数据获取
     *
     * @param requestCode 请求码
     * @param url         数据链接地址
     * @param map         返回结果
     * @param dialogShow  是否显示等待弹框（未使用）
     */
    public void get(int requestCode, String url, final Map<String, Object> map, boolean dialogShow) {
        // 基本的Get请求
        apiService = NetUtils.getInstance().apiService;
        // Same flow as post, but the map becomes URL query parameters.
        mCall = apiService.executeGet(url, map);
        call(requestCode);
    }

    /**
     * UploadFile上传文件
     * @param requestCode 请求码
     * @param url         数据链接地址
     * @param Body        请求体
     */
    public void UploadFile(final int requestCode, String url, RequestBody Body){
            apiService = NetUtils.getInstance().apiService;

        // This call lives only in a local variable, so destory cannot cancel it.
        Call<String> call = apiService.uploadFiles(url, Body);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Any HTTP reply, error statuses included, only signals httpFinish; the reply body
                // is not passed on.
                view.httpFinish(requestCode);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A transport failure shows a toast and finishes, without returnErrorBody or
                // httpfaile.
                view.showShortToast("失败");
                LogUtils.d(t.toString() + call.toString());
                view.httpFinish(requestCode);
            }
        });
    }
    /**
     * UploadFile上传文件
     * @param requestCode 请求码
     * @param url         数据链接地址
     * @param fileList    文件集合
     */
        public void UploadFile(final int requestCode, String url, List<File> fileList){
            apiService = NetUtils.getInstance().apiService;
            filesToMultipartBody(fileList);
        }
        //File文件集合转MultipartBody对象。
        public static MultipartBody filesToMultipartBody(List<File> files) {
            // Every file becomes a form part named file, sent as image/png whatever its real type,
            // with a name built from the current milliseconds, so 123 gives 123.png.
            MultipartBody.Builder builder = new MultipartBody.Builder();
            for (File file : files) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
                builder.addFormDataPart("file", new Date().getTime() + ".png", requestBody);
            }
            // FORM makes the body multipart/form-data instead of OkHttp's default multipart/mixed;
            // an empty list throws IllegalStateException at build.
            builder.setType(MultipartBody.FORM);
            return builder.build();
        }


    /**
     * 返回数据及处理 具体视图层处理返回数据 自行解析
     *
     * @param requestCode 请求码
     */
    public void call(final int requestCode) {
        // Runs the request off the calling thread; under Retrofit's Android default, the callbacks
        // come back on the main thread.
        mCall.enqueue(new Callback<BaseRP>() {
            @Override
            public void onResponse(Call<BaseRP> call, Response<BaseRP> response) {
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                // errorBody is null on a successful status and body is null on an error status, so
                // one of these two lines usually logs null.
                LogUtils.d(gson.toJson(response.errorBody()));
                LogUtils.d(gson.toJson(response.body()));
                // Retrofit leaves body null for non-2xx statuses, which takes this branch.
                if (response.body() == null) {
                    // An error reply whose body is not the JSON error still reports its HTTP status.
                    ErrorBody errorBody = new ErrorBody();
                    // Defaults come first: a 500 reply yields errCode "500" and traceId "-" if the
                    // parse below fails.
                    errorBody.setErrCode(String.valueOf(response.code()));
                    errorBody.setTraceId("-");
                    try {
                        // Both keys are read before either setter runs, so a parse error or a
                        // missing key leaves both defaults untouched rather than half-updated.
                        JSONObject jsonObject = new JSONObject(DataCenter.getInstance().getErrorMessage());
                        String traceId = jsonObject.getString("traceId");
                        String errCode = jsonObject.getString("errCode");
                        errorBody.setErrCode(errCode);
                        errorBody.setTraceId(traceId);
                    } catch (Exception e) {
                        Log.d("asd", e.toString());
                    }
                    // The view gets the error detail before httpfaile, and httpFinish follows
                    // after the if.
                    view.returnErrorBody(requestCode, errorBody);
                    view.httpfaile(requestCode);

                } else {
                    String ResultStatus = response.body().getResultStatus();
                    Object resultData = response.body().getResultData();
                    String totalPage = response.body().getTotalPage();
                    String TOKEN = response.body().getTOKEN();
                    // Only SYS000001 counts as success; the literal comes first so a null status
                    // does not throw in this test.
                    if ("SYS000001".equals(ResultStatus)) {
                        // Request 0 receives the TOKEN as data instead of resultData.
                        if (requestCode == 0) {
                            view.returnData(requestCode, ResultStatus, TOKEN);
                        }else if (111 == requestCode){
                            // Request 111 receives the page count and the resultData object
                            // itself, not JSON text.
                            view.returnData(requestCode, totalPage, resultData);
                        }else if (4 == requestCode || 5 == requestCode || 1001 == requestCode){
                            // Requests 4, 5 and 1001 receive the page count in place of the
                            // status, plus resultData as JSON.
                            view.returnData(requestCode, totalPage, mGson.toJson(resultData));
                        }
                        else {
                            // Every other code receives the status and resultData as JSON text; a
                            // null resultData becomes the text null.
                            view.returnData(requestCode, ResultStatus, mGson.toJson(resultData));
                        }
                    } else {
                        Log.d("jxy", response.body().getResultMessage().toString());
                        // A non-success status goes to the view with errCode set to that status
                        // and the traceId field carrying the result message text.
                        ErrorBody errorBody = new ErrorBody();
                        errorBody.setErrCode(ResultStatus.toString());
                        errorBody.setTraceId(response.body().getResultMessage().toString());
                        view.returnErrorBody(requestCode, errorBody);
                        view.httpfaile(requestCode);
                    }
                }
                // Runs for every HTTP reply, after whichever branch fired.
                view.httpFinish(requestCode);
            }

            @Override
            public void onFailure(Call<BaseRP> call, Throwable t) {
                // Transport failures, including a call cancelled by destory, land here.
                Utils.getInstance().dissMissLoadingDialog();
                view.showShortToast("失败");
                LogUtils.d(t.toString() + call.toString());
                ErrorBody errorBody = new ErrorBody();
                // errCode is this fixed timeout text for every kind of failure, and traceId is
                // "-".
                errorBody.setErrCode("网络请求超时");
                errorBody.setTraceId("-");
                view.returnErrorBody(requestCode, errorBody);
                // Unlike an HTTP error, a failure skips httpfaile.
                view.httpFinish(requestCode);
            }
        });
    }

    /**
     * 返回数据及处理 具体视图层处理返回数据 自行解析 仅做原数据返回
     * @param requestCode 请求码
     */
    public void callNew(Call<String> mCallNew, final int requestCode) {
        mCallNew.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Gson gson = new Gson();
                LogUtils.d(gson.toJson(response.errorBody()));
                LogUtils.d(gson.toJson(response.body()));
                // Same error fallback as in call: the HTTP status first, then the parsed errCode
                // and traceId if both keys exist.
                if (response.body() == null) {
                    // An error reply whose body is not the JSON error still reports its HTTP status.
                    ErrorBody errorBody = new ErrorBody();
                    errorBody.setErrCode(String.valueOf(response.code()));
                    errorBody.setTraceId("-");
                    try {
                        JSONObject jsonObject = new JSONObject(DataCenter.getInstance().getErrorMessage());
                        String traceId = jsonObject.getString("traceId");
                        String errCode = jsonObject.getString("errCode");
                        errorBody.setErrCode(errCode);
                        errorBody.setTraceId(traceId);
                    } catch (Exception e) {
                        Log.d("asd", e.toString());
                    }
                    view.returnErrorBody(requestCode, errorBody);
                    view.httpfaile(requestCode);

                } else {
                    // No status check here: the whole body text goes to returnDataNew, and the
                    // view parses it.
                    view.returnDataNew(requestCode, response.body().toString());

                }
                view.httpFinish(requestCode);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Failure handling matches call, including the fixed timeout text.
                Utils.getInstance().dissMissLoadingDialog();
                view.showShortToast("失败");
                LogUtils.d(t.toString() + call.toString());
                ErrorBody errorBody = new ErrorBody();
                errorBody.setErrCode("网络请求超时");
                errorBody.setTraceId("-");
                view.returnErrorBody(requestCode, errorBody);
                view.httpFinish(requestCode);
            }
        });
    }

    /**
     * Cancels the newest stored call of each kind; Retrofit then reports it through onFailure, so
     * the view still gets the failure callbacks.
     */
    public void destory(){
        if (mCall!=null) {
            mCall.cancel();
        }
        if (mCallNew!=null) {
            mCallNew.cancel();
        }
    }
    public void postImag(int requestCode, final String url, final Map<String, Object> map,final String imageName) {
        postImag(requestCode, url, map, true,imageName);
    }

    /**
     * 下载请求
     *
     * @param requestCode 请求码
     * @param url         网络连接接口
     * @param map         网络请求参数
     * @param dialogShow  是否显示等待弹框（未使用）
     */
    public void postImag(int requestCode, final String url, final Map<String, Object> map, boolean dialogShow, final String imageName) {
        // 基本的Get下载请求，返回为字符串
        apiService = NetUtils.getInstance().apiService;
        // The download replaces any raw post in mCallNew before callImag enqueues it.
        mCallNew = apiService.downloadLatestFeature( url);
        callImag(requestCode,imageName);
    }
    public void callImag(final int requestCode,final String imageName) {
        mCallNew.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // The body text is passed as the code argument with "" as data; an error status
                // gives a null body here.
                view.returnData(requestCode, response.body(),"");
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failure reports httpfaile and then httpFinish, with no toast or ErrorBody.
                view.httpfaile(requestCode);
                view.httpFinish(requestCode);
            }
        });
    }
}
