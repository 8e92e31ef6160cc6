/*
 * Tests the current and day-end balance services against the stub bank that BankTestBase seeds,
 * plus the failure raised when a reply header carries a non-success code. Services are found
 * through service(), so a service missing from getBizImplClasses() fails with an AssertionError.
 */
package kd.ebg.aqap.banks.gdb.opb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.ebg.aqap.banks.gdb.opb.service.balance.BalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.atomic.IHisBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;

class BalanceTest extends BankTestBase {

    /**
     * Both dates are given, and the currency is fixed to CNY.
     */
    static BankBalanceRequest request(String accNo, LocalDate from, LocalDate to) {
        return new BankBalanceRequest(acnt(accNo), "CNY", from, to);
    }

    /**
     * Asserts that exactly one record comes back for a current balance query, so a missing or
     * duplicated account fails here.
     */
    static BalanceInfo balance(String accNo) throws Exception {
        List<BalanceInfo> balances = service(IBalance.class).doBiz(request(accNo, LocalDate.now(), LocalDate.now())).getBalances();
        assertEquals(1, balances.size());
        return balances.get(0);
    }

    @Test
    void currentBalance() throws Exception {
        BalanceInfo info = balance(SALARY);
        // toPlainString is compared as text, so the scale of two decimals is checked as well as
        // the value.
        assertEquals("80000.00", info.getCurrentBalance().toPlainString());
        assertEquals("80000.00", info.getAvailableBalance().toPlainString());
        assertEquals("0.00", info.getFreezeBalance().toPlainString());
        assertEquals("CNY", info.getBankCurrency());
        // An account without the deposit option gets no deposit figure, not zero.
        assertNull(info.getDepositBalance());
    }

    @Test
    void depositBalanceWhenTheAccountsOptionIsOnAndAFailingQuotaLeavesTheBalance() throws Exception {
        BalanceInfo pooled = balance(POOLED);
        // For POOLED, available and deposit balances are reported separately: 1098000.50 against
        // 800000.00.
        assertEquals("1098000.50", pooled.getAvailableBalance().toPlainString());
        assertEquals("800000.00", pooled.getDepositBalance().toPlainString());

        set("isQueryDepositBalance." + SALARY, "true");
        // With the deposit option turned on for SALARY, its current balance is still returned and
        // the deposit balance stays null.
        BalanceInfo notPooled = balance(SALARY);
        assertEquals("80000.00", notPooled.getCurrentBalance().toPlainString());
        assertNull(notPooled.getDepositBalance());
    }

    @Test
    void dayEndBalancesOnePerDay() throws Exception {
        // 30 November to 10 December inclusive is 11 days, so one day-end balance per day gives 11
        // records in date order.
        List<BalanceInfo> balances = service(IHisBalance.class)
                .doBiz(request(POOLED, LocalDate.of(2026, 11, 30), LocalDate.of(2026, 12, 10))).getBalances();
        assertEquals(11, balances.size());
        assertEquals(LocalDate.of(2026, 11, 30).atStartOfDay(), balances.get(0).getBalanceDateTime());
        // Indexes 0, 1, 7, 8 and 10 are 30 Nov, 1 Dec, 7 Dec, 8 Dec and 10 Dec. 1 and 7 December
        // match because 2 to 7 December hold no transactions (see DetailTest.zeroRecords). Index 8
        // checks the available rather than the current balance.
        assertEquals("1000000.00,1165000.00,1165000.00,1045000.00,1103000.50", String.join(",", balances.get(0).getCurrentBalance().toPlainString(),
                balances.get(1).getCurrentBalance().toPlainString(), balances.get(7).getCurrentBalance().toPlainString(),
                balances.get(8).getAvailableBalance().toPlainString(), balances.get(10).getCurrentBalance().toPlainString()));
    }

    @Test
    void aHeaderCodeOtherThanSuccessThrowsForTheQueries() {
        // The reply is handed straight to parse. Its Body reports success but its Header does not,
        // so the header check alone decides.
        RuntimeException e = assertThrows(RuntimeException.class, () -> new BalanceImpl().parse(request(POOLED, null, null),
                "{'Header':{'sysRetCode':'SYS002','sysRetInfo':'系统繁忙'},'Body':{'bizRetCode':'000000'}}"));
        assertTrue(e.getMessage().contains("SYS002") && e.getMessage().contains("系统繁忙"), e.getMessage());
    }
}
