/*
 * Holds one collected entry: an int ID, curcode, a creation time, userno and cdata, each with a
 * plain getter and setter. MycollectListviewAdapter reads only cdata.
 */
package llbt.ccb.com.ccbsmea.page.mypage.bean;

public class MyCollectBean {

    private int ID;
    private String curcode;
    /**
     * JSON text that the adapter parses for each row, reading the keys YPMC, ZSM, ZJLX, YPTP, SCQY
     * and PZWH.
     */
    private String cdata;
    private String create_time;
    private String userno;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getCurcode() {
        return curcode;
    }

    public void setCurcode(String curcode) {
        this.curcode = curcode;
    }

    public String getCdata() {
        return cdata;
    }

    public void setCdata(String cdata) {
        this.cdata = cdata;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUserno() {
        return userno;
    }

    public void setUserno(String userno) {
        this.userno = userno;
    }
}
