/*
 * Read-only response envelope: the fields have no setters. resultData stays an untyped Object that
 * callers must cast or convert themselves.
 */
package llbt.ccb.com.ccbsmea.https;

/**
 * 后台统一返回结构，resultStatus 为 SYS000001 表示成功
 */
public class BaseRP {
    private String resultStatus;
    private String resultMessage;
    private Object resultData;
    private String totalPage;
    private String TOKEN;

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public Object getResultData() {
        return resultData;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public String getTOKEN() {
        return TOKEN;
    }
}
