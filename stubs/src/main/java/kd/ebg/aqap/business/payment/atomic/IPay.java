/*
 * Plain stand-in for the host platform: a payment service. The host sends a bank version's
 * payments in batches of getBatchSize() and later asks defaultQueryClass() for their results.
 */
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IPay extends IBankService {
    EBBankPayResponse doBiz(BankPayRequest rqst);

    int getBatchSize();

    Class<? extends IQueryPay> defaultQueryClass();
}
