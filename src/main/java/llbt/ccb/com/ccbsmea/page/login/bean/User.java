/*
 * Plain name and password pair with getters and setters. Nothing here validates or transforms
 * either value.
 */
package llbt.ccb.com.ccbsmea.page.login.bean;

/**
 * 已保存的登录账号
 */
public class User {
    private String name;
    private String password;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
