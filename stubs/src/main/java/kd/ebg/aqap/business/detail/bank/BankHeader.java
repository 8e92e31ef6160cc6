/*
 * Plain stand-in for the host platform: the header of a detail request, naming its account.
 */
package kd.ebg.aqap.business.detail.bank;

import kd.ebg.aqap.business.balance.bank.BankAcnt;

public class BankHeader {
    private final BankAcnt acnt;

    public BankHeader(BankAcnt acnt) {
        this.acnt = acnt;
    }

    public BankAcnt getAcnt() {
        return acnt;
    }
}
