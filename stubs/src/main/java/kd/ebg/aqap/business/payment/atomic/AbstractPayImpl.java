/*
 * Plain stand-in for the host platform: base of a payment service.
 */
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;

public abstract class AbstractPayImpl {
    public abstract String pack(BankPayRequest bankPayRequest);

    public abstract EBBankPayResponse parse(BankPayRequest bankPayRequest, String responseStr);

    public abstract boolean match(PaymentInfo paymentInfo);
}
