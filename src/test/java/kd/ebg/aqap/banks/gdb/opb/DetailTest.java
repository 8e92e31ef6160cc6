/*
 * Tests the detail services in four ways: against the stub bank's default seed, against a
 * many-record seed for paging, against a transaction made by a real payment to recover the KD
 * flag, and against hand-built replies fed straight to DetailImpl.parse. The hand-built replies
 * cover receipt numbering, loan-sign checks and an empty range. reply() builds those replies with
 * success codes and a single last page, so only the records differ.
 */
package kd.ebg.aqap.banks.gdb.opb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import kd.ebg.aqap.banks.gdb.opb.service.detail.DetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.common.model.DetailInfo;

class DetailTest extends BankTestBase {

    static BankDetailRequest request(String accNo, LocalDate from, LocalDate to) {
        return new BankDetailRequest(acnt(accNo), "CNY", from, to);
    }

    /**
     * Each record starts from default date, time, amount 1.00 and hostSeqNo R, with the given
     * fields appended. Records that differ only in loanSign therefore share receipt number R.
     */
    static String reply(String... records) {
        JSONArray list = new JSONArray();
        for (String record : records) {
            list.add(JSONObject.parseObject("{'trxDate':'20261201','trxTime':'093000','hostDate':'20261201','amount':'1.00','hostSeqNo':'R'," + record + "}"));
        }
        return "{'Header':{'sysRetCode':'000000'},'Body':{'bizRetCode':'000000','ttlCnt':'" + records.length
                + "','lastPageFlag':'Y','acctTrxDetailList':" + list + "}}";
    }

    @Test
    void transactionDetailsWithTheExplanationRule() throws Exception {
        // 1 to 10 December on POOLED holds four transactions in the default seed, returned in
        // order.
        List<DetailInfo> details = service(IDetail.class).detail(request(POOLED, LocalDate.of(2026, 12, 1), LocalDate.of(2026, 12, 10))).getDetails();
        assertEquals(4, details.size());
        DetailInfo first = details.get(0);
        assertEquals(LocalDateTime.of(2026, 12, 1, 9, 30), first.getTransTime());
        // A credit shows a debit of 0.00 rather than null.
        assertEquals("0.00", first.getDebitAmount().toPlainString());
        assertEquals("200000.00", first.getCreditAmount().toPlainString());
        assertEquals("1200000.00", first.getBalance().toPlainString());
        assertEquals("佛山示例贸易有限公司", first.getOppAccName());
        assertEquals("0000000001", first.getReceiptNo());
        // the remark is the explanation; without one, postscript-absCodeMsg
        assertEquals("货款", first.getExplanation());
        assertEquals("网银-运费", details.get(1).getExplanation());
        // The third record is a debit, and its own remark gives the explanation.
        assertEquals("120000.00", details.get(2).getDebitAmount().toPlainString());
        assertEquals("十二月房租", details.get(2).getExplanation());
    }

    @Test
    @Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void moreThanOnePageIsCollectedInOrder(@TempDir Path dir) throws Exception {
        JSONArray transactions = new JSONArray();
        for (int i = 1; i <= 205; i++) {
            // Amounts 1 to 205 make every record distinct, so the order across pages can be
            // checked.
            transactions.add(JSONObject.parseObject("{'date':'20261201','time':'090000','loanSign':'C','amount':'" + i + "'}"));
        }
        Path seed = dir.resolve("seed.json");
        Files.write(seed, ("[{'accNo':'1','accName':'a','ccyType':'CNY','openingBalance':'0','freezeAmt':'0','transactions':"
                + transactions + "}]").getBytes(StandardCharsets.UTF_8));
        // The bank is stopped and rebuilt on the new seed. startBank also reloads the settings and
        // points exchangePort at the new port.
        bank.stop();
        startBank(seed.toString());

        // A single day on account 1. The service must follow the pages to the end and keep the
        // bank's order.
        List<DetailInfo> details = service(IHisDetail.class).hisDetail(request("1", LocalDate.of(2026, 12, 1), LocalDate.of(2026, 12, 1))).getDetails();
        assertEquals(205, details.size());
        for (int i = 0; i < 205; i++) {
            assertEquals(String.valueOf(i + 1), details.get(i).getCreditAmount().toPlainString());
        }
    }

    @Test
    void aKdRemarkSetsTheKdFlagSequenceIdAndKdRetFlag() throws Exception {
        // Paying the first sample payment books a transaction on SALARY today. Its remark carries
        // S202612160001_KD_, the form shown in PaymentTest.theKdRemarkOnlyWhenTheOptionIsOn.
        pay(samplePayments().subList(0, 1));
        List<DetailInfo> details = service(IDetail.class).detail(request(SALARY, LocalDate.now(), LocalDate.now())).getDetails();
        assertEquals(1, details.size());
        DetailInfo detail = details.get(0);
        // The part before _KD_ fills the KD flag, the pay detail sequence and the KDRetFlag system
        // field alike.
        assertEquals("S202612160001", detail.getKdFlag());
        assertEquals("S202612160001", detail.getPayBankDetailSeqID());
        assertEquals("S202612160001", detail.getSysFields().get("KDRetFlag"));
        assertEquals("工资备付金-转账", detail.getExplanation());
    }

    @Test
    void repeatedReceiptNumbersAreNumbered() {
        // All three records share hostSeqNo R. The first keeps R, and later ones get -0001 and
        // -0002 in order of arrival. The lower-case c is still read as a credit.
        List<DetailInfo> details = new DetailImpl().parse(request(POOLED, null, null),
                reply("'loanSign':'C'", "'loanSign':'D'", "'loanSign':'c'")).getDetails();
        assertEquals("R", details.get(0).getReceiptNo());
        assertEquals("R-0001", details.get(1).getReceiptNo());
        assertEquals("R-0002", details.get(2).getReceiptNo());
        assertEquals("1.00", details.get(2).getCreditAmount().toPlainString());
    }

    @Test
    void anUnknownLoanSignFails() {
        // The error message names the offending value, here loanSign=X.
        RuntimeException e = assertThrows(RuntimeException.class, () -> new DetailImpl().parse(request(POOLED, null, null), reply("'loanSign':'X'")));
        assertTrue(e.getMessage().contains("loanSign=X"), e.getMessage());
    }

    @Test
    void zeroRecords() throws Exception {
        // isAssignableFrom also matches the class itself, so service() can return DetailImpl
        // directly.
        DetailImpl detailImpl = service(DetailImpl.class);
        // POOLED has no transactions from 2 to 7 December. After an empty result, isLastPage must
        // still report true.
        assertTrue(detailImpl.hisDetail(request(POOLED, LocalDate.of(2026, 12, 2), LocalDate.of(2026, 12, 7))).getDetails().isEmpty());
        assertTrue(detailImpl.isLastPage());
    }
}
