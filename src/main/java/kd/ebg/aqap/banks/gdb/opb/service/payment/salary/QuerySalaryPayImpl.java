/*
 * Queries the bank for the outcome of a batch payment and maps the reply onto the states of every
 * payment in the request. doBiz builds the request with pack, sends it through SendUtil under code
 * 1030, and hands the raw reply to parse; any exception on that path is rethrown as a service
 * exception. Only the first payment is read when packing, because the submit time and batch
 * sequence id identify the whole batch. parse changes the request's own PaymentInfo objects in
 * place and returns them wrapped in a new response.
 */
package kd.ebg.aqap.banks.gdb.opb.service.payment.salary;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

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

public class QuerySalaryPayImpl extends AbstractQueryPayImpl implements IQueryPay {
    @Override
    public EBBankPayResponse doBiz(BankPayRequest rqst) {
        try {
            String rqstStr = pack(rqst);
            // Sent with the flag false, while SalaryPayImpl sends its payment request with true.
            String rspStr = SendUtil.send(getBizCode(), rqstStr, false);
            return parse(rqst, rspStr);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    @Override
    public int getBatchSize() {
        // Returns 0, unlike SalaryPayImpl's 2000; nothing in this class reads the value.
        return 0;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        // An empty payment list makes get(0) throw, and doBiz turns that into a service exception.
        // Later payments are ignored here because the fields of the first one name the whole
        // batch.
        PaymentInfo paymentInfo = paymentInfos.get(0);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Header", Packer.createHeader(getBizCode()));

        JSONObject body = new JSONObject();
        jsonObject.put("Body", body);

        // The original business date is the first payment's submit success time, not today's date
        // as SalaryPayImpl uses when sending, so a query run on a later day still names the
        // sending day.
        body.put("oriEntBizDt", LocalDateUtil.formatDate(paymentInfo.getSubmitSuccessTime()));
        body.put("oriEntBatchId", paymentInfo.getBankBatchSeqID());

        return jsonObject.toString();
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String responseStr) {
        JSONObject jsonObject = JSONObject.parseObject(responseStr);
        BankResponse response = Parser.parseHeader(jsonObject.getJSONObject("Header"));

        // A header code other than 000000 makes every payment UNKNOWN rather than FAIL, and the
        // body is never read.
        if (!GDBOpbConstants.SUCCESS_CODE.equals(response.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(bankPayRequest.getPaymentInfos(), PaymentState.UNKNOWN, "", response.getResponseCode(), response.getResponseMessage());
            return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
        }

        JSONObject body = jsonObject.getJSONObject("Body");

        String bizRetCode = body.getString("bizRetCode");
        String bizRetInfo = body.getString("bizRetInfo");

        //批量接口：000000->成功；非000000->未知
        if (!GDBOpbConstants.SUCCESS_CODE.equals(bizRetCode)) {
            EBGBusinessUtils.setPaymentState(bankPayRequest.getPaymentInfos(), PaymentState.UNKNOWN, "", bizRetCode, bizRetInfo);
        } else {
            String batchSts = body.getString("batchSts");
            String batchRetInfo = body.getString("batchRetInfo");

            //0——失败
            if ("0".equals(batchSts)) {
                EBGBusinessUtils.setPaymentState(bankPayRequest.getPaymentInfos(), PaymentState.FAIL, "", batchSts, batchRetInfo);
            }
            //2——已提交
            else if ("2".equals(batchSts)) {
                EBGBusinessUtils.setPaymentState(bankPayRequest.getPaymentInfos(), PaymentState.SUBMITED, "", batchSts, batchRetInfo);
            }
            //1——按明细结果更新
            else if ("1".equals(batchSts)) {
                // Each detail entry is matched to a payment by oriEntBizId. Entries with no
                // matching payment are skipped, and payments that have no entry keep their earlier
                // state.
                JSONArray payDetailResults = body.getJSONArray("payDetailResult");
                for (int i = 0; i < payDetailResults.size(); i++) {
                    JSONObject payDetailResult = payDetailResults.getJSONObject(i);
                    String oriEntBizId = payDetailResult.getString("oriEntBizId");
                    PaymentInfo paymentInfo = EBGBusinessUtils.selectPaymentInfo(bankPayRequest.getPaymentInfos(), oriEntBizId);
                    if (paymentInfo != null) {
                        String oriBizSts = payDetailResult.getString("oriBizSts");
                        String oriBizRetInfo = payDetailResult.getString("oriBizRetInfo");
                        //0——失败；1——成功
                        if ("0".equals(oriBizSts)) {
                            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.FAIL, "", oriBizSts, oriBizRetInfo);
                        } else if ("1".equals(oriBizSts)) {
                            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUCCESS, "", oriBizSts, oriBizRetInfo);
                        }
                    }
                }
            }
        }

        // The list whose objects were updated above is returned, so callers see the new states on
        // both the request and the response.
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        // doBiz also uses this value as the transaction code passed to SendUtil.
        return "1030";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("批量代付结果查询", "QuerySalaryPayImpl_1", "ebg-aqap-banks-gdb-opb");
    }
}
