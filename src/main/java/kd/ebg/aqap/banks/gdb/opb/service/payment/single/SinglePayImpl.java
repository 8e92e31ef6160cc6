/*
 * Sends one transfer to the bank and records whether the bank accepted it. pack reads the first
 * payment, stops early when its explanation is empty, adds a remark when BankBusinessConfig allows
 * it, and adds a use code only for individual payees. doBiz sends the JSON with the flag true and
 * hands the reply to parse. Acceptance gives SUBMITED, and QuerySinglePayImpl, which
 * defaultQueryClass names, fetches the final result later.
 */
package kd.ebg.aqap.banks.gdb.opb.service.payment.single;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.opb.BankBusinessConfig;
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
import kd.ebg.aqap.business.payment.utils.PaymentUtil;
import kd.ebg.aqap.common.core.utils.BizNoUtil;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.services.usekeyword.UseKeyWordService;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

public class SinglePayImpl extends AbstractPayImpl implements IPay {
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
        // One payment per request; pack reads only the first entry.
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return QuerySinglePayImpl.class;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        PaymentInfo paymentInfo = bankPayRequest.getPaymentInfos().get(0);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Header", Packer.createHeader(getBizCode()));

        JSONObject body = new JSONObject();
        jsonObject.put("Body", body);

        body.put("tradeTypeNo", "AC0ZA001");
        body.put("entBizDt", LocalDateUtil.formatDate(LocalDate.now()));
        // The batch sequence id serves as this transfer's business id; QuerySinglePayImpl sends
        // the same value as oriEntBizId to look it up.
        body.put("entBizId", paymentInfo.getBankBatchSeqID());
        body.put("payerAcctNo", paymentInfo.getAccNo());
        body.put("payerAcctName", paymentInfo.getAccName());
        body.put("payeeAcctNo", paymentInfo.getIncomeAccNo());
        body.put("payeeAcctName", paymentInfo.getIncomeAccName());
        // B marks a same-bank payee and T a cross-bank payee, the same flags the batch payment
        // details use.
        body.put("payeeBkFlag", paymentInfo.is2SameBank() ? "B" : "T");
        body.put("amount", paymentInfo.getAmount().toString());
        // The payee bank name is sent only for cross-bank transfers; same-bank bodies leave the
        // key out entirely.
        if (!paymentInfo.is2SameBank()) {
            body.put("payeeBkName", paymentInfo.getIncomeBankName());
        }
        // This check comes after several fields are already put, but the thrown exception discards
        // the partly built body, and doBiz wraps it again as a service exception.
        if (StringUtils.isEmpty(paymentInfo.getExplanation())) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("付款摘要不能为空。", "SinglePayImpl_0", "ebg-aqap-banks-gdb-opb"));
        }
        String remark = "";
        // With the config flag off, the remark stays an empty string. With it on,
        // PaymentUtil.setKdFlagIDByBankDetailSeqID runs on the payment first, and then the remark
        // is built with BizNoUtil.cont from the bank detail sequence id.
        if (BankBusinessConfig.isAddKDFlagToPay()) {
            PaymentUtil.setKdFlagIDByBankDetailSeqID(paymentInfo);
            remark = BizNoUtil.cont(paymentInfo.getBankDetailSeqId(), "");
        }
        body.put("remark", remark);
        // PaymentUtil.substringChinese cuts the explanation to the limit 64 under the request
        // charset. The full text is still used above for the empty check and below for the
        // use-code lookup.
        body.put("postscript", PaymentUtil.substringChinese(false, paymentInfo.getExplanation(), 64, RequestContextUtils.getCharset()));

        // The use code is requested only for individual payees, passing 11 where the salary batch
        // passes 21; other payees get no addWord key.
        if (paymentInfo.is2Individual()) {
            String useCode = UseKeyWordService.getUseByKey(paymentInfo.getCustomID(), paymentInfo.getExplanation(), getBizCode(), "11", GdbOpbMetaDataImpl.BANK_VERSION_ID);
            body.put("addWord", useCode);
        }
        return jsonObject.toString();
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String responseStr) {
        JSONObject jsonObject = JSONObject.parseObject(responseStr);
        BankResponse response = Parser.parseHeader(jsonObject.getJSONObject("Header"));

        // A header code other than 000000 marks the payment UNKNOWN, not FAIL, and the body is
        // skipped.
        if (!GDBOpbConstants.SUCCESS_CODE.equals(response.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(bankPayRequest.getPaymentInfos(), PaymentState.UNKNOWN, "", response.getResponseCode(), response.getResponseMessage());
            return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
        }

        JSONObject body = jsonObject.getJSONObject("Body");

        String bizRetCode = body.getString("bizRetCode");
        String bizRetInfo = body.getString("bizRetInfo");

        // 000000->已提交；非000000->未知
        if (!GDBOpbConstants.SUCCESS_CODE.equals(bizRetCode)) {
            EBGBusinessUtils.setPaymentState(bankPayRequest.getPaymentInfos(), PaymentState.UNKNOWN, "", bizRetCode, bizRetInfo);
        } else {
            // Success here means accepted only; QuerySinglePayImpl later sets the payment to
            // SUCCESS or FAIL, or keeps it SUBMITED.
            EBGBusinessUtils.setPaymentState(bankPayRequest.getPaymentInfos(), PaymentState.SUBMITED, "",
                    bizRetCode, bizRetInfo);
        }

        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    @Override
    public String getDeveloper() {
        return "ht";
    }

    @Override
    public String getBizCode() {
        return GDBOpbConstants.BIZ_CODE_SINGLE_PAY;
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("单笔转账", "SinglePayImpl_1", "ebg-aqap-banks-gdb-opb");
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // Only payments whose subBizType equals pay are matched; a null subBizType gives false.
        return "pay".equals(paymentInfo.getSubBizType());
    }
}
