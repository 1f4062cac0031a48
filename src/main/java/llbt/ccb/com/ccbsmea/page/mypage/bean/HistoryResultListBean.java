/*
 * Holds one history entry as four fields, each with a plain getter and setter and no other logic;
 * RN and ID are doubles, so a whole number such as 3 reads back as 3.0.
 */
package llbt.ccb.com.ccbsmea.page.mypage.bean;

public class HistoryResultListBean {

    private double RN;
    private double ID;
    private String JCODE;
    private String REQTIME;

    public double getRN() {
        return RN;
    }

    public void setRN(double RN) {
        this.RN = RN;
    }

    public double getID() {
        return ID;
    }

    public void setID(double ID) {
        this.ID = ID;
    }

    public String getJCODE() {
        return JCODE;
    }

    public void setJCODE(String JCODE) {
        this.JCODE = JCODE;
    }

    public String getREQTIME() {
        return REQTIME;
    }

    public void setREQTIME(String REQTIME) {
        this.REQTIME = REQTIME;
    }
}
