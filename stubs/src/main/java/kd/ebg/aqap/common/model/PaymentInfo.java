/*
 * Plain stand-in for the host platform: one payment as the host hands it to a bank version. The
 * example and the tests read it from JSON straight into its fields.
 */
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;

/**
 * Holds one payment's fields. Only the submit time, implementation class name, route trace, flag
 * id, payment state and bank reply code and message have setters; every other field has a getter
 * only, so it is filled by reading JSON straight into the fields.
 */
public class PaymentInfo {
    private String subBizType;
    private String customID;
    private String bankBatchSeqID;
    private String bankDetailSeqId;
    private String accNo;
    private String accName;
    private String incomeAccNo;
    private String incomeAccName;
    private String incomeBankName;
    private String incomeBranchNo;
    private boolean sameBank;
    private boolean individual;
    private BigDecimal amount;
    private String explanation;
    private String abstractMsg;
    private LocalDateTime submitSuccessTime;
    private String implClassName;
    private String payRouteTrace;
    private String kdFlagID;
    private PaymentState paymentState;
    private String bankRspCode;
    private String bankRspMsg;

    public String getSubBizType() {
        return subBizType;
    }

    public String getCustomID() {
        return customID;
    }

    public String getBankBatchSeqID() {
        return bankBatchSeqID;
    }

    public String getBankDetailSeqId() {
        return bankDetailSeqId;
    }

    public String getAccNo() {
        return accNo;
    }

    public String getAccName() {
        return accName;
    }

    public String getIncomeAccNo() {
        return incomeAccNo;
    }

    public String getIncomeAccName() {
        return incomeAccName;
    }

    public String getIncomeBankName() {
        return incomeBankName;
    }

    public String getIncomeBranchNo() {
        return incomeBranchNo;
    }

    public boolean is2SameBank() {
        return sameBank;
    }

    public boolean is2Individual() {
        return individual;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getAbstractMsg() {
        return abstractMsg;
    }

    public LocalDateTime getSubmitSuccessTime() {
        return submitSuccessTime;
    }

    public void setSubmitSuccessTime(LocalDateTime submitSuccessTime) {
        this.submitSuccessTime = submitSuccessTime;
    }

    public String getImplClassName() {
        return implClassName;
    }

    public void setImplClassName(String implClassName) {
        this.implClassName = implClassName;
    }

    public String getPayRouteTrace() {
        return payRouteTrace;
    }

    public void setPayRouteTrace(String payRouteTrace) {
        this.payRouteTrace = payRouteTrace;
    }

    public void setKdFlagID(String kdFlagID) {
        this.kdFlagID = kdFlagID;
    }

    public PaymentState getPaymentState() {
        return paymentState;
    }

    public void setPaymentState(PaymentState paymentState) {
        this.paymentState = paymentState;
    }

    public String getBankRspCode() {
        return bankRspCode;
    }

    public void setBankRspCode(String bankRspCode) {
        this.bankRspCode = bankRspCode;
    }

    public String getBankRspMsg() {
        return bankRspMsg;
    }

    public void setBankRspMsg(String bankRspMsg) {
        this.bankRspMsg = bankRspMsg;
    }
}
