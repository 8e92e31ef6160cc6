/*
 * Tests the payment services against the stub bank. It covers routing by the pretreatment, single
 * transfers and salary batches submitted then queried through each pay class's query class, and
 * refusal of an empty explanation. It also covers the KD remark option, salary totals with the
 * use-code mapping, a result per salary detail, and payments left UNKNOWN when a reply header
 * fails. Payments come from stubs/payments.json or inline JSON.
 */
package kd.ebg.aqap.banks.gdb.opb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.jupiter.api.Test;

import kd.ebg.aqap.banks.gdb.opb.service.payment.salary.QuerySalaryPayImpl;
import kd.ebg.aqap.banks.gdb.opb.service.payment.salary.SalaryPayImpl;
import kd.ebg.aqap.banks.gdb.opb.service.payment.single.SinglePayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

class PaymentTest extends BankTestBase {

    static void assertState(PaymentState state, String code, String message, PaymentInfo payment) {
        // State, code and message are joined into one string, so a failure shows all three
        // together.
        assertEquals(state + " " + code + " " + message, payment.getPaymentState() + " " + payment.getBankRspCode() + " " + payment.getBankRspMsg());
    }

    @Test
    void paymentRouting() throws Exception {
        List<PaymentInfo> payments = samplePayments();
        // A payment with subBizType other matches no pay class. Routing leaves its implClassName
        // null instead of failing.
        payments.addAll(payments("[{'subBizType':'other'}]"));
        route(payments);
        assertEquals(SinglePayImpl.class.getName(), payments.get(0).getImplClassName());
        // The route trace records the same class name as the chosen class.
        assertEquals(SinglePayImpl.class.getName(), payments.get(0).getPayRouteTrace());
        assertEquals(SalaryPayImpl.class.getName(), payments.get(1).getImplClassName());
        assertEquals(SalaryPayImpl.class.getName(), payments.get(2).getImplClassName());
        assertNull(payments.get(3).getImplClassName());
    }

    @Test
    void singleTransferThenItsResult() throws Exception {
        List<PaymentInfo> payments = samplePayments().subList(0, 1);
        IPay pay = pay(payments);
        // After submission the code is the header's 000000. After the query it is the bank's
        // per-payment status, 1 for success and 0 for failure.
        assertState(PaymentState.SUBMITED, "000000", "交易成功", payments.get(0));
        query(pay, payments);
        assertState(PaymentState.SUCCESS, "1", "交易成功", payments.get(0));
        // SALARY's balance rises from 80000.00 to 100000.00, so the stub booked the transfer as a
        // credit of 20000.00 there.
        assertEquals("100000.00", BalanceTest.balance(SALARY).getCurrentBalance().toPlainString());
    }

    @Test
    void salaryBatchThenItsResult() throws Exception {
        // subList(1, 3) is the two-payment salary batch.
        List<PaymentInfo> payments = samplePayments().subList(1, 3);
        IPay pay = pay(payments);
        assertState(PaymentState.SUBMITED, "000000", "交易成功", payments.get(1));
        query(pay, payments);
        assertState(PaymentState.SUCCESS, "1", "交易成功", payments.get(0));
        assertState(PaymentState.SUCCESS, "1", "交易成功", payments.get(1));
    }

    @Test
    void anEmptyExplanationIsRefused() throws Exception {
        List<PaymentInfo> payments = payments("[{'subBizType':'pay','amount':'1.00','explanation':''}]");
        IPay pay = route(payments);
        // doBiz fails with exactly this message when the explanation is empty.
        RuntimeException e = assertThrows(RuntimeException.class, () -> pay.doBiz(new BankPayRequest(payments)));
        assertEquals("付款摘要不能为空。", e.getMessage());
    }

    @Test
    void theKdRemarkOnlyWhenTheOptionIsOn() throws Exception {
        BankPayRequest request = new BankPayRequest(samplePayments().subList(0, 1));
        // By default the remark is the payment's sequence S202612160001 followed by _KD_. Setting
        // isAddKDFlagToPay to normal leaves this sample's remark empty.
        assertEquals("S202612160001_KD_", JSONObject.parseObject(new SinglePayImpl().pack(request)).getJSONObject("Body").getString("remark"));
        set("isAddKDFlagToPay", "normal");
        assertEquals("", JSONObject.parseObject(new SinglePayImpl().pack(request)).getJSONObject("Body").getString("remark"));
    }

    @Test
    void aFailedTransferEndsFailAfterTheQuery() throws Exception {
        List<PaymentInfo> payments = payments("[{'subBizType':'pay','bankBatchSeqID':'S9','bankDetailSeqId':'S9','accNo':'" + SALARY
                + "','incomeAccNo':'6214620000000001','incomeAccName':'王五','sameBank':true,'amount':'10.00','explanation':'报销'}]");
        query(pay(payments), payments);
        assertState(PaymentState.FAIL, "0", "收款账号与户名不符", payments.get(0));
    }

    @Test
    void salaryTotalsAndTheUseCodeToTradeTypeMapping() throws Exception {
        BankPayRequest request = new BankPayRequest(samplePayments().subList(1, 3));
        JSONObject body = JSONObject.parseObject(new SalaryPayImpl().pack(request)).getJSONObject("Body");
        assertEquals(2, body.getIntValue("ttlCnt"));
        // Two salary details: count 2, total 14700.50.
        assertEquals("14700.50", body.getString("ttlAmt"));
        // The default use code 21 maps to trade type ACBDA001. Setting useKeyWord.工资 to 31 or 41
        // below gives ACBDA002 or ACBDA003.
        assertEquals("21 ACBDA001", body.getString("addWord") + " " + body.getString("tradeTypeNo"));
        set("useKeyWord.工资", "31");
        assertEquals("ACBDA002", JSONObject.parseObject(new SalaryPayImpl().pack(request)).getJSONObject("Body").getString("tradeTypeNo"));
        set("useKeyWord.工资", "41");
        assertEquals("ACBDA003", JSONObject.parseObject(new SalaryPayImpl().pack(request)).getJSONObject("Body").getString("tradeTypeNo"));
    }

    @Test
    void eachSalaryDetailGetsItsOwnResult() throws Exception {
        List<PaymentInfo> payments = samplePayments().subList(1, 3);
        // A third detail in batch B202612160001 with id B202612160001-3 and the mismatching payee.
        // Results are matched per detail, so the first two succeed and this one fails.
        payments.addAll(payments("[{'subBizType':'pay_for_salary','bankBatchSeqID':'B202612160001','bankDetailSeqId':'B202612160001-3',"
                + "'incomeAccNo':'6214620000000001','incomeAccName':'王五','sameBank':true,'amount':'1.00'}]"));
        query(pay(payments), payments);
        assertState(PaymentState.SUCCESS, "1", "交易成功", payments.get(0));
        assertState(PaymentState.SUCCESS, "1", "交易成功", payments.get(1));
        assertState(PaymentState.FAIL, "0", "收款账号与户名不符", payments.get(2));
    }

    @Test
    void aHeaderCodeOtherThanSuccessLeavesPaymentsUnknown() throws Exception {
        // The Body reports success but the Header reports SYS002. Payments end UNKNOWN with the
        // header's code and message instead of throwing, unlike the queries in BalanceTest.
        String reply = "{'Header':{'sysRetCode':'SYS002','sysRetInfo':'系统繁忙'},'Body':{'bizRetCode':'000000','batchSts':'1'}}";
        BankPayRequest request = new BankPayRequest(samplePayments());
        new SinglePayImpl().parse(request, reply);
        assertState(PaymentState.UNKNOWN, "SYS002", "系统繁忙", request.getPaymentInfos().get(0));
        // States are reset to SUBMITED, the state a payment holds before its query, so the outcome
        // below comes from QuerySalaryPayImpl.
        request.getPaymentInfos().forEach(p -> p.setPaymentState(PaymentState.SUBMITED));
        new QuerySalaryPayImpl().parse(request, reply);
        assertState(PaymentState.UNKNOWN, "SYS002", "系统繁忙", request.getPaymentInfos().get(2));
    }
}
