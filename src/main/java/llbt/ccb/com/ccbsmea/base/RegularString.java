package llbt.ccb.com.ccbsmea.base;

/**
 * 输入校验用的正则表达式，配合 Utils.isPassword 整串匹配
 */
public class RegularString {
    /**
     * 手机号：1 开头的 11 位数字
     */
    public static final String userRegularString = "1\\d{10}";
    /**
     * 密码：6～16 位数字和字母组合，数字和字母至少各一个
     */
    public static final String passwordRegularString = "(?=.*\\d)(?=.*[A-Za-z])[\\dA-Za-z]{6,16}";
}
