/*
 * Mutable pair of an error code and a trace id, handed to views through BaseV.returnErrorBody
 * together with the request code.
 */
package llbt.ccb.com.ccbsmea.https;

/**
 * 网络请求失败信息：错误码与说明
 */
public class ErrorBody {
    private String errCode;
    private String traceId;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
