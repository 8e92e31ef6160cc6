/*
 * Routes a payment to its implementation class by calling setImplClassName on the PaymentInfo
 * itself. Batch salary payments are checked first and get SalaryPayImpl, and other ordinary
 * payments get SinglePayImpl. appendData runs this routing before setPayRouteTrace, so the chosen
 * class is set when the route trace is recorded.
 */
package kd.ebg.aqap.banks.gdb.opb.service.payment;

import kd.ebg.aqap.banks.gdb.opb.service.payment.salary.SalaryPayImpl;
import kd.ebg.aqap.banks.gdb.opb.service.payment.single.SinglePayImpl;
import kd.ebg.aqap.business.payment.atomic.BusiImplInfo;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.atomic.PretreatmentTrace;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;

/**
 * Description: 交易分发
 */
public class PretreatmentImpl extends PretreatmentTrace implements IPretreat {

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return false;
    }

    @Override
    public BusiImplInfo getBusiImplInfo(PaymentInfo paymentInfo) {
        // The returned object is left empty; the choice is recorded only on paymentInfo, and a
        // payment matching neither check gets no class here.
        BusiImplInfo busiImplInfo = new BusiImplInfo();
        if (isPay_for_salary(paymentInfo)) {//批量代发
            setImplClassName(paymentInfo, SalaryPayImpl.class.getName());
        } else if (isPay(paymentInfo)) {//单笔支付  普通支付
            setImplClassName(paymentInfo, SinglePayImpl.class.getName());
        }

        return busiImplInfo;
    }

    @Override
    public void appendData(PaymentInfo paymentInfo) {
        getBusiImplInfo(paymentInfo);
        setPayRouteTrace(paymentInfo);
    }

    public EBBankPayResponse doBiz(BankPayRequest bankPayRequest) {
        return null;
    }

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return null;
    }

    public String getBizDesc() {
        return null;
    }
}
