/*
 * Plain stand-in for the host platform: records a payment's state with the bank's code and
 * message, and finds a payment by the bank detail sequence id it was sent under.
 */
package kd.ebg.aqap.business.payment.utils;

import java.util.List;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

public class EBGBusinessUtils {
    public static void setPaymentState(List<PaymentInfo> paymentInfos, PaymentState state, String msg, String code, String codeMsg) {
        for (PaymentInfo paymentInfo : paymentInfos) {
            setPaymentState(paymentInfo, state, msg, code, codeMsg);
        }
    }

    public static void setPaymentState(PaymentInfo paymentInfo, PaymentState state, String msg, String code, String codeMsg) {
        paymentInfo.setPaymentState(state);
        paymentInfo.setBankRspCode(code);
        paymentInfo.setBankRspMsg(codeMsg);
    }

    public static PaymentInfo selectPaymentInfo(List<PaymentInfo> paymentInfos, String bankDetailSeqId) {
        for (PaymentInfo paymentInfo : paymentInfos) {
            if (paymentInfo.getBankDetailSeqId().equals(bankDetailSeqId)) {
                return paymentInfo;
            }
        }
        return null;
    }
}
