/*
 * Serializable data holder with a result block of code, message and detail plus a collect flag,
 * basic product fields, scan details for an identification code, and two status strings. Each
 * field has a plain getter and setter with no checks or conversion. Every field except the boolean
 * is a String that stays null until set. It implements Serializable without a serialVersionUID, so
 * the runtime derives one from the class shape, and adding or renaming fields breaks reading forms
 * stored earlier.
 */
package llbt.ccb.com.ccbsmea.page.homepage.bean;

import java.io.Serializable;

public class MedResultList implements Serializable{
    // 检测结果参考说明文案 uri retCode retMessage retDetail  收藏操作需要提交的字段
    private boolean isCollect;
    private String vcount;
    private String retCode;
    private String retMessage;
    private String retDetail;

    /**
     * isCollect is false until set; bean introspection sees the pair isCollect/setCollect as a
     * property named collect.
     */
    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public String getVcount() {
        return vcount;
    }

    public void setVcount(String vcount) {
        this.vcount = vcount;
    }

    //状态码
    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    //状态说明
    public String getRetMessage() {
        return retMessage;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }

    //详细说明
    public String getRetDetail() {
        return retDetail;
    }

    public void setRetDetail(String retDetail) {
        this.retDetail = retDetail;
    }


    // 产品的基本信息：是否核心
    private String piatsCode;
    private String physicName;
    private String productEntName;
    private String prepnType;
    private String prepnSpec;
    private String approveNo;
    private String pkgRatio;
    private String pkgSpec;
    private String physicType;
    private String priord;
    private String codeCount;
    private String codeStatus;

    public String getPiatsCode() {
        return piatsCode;
    }

    public void setPiatsCode(String piatsCode) {
        this.piatsCode = piatsCode;
    }

    public String getPhysicName() {
        return physicName;
    }

    public void setPhysicName(String physicName) {
        this.physicName = physicName;
    }

    public String getProductEntName() {
        return productEntName;
    }

    public void setProductEntName(String productEntName) {
        this.productEntName = productEntName;
    }

    public String getPrepnType() {
        return prepnType;
    }

    public void setPrepnType(String prepnType) {
        this.prepnType = prepnType;
    }

    public String getPrepnSpec() {
        return prepnSpec;
    }

    public void setPrepnSpec(String prepnSpec) {
        this.prepnSpec = prepnSpec;
    }

    public String getApproveNo() {
        return approveNo;
    }

    public void setApproveNo(String approveNo) {
        this.approveNo = approveNo;
    }

    public String getPkgRatio() {
        return pkgRatio;
    }

    public void setPkgRatio(String pkgRatio) {
        this.pkgRatio = pkgRatio;
    }

    public String getPkgSpec() {
        return pkgSpec;
    }

    public void setPkgSpec(String pkgSpec) {
        this.pkgSpec = pkgSpec;
    }

    //核心标识，1-是
    public String getPhysicType() {
        return physicType;
    }

    public void setPhysicType(String physicType) {
        this.physicType = physicType;
    }

    public String getPriord() {
        return priord;
    }

    public void setPriord(String priord) {
        this.priord = priord;
    }

    public String getCodeCount() {
        return codeCount;
    }

    public void setCodeCount(String codeCount) {
        this.codeCount = codeCount;
    }

    //1-有码，2-无码
    public String getCodeStatus() {
        return codeStatus;
    }

    public void setCodeStatus(String codeStatus) {
        this.codeStatus = codeStatus;
    }


    // 扫码结果基本信息
    private String packageLevel;
    private String produceBatchNo;
    /**
     * Dates are kept as the received text with no parsing or format check, so ordering by them
     * needs parsing first.
     */
    private String produceDate;
    private String exprieDate;

    // 标识码信息的 packageLevel 级别  produceBatchNo 批号  produceDate 生产日期   exprieDate 有效期止

    public String getPackageLevel() {
        return packageLevel;
    }

    public void setPackageLevel(String packageLevel) {
        this.packageLevel = packageLevel;
    }

    public String getProduceBatchNo() {
        return produceBatchNo;
    }

    public void setProduceBatchNo(String produceBatchNo) {
        this.produceBatchNo = produceBatchNo;
    }

    public String getProduceDate() {
        return produceDate;
    }

    public void setProduceDate(String produceDate) {
        this.produceDate = produceDate;
    }

    public String getExprieDate() {
        return exprieDate;
    }

    public void setExprieDate(String exprieDate) {
        this.exprieDate = exprieDate;
    }

    /**
     * Status values stay text; a null here means the field was never set, which none of the listed
     * codes covers.
     */
    private String resultStatus;

    //结果状态码：1-正常，2-扫码无结果，3-备案无结果(网络服务出错时解析该，提交扫码结果后也会返回该字段，请注意处理) 4-无效标识码
    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    /**
     * zbstatus has no conversion either; it returns exactly what was last set.
     */
    private String zbstatus;

    public String getZbstatus() {
        return zbstatus;
    }

    public void setZbstatus(String zbstatus) {
        this.zbstatus = zbstatus;
    }

}
