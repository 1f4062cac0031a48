/*
 * Holds a customer profile as thirteen String fields. Each has a getter and a setter that store
 * and return the value as given, with no trimming, checks or defaults. In the shown code only
 * CUST_ENG_NAME is read back, by MyItemFragment, which uses it as the userNo of its collect and
 * history requests when DataCenter's user name is empty.
 */
package llbt.ccb.com.ccbsmea.page.login.bean;

/**
 * Plain holder for the logged-in customer's profile. Every field is a String and stays null until
 * its setter is called.
 */
public class PersonMessage {
    /**
     * Field and accessor names keep the upper-case underscore form, so each getter is "get" plus
     * the field name unchanged, for example getORG_TEL for ORG_TEL.
     */
    private String QQ;
    private String HOME_ADDR;
    private String ORG_EMAIL;
    private String ORG_NAME;
    private String CUST_IMG_URL;
    private String SEX;
    private String ORG_TEL;
    /**
     * MyItemFragment reads this as the fallback user number, and an empty value set here is sent
     * as it is.
     */
    private String CUST_ENG_NAME;
    private String CUST_MOBILE;
    private String USER_EDU; //学历
    private String CERT_NO; //身份证号
    private String CUST_EMAIL;//E-mail
    /**
     * Kept as text, since no date parsing or format check happens in this class.
     */
    private String BIRTHDAY;

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getHOME_ADDR() {
        return HOME_ADDR;
    }

    public void setHOME_ADDR(String HOME_ADDR) {
        this.HOME_ADDR = HOME_ADDR;
    }

    public String getORG_EMAIL() {
        return ORG_EMAIL;
    }

    public void setORG_EMAIL(String ORG_EMAIL) {
        this.ORG_EMAIL = ORG_EMAIL;
    }

    public String getORG_NAME() {
        return ORG_NAME;
    }

    public void setORG_NAME(String ORG_NAME) {
        this.ORG_NAME = ORG_NAME;
    }

    public String getCUST_IMG_URL() {
        return CUST_IMG_URL;
    }

    public void setCUST_IMG_URL(String CUST_IMG_URL) {
        this.CUST_IMG_URL = CUST_IMG_URL;
    }

    public String getSEX() {
        return SEX;
    }

    public void setSEX(String SEX) {
        this.SEX = SEX;
    }

    public String getORG_TEL() {
        return ORG_TEL;
    }

    public void setORG_TEL(String ORG_TEL) {
        this.ORG_TEL = ORG_TEL;
    }

    public String getCUST_ENG_NAME() {
        return CUST_ENG_NAME;
    }

    /**
     * No validation happens here, so whatever string is passed becomes the name the list requests
     * may send.
     */
    public void setCUST_ENG_NAME(String CUST_ENG_NAME) {
        this.CUST_ENG_NAME = CUST_ENG_NAME;
    }

    public String getCUST_MOBILE() {
        return CUST_MOBILE;
    }

    public void setCUST_MOBILE(String CUST_MOBILE) {
        this.CUST_MOBILE = CUST_MOBILE;
    }

    public String getUSER_EDU() {
        return USER_EDU;
    }

    public void setUSER_EDU(String USER_EDU) {
        this.USER_EDU = USER_EDU;
    }

    public String getCERT_NO() {
        return CERT_NO;
    }

    public void setCERT_NO(String CERT_NO) {
        this.CERT_NO = CERT_NO;
    }

    public String getCUST_EMAIL() {
        return CUST_EMAIL;
    }

    public void setCUST_EMAIL(String CUST_EMAIL) {
        this.CUST_EMAIL = CUST_EMAIL;
    }

    public String getBIRTHDAY() {
        return BIRTHDAY;
    }

    public void setBIRTHDAY(String BIRTHDAY) {
        this.BIRTHDAY = BIRTHDAY;
    }
}
