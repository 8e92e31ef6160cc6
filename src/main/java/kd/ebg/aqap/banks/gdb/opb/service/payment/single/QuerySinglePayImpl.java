/*
 * Asks the bank for the result of one single transfer and sets that payment's state from the
 * reply. pack sends the first payment's submit success time and its bank batch sequence id, the
 * same id SinglePayImpl sent as entBizId, under the code from getBizCode. doBiz sends it with the
 * flag false and passes the reply to parse. parse maps the header code, then the business code,
 * then oriBizSts onto PaymentState, updating the request's PaymentInfo objects in place.
 */
package kd.ebg.aqap.banks.gdb.opb.service.payment.single;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.opb.constants.GDBOpbConstants;
import kd.ebg.aqap.banks.gdb.opb.util.Packer;
import kd.ebg.aqap.banks.gdb.opb.util.Parser;
import kd.ebg.aqap.banks.gdb.opb.util.SendUtil;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.LocalDateUtil;

public class QuerySinglePayImpl extends AbstractQueryPayImpl implements IQueryPay {
    @Override
    public EBBankPayResponse doBiz(BankPayRequest rqst) {
        try {
            String rqstStr = pack(rqst);
            String rspStr = SendUtil.send(getBizCode(), rqstStr, false);
            return parse(rqst, rspStr);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    @Override
    public int getBatchSize() {
        // Each query covers exactly one payment, matching SinglePayImpl's batch size of 1.
        return 1;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        // Only the first payment is read; an empty list throws here, and doBiz rethrows it as a
        // service exception.
        PaymentInfo paymentInfo = bankPayRequest.getPaymentInfos().get(0);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Header", Packer.createHeader(getBizCode()));

        JSONObject body = new JSONObject();
        jsonObject.put("Body", body);

        body.put("oriEntBizDt", LocalDateUtil.formatDate(paymentInfo.getSubmitSuccessTime()));
        // oriEntBizId is filled from the batch sequence id because SinglePayImpl sent that same
        // value as entBizId.
        body.put("oriEntBizId", paymentInfo.getBankBatchSeqID());
        return jsonObject.toString();
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String responseStr) {
        JSONObject jsonObject = JSONObject.parseObject(responseStr);
        BankResponse response = Parser.parseHeader(jsonObject.getJSONObject("Header"));

        // A header code other than 000000 leaves the transfer's outcome UNKNOWN, and the body is
        // not read.
        if (!GDBOpbConstants.SUCCESS_CODE.equals(response.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(bankPayRequest.getPaymentInfos(), PaymentState.UNKNOWN, "", response.getResponseCode(), response.getResponseMessage());
            return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
        }

        JSONObject body = jsonObject.getJSONObject("Body");

        String bizRetCode = body.getString("bizRetCode");
        String bizRetInfo = body.getString("bizRetInfo");

        //单笔接口：000000->成功；非000000->未知
        if (!GDBOpbConstants.SUCCESS_CODE.equals(bizRetCode)) {
            EBGBusinessUtils.setPaymentState(bankPayRequest.getPaymentInfos(), PaymentState.UNKNOWN, "", bizRetCode, bizRetInfo);
        } else {
            // oriBizSts decides the final state only when bizRetCode is 000000.
            String oriBizSts = body.getString("oriBizSts");
            String oriBizRetInfo = body.getString("oriBizRetInfo");

            //0——失败
            if ("0".equals(oriBizSts)) {
                EBGBusinessUtils.setPaymentState(bankPayRequest.getPaymentInfos(), PaymentState.FAIL, "", oriBizSts, oriBizRetInfo);
            }
            //2——已提交
            else if ("2".equals(oriBizSts)) {
                EBGBusinessUtils.setPaymentState(bankPayRequest.getPaymentInfos(), PaymentState.SUBMITED, "", oriBizSts, oriBizRetInfo);
            }
            //1——成功
            else if ("1".equals(oriBizSts)) {
                EBGBusinessUtils.setPaymentState(bankPayRequest.getPaymentInfos(), PaymentState.SUCCESS, "", oriBizSts, oriBizRetInfo);
            }
            //其它情况——未知
            else {
                // Unlike the batch query, an unrecognised status sets the payment to UNKNOWN
                // instead of leaving its earlier state.
                EBGBusinessUtils.setPaymentState(bankPayRequest.getPaymentInfos(), PaymentState.UNKNOWN, "", oriBizSts, oriBizRetInfo);
            }
        }

        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    @Override
    public String getDeveloper() {
        return "ht";
    }

    @Override
    public String getBizCode() {
        // The same value serves as the header code in pack and as the send code in doBiz.
        return GDBOpbConstants.BIZ_CODE_QUERY_SINGLE_PAY;
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("查询单笔转账结果。", "QuerySinglePayImpl_0", "ebg-aqap-banks-gdb-opb");
    }
}
