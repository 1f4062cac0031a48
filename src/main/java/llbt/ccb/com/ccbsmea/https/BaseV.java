package llbt.ccb.com.ccbsmea.https;

public interface BaseV {
    /**
     * 网路请求成功
     * @param requestCode
     * @param code
     * @param resultData
     */
    void returnData(int requestCode, Object code, Object resultData);

    /**
     * 网络请求成功返回bean
     *
     * @param requestCode
     * @param bean
     */
    void returnDataNew(int requestCode, Object bean);

    /**
     * 网络请求失败处理
     * @param requestCode
     * @param errorBody
     */
    void returnErrorBody(int requestCode, ErrorBody errorBody);

    /**
     * 网络请求失败
     * @param requestCode
     */
    void httpfaile(int requestCode);
    /**
     * 网络请求完成
     * @param requestCode
     */
    void httpFinish(int requestCode);
    /**
     * 短时弹框
     * @param o 提示内容
     */
    void showShortToast(Object o);

}
