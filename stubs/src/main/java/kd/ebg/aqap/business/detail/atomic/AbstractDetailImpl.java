/*
 * Plain stand-in for the host platform: base of a paged detail service. It keeps the current page
 * as a string and the last-page flag.
 */
package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;

public abstract class AbstractDetailImpl {
    private String currentPage;
    private boolean lastPage;

    public abstract EBBankDetailResponse doBiz(BankDetailRequest rqst);

    public abstract String pack(BankDetailRequest rqst);

    public abstract EBBankDetailResponse parse(BankDetailRequest rqst, String responseStr);

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = String.valueOf(currentPage);
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }
}
