/*
 * Sends up to 2000 payments to the bank as one batch payment request and records only whether the
 * bank accepted it. pack builds a JSON message with a Header for code 0019 and a Body holding
 * batch totals taken from the first payment, plus one payDetail entry per payment. doBiz sends it
 * with the flag true and passes the reply to parse. A successful reply marks every payment
 * SUBMITED; the final per-payment result is left to QuerySalaryPayImpl, which defaultQueryClass
 * names.
 */
package kd.ebg.aqap.banks.gdb.opb.service.payment.salary;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.opb.GdbOpbMetaDataImpl;
import kd.ebg.aqap.banks.gdb.opb.constants.GDBOpbConstants;
import kd.ebg.aqap.banks.gdb.opb.util.Packer;
import kd.ebg.aqap.banks.gdb.opb.util.Parser;
import kd.ebg.aqap.banks.gdb.opb.util.SendUtil;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.services.usekeyword.UseKeyWordService;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.LocalDateUtil;

public class SalaryPayImpl extends AbstractPayImpl implements IPay {
    @Override
    public EBBankPayResponse doBiz(BankPayRequest rqst) {
        try {
            String rqstStr = pack(rqst);
            String rspStr = SendUtil.send(getBizCode(), rqstStr, true);
            return parse(rqst, rspStr);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    @Override
    public int getBatchSize() {
        // Up to 2000 payments may share one request, and ttlCnt and the payDetail array grow with
        // that count.
        return 2000;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        // Links this payment to the batch query that later turns SUBMITED into FAIL or SUCCESS for
        // each payment.
        return QuerySalaryPayImpl.class;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        // Payer account, batch sequence id and abstract come from the first payment only, so the
        // values on later payments are ignored for these fields. An empty list throws here.
        PaymentInfo paymentInfo = paymentInfos.get(0);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Header", Packer.createHeader(getBizCode()));

        JSONObject body = new JSONObject();
        jsonObject.put("Body", body);

        String tradeTypeNo;
        // The use code comes from UseKeyWordService for the first payment's customer id and
        // explanation. 21 maps to ACBDA001, 31 to ACBDA002, and any other value, null included, to
        // ACBDA003.
        String addWord = UseKeyWordService.getUseByKey(paymentInfo.getCustomID(),
                paymentInfo.getExplanation(), getBizCode(), "21", GdbOpbMetaDataImpl.BANK_VERSION_ID);
        // 按用途代码确定交易类型
        if ("21".equals(addWord)) {
            tradeTypeNo = "ACBDA001";
        } else if ("31".equals(addWord)) {
            tradeTypeNo = "ACBDA002";
        } else {
            tradeTypeNo = "ACBDA003";
        }
        body.put("tradeTypeNo", tradeTypeNo);
        body.put("addWord", addWord);
        // The business date is today's date at packing time; the batch query later sends the
        // payment's submit success time instead.
        body.put("entBizDt", LocalDateUtil.formatDate(LocalDate.now()));
        body.put("entBatchId", paymentInfo.getBankBatchSeqID());
        body.put("payerAcctNo", paymentInfo.getAccNo());
        body.put("payerAcctName", paymentInfo.getAccName());
        body.put("ttlCnt", paymentInfos.size());
        // Starting from 0.00 keeps at least two decimal places, because BigDecimal.add uses the
        // larger scale. For amounts 100.5 and 20: 0.00 plus 100.5 gives 100.50, then adding 20
        // gives 120.50.
        BigDecimal totalAmount = new BigDecimal("0.00");
        for (int i = 0; i < paymentInfos.size(); i++) {
            totalAmount = totalAmount.add(paymentInfos.get(i).getAmount());
        }
        // ttlCnt counts the payments and ttlAmt sums all of them, so both agree with the payDetail
        // entries built below.
        body.put("ttlAmt", totalAmount.toString());
        body.put("drRemark", "");
        body.put("drPostscript", paymentInfo.getAbstractMsg());

        JSONArray payDetail = new JSONArray();
        body.put("payDetail", payDetail);
        for (PaymentInfo info : paymentInfos) {
            JSONObject detail = new JSONObject();
            payDetail.add(detail);
            // Each entry carries its own bank detail sequence id; the batch query reads
            // oriEntBizId back for each detail to find the matching payment.
            detail.put("entBizId", info.getBankDetailSeqId());
            detail.put("payeeAcctNo", info.getIncomeAccNo());
            detail.put("payeeAcctName", info.getIncomeAccName());
            detail.put("payeeBkFlag", info.is2SameBank() ? "B" : "T");// 同行 B，跨行 T
            detail.put("payeeBkNo", info.getIncomeBranchNo());
            detail.put("payeeBkName", info.getIncomeBankName());
            // Amounts are sent as BigDecimal strings, so each keeps the scale it was given.
            detail.put("amount", info.getAmount().toString());
            detail.put("remark", "");
            detail.put("postscript", info.getExplanation());
        }
        return jsonObject.toString();
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String responseStr) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        JSONObject jsonObject = JSONObject.parseObject(responseStr);
        BankResponse response = Parser.parseHeader(jsonObject.getJSONObject("Header"));

        // A header code other than 000000 makes every payment UNKNOWN rather than FAIL, and the
        // body is skipped.
        if (!GDBOpbConstants.SUCCESS_CODE.equals(response.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", response.getResponseCode(), response.getResponseMessage());
            return new EBBankPayResponse(paymentInfos);
        }

        JSONObject body = jsonObject.getJSONObject("Body");

        String bizRetCode = body.getString("bizRetCode");
        String bizRetInfo = body.getString("bizRetInfo");

        //批量接口：000000->已提交；非000000->未知
        if (!GDBOpbConstants.SUCCESS_CODE.equals(bizRetCode)) {
            EBGBusinessUtils.setPaymentState(bankPayRequest.getPaymentInfos(), PaymentState.UNKNOWN, "", bizRetCode, bizRetInfo);
        } else {
            // Acceptance is recorded only as SUBMITED; no payment becomes SUCCESS here, because
            // that is left to the query class.
            EBGBusinessUtils.setPaymentState(bankPayRequest.getPaymentInfos(), PaymentState.SUBMITED, "",
                    bizRetCode, bizRetInfo);
        }

        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "0019";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("批量代付请求", "SalaryPayImpl_1", "ebg-aqap-banks-gdb-opb");
    }

    /**
     * Unlike SinglePayImpl, which accepts payments whose subBizType is pay, this returns false for
     * every payment.
     */
    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // 不匹配任何付款
        return false;
    }
}
