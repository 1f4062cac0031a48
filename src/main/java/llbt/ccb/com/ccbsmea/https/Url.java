/*
 * Fixed server addresses; test_baseUrl appends ccbrs/ to baseUrl, whose trailing slash keeps a
 * single separator between the two.
 */
package llbt.ccb.com.ccbsmea.https;

public class Url {
    public static final String baseUrl = "http://api-host.example/";
    public static final String test_baseUrl = baseUrl+"ccbrs/";

    public static final String url = "http://203.0.113.10/ccbrs/queryProduct";
    public static final String urlTest = "http://test-host.example/ccb_rs/queryProduct";//本地模拟接口

    public static final String img_url = "http://api-host.example/userImg/";
    public static final String smea_url = "http://api-host.example/entity/";
}
