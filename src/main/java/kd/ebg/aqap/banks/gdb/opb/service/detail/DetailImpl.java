/*
 * Fetches an account's transaction details from the bank page by page and turns each returned
 * record into a DetailInfo. detail and hisDetail reset the inherited page counter and last-page
 * flag, then call doBiz in a loop. On each pass doBiz packs a JSON request for the current page,
 * sends it and hands the reply to parse. parse checks the return code and stores the reply's total
 * count as a running parameter, which the next pack call sends back. It also sets the last-page
 * flag that ends the loop, then maps each record's amounts, dates, counterparty, explanation and
 * receipt number.
 */
package kd.ebg.aqap.banks.gdb.opb.service.detail;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.opb.constants.GDBOpbConstants;
import kd.ebg.aqap.banks.gdb.opb.util.Packer;
import kd.ebg.aqap.banks.gdb.opb.util.Parser;
import kd.ebg.aqap.banks.gdb.opb.util.SendUtil;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.business.detail.utils.DetailSysFiled;
import kd.ebg.aqap.common.core.utils.BizNoUtil;
import kd.ebg.aqap.common.framework.match.MatchRule;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * Description:查询交易明细
 */
public class DetailImpl extends AbstractDetailImpl implements IDetail, IHisDetail {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(DetailImpl.class);

    /**
     * Sent as the pageSize field of every request; kept as a string because it goes straight into
     * the JSON body.
     */
    private static String pageSize = "200";//每次请求最多查询的交易笔数

    /**
     * First page number; the bank counts pages from 1, so detail and hisDetail restart here on
     * every call.
     */
    private static Integer startPage = 1;

    /**
     * Handles one page: pack reads the current page, the request is sent, and parse sets the
     * last-page flag. Any exception, including the service exceptions parse throws for a failed
     * return code or an unknown direction, is rethrown wrapped by
     * EBExceiptionUtil.serviceException.
     */
    @Override
    public EBBankDetailResponse doBiz(BankDetailRequest rqst) {
        try {
            String rqstStr = pack(rqst);
            String rspStr = SendUtil.send(getBizCode(), rqstStr, false);
            return parse(rqst, rspStr);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    /**
     * Collects all pages for one query: pages 1, 2, 3 and so on are requested until a parsed reply
     * marks the last page, and their details are appended in page order.
     */
    @Override
    public EBBankDetailResponse detail(BankDetailRequest request) {
        List<DetailInfo> detailInfos = new ArrayList<>(1);
        setCurrentPage(startPage);
        setLastPage(false);
        while (!isLastPage()) {
            EBBankDetailResponse detailResponse = doBiz(request);
            detailInfos.addAll(detailResponse.getDetails());
            // The counter is stored as a string, so it is parsed, incremented and formatted again;
            // after page 1 the next pass sends "2". After the last page the increment still runs,
            // but the loop then exits.
            setCurrentPage(String.valueOf(Integer.parseInt(getCurrentPage()) + 1));
        }
        return new EBBankDetailResponse(detailInfos);
    }

    /**
     * Runs the same paging loop as detail, so both build requests through the same pack and read
     * replies through the same parse.
     */
    @Override
    public EBBankDetailResponse hisDetail(BankDetailRequest request) {
        List<DetailInfo> detailInfos = new ArrayList<>(1);
        setCurrentPage(startPage);
        setLastPage(false);
        while (!isLastPage()) {
            EBBankDetailResponse detailResponse = doBiz(request);
            detailInfos.addAll(detailResponse.getDetails());
            setCurrentPage(String.valueOf(Integer.parseInt(getCurrentPage()) + 1));
        }
        return new EBBankDetailResponse(detailInfos);
    }

    @Override
    public String getDeveloper() {
        return "ht";
    }

    @Override
    public String getBizCode() {
        return GDBOpbConstants.BIZ_CODE_DETAIL;
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("查询交易明细", "DetailImpl_0", "ebg-aqap-banks-gdb-opb");
    }

    @Override
    public String pack(BankDetailRequest bankDetailRequest) {//请求报文
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Header", Packer.createHeader(this.getBizCode()));
        JSONObject body = new JSONObject();
        jsonObject.put("Body", body);

        body.put("account", bankDetailRequest.getAcnt().getAccNo());//账号
        body.put("ccyType", bankDetailRequest.getBankCurrency());//货币类型
        body.put("beginDate", bankDetailRequest.getStartDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));//开始日期
        body.put("endDate",bankDetailRequest.getEndDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));//结束日期
        body.put("pageNo", getCurrentPage());//页码  取查询结果中的第几页，从1开始。
        body.put("pageSize", pageSize);//每次请求最多查询的交易笔数
        String ttlCnt = RequestContextUtils.getRunningParam("ttlCnt");//满足条件的记录数，取自上一次请求的应答报文
        // When no count is stored, "0" is sent; after each reply parse stores that reply's ttlCnt,
        // so the following page echoes it back.
        body.put("ttlCnt", StringUtils.isNotEmpty(ttlCnt) ? ttlCnt : "0");
        return jsonObject.toString();
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest bankDetailRequest, String responseStr) {
        JSONObject jsonObject = JSONObject.parseObject(responseStr);
        //响应报文头部
        Parser.parseHeader(jsonObject.getJSONObject("Header"), getBizDesc());

        JSONObject body = jsonObject.getJSONObject("Body");

        // 错误返回
        String bizRetCode = body.getString("bizRetCode");//返回码       000000 成功
        String bizRetInfo = body.getString("bizRetInfo");//返回消息
        // Any code other than 000000 counts as failure: the message with code and text is logged
        // and thrown, which also ends the paging loop in detail or hisDetail.
        if (!GDBOpbConstants.SUCCESS_CODE.equals(bizRetCode)) {
            String errorMsg = String.format(ResManager.loadKDString("本次%1$s业务失败，异常返回码：%2$s，异常信息：%3$s。", "DetailImpl_5", "ebg-aqap-banks-gdb-opb"), getBizDesc(), bizRetCode, bizRetInfo);
            logger.info(errorMsg);
            throw EBExceiptionUtil.serviceException(errorMsg);
        }

        // 正确返回
        String ttlCnt = body.getString("ttlCnt"); // 满足条件的记录数  返回查询的总笔数
        // Stored before the zero check, so the next pack call sends this count even when it is
        // zero.
        RequestContextUtils.setRunningParam("ttlCnt", ttlCnt);

        // A zero total ends paging at once and returns an empty list without reading lastPageFlag
        // or the detail list.
        if ("0".equalsIgnoreCase(ttlCnt)) {
            logger.info("账号{}日期{}-{}币种{}返回交易明细数量为0", bankDetailRequest.getAcnt().getAccNo(), bankDetailRequest.getStartDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")),bankDetailRequest.getEndDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")), bankDetailRequest.getBankCurrency());
            setLastPage(true);
            return new EBBankDetailResponse(new ArrayList<>(16));
        }

        String lastPageFlag = body.getString("lastPageFlag");//是否结束   返回Y或N，为N时需要继续请求其他页面。
        // Only Y, in either case, ends the paging loop; N, any other value or a missing flag keeps
        // it running so the next page is requested.
        setLastPage("Y".equalsIgnoreCase(lastPageFlag));//结束标志

        JSONArray array = body.getJSONArray("acctTrxDetailList");//交易明细组

        List<DetailInfo> detailInfos = new ArrayList<>(16);

        // Counts repeated receipt numbers within this page only; the map is created per parse
        // call, so numbering restarts on each page.
        Map<String, Integer> countMap = Maps.newHashMapWithExpectedSize(16);
        for (int i = 0; i < array.size(); i++) {
            JSONObject detailJson = array.getJSONObject(i);
             String trxDate = detailJson.getString("trxDate");//交易日期
             String trxTime = detailJson.getString("trxTime");//交易时间
             String ccyType = detailJson.getString("ccyType");//货币类型
             String ccyFlag = detailJson.getString("ccyFlag");//钞汇标志
             String loanSign = detailJson.getString("loanSign");//借贷方向   借方：D 贷方：C
             String amount = detailJson.getString("amount");//金额
             String balance = detailJson.getString("balance");// 余额
             String absCode = detailJson.getString("absCode");//摘要
             String absCodeMsg = detailJson.getString("absCodeMsg");//摘要内容
             String oppoAcctNo = detailJson.getString("oppoAcctNo");//对方账号
             String oppoAcctNm = detailJson.getString("oppoAcctName");//对方账号名称
             String oppoBkNo = detailJson.getString("oppoBkNo");//对方银行行号
             String oppoBkNm = detailJson.getString("oppoBkName");//对方银行名称
             String remark = detailJson.getString("remark");//附言
             String postscript = detailJson.getString("postscript");//交易渠道
             String hostDate = detailJson.getString("hostDate");//交易日期
            String hostSeqNo = detailJson.getString("hostSeqNo");//核心流水号（暂不用）
            String hostTrxId = detailJson.getString("hostTrxId");//核心交易代码（暂不用）
            String uniqueCode = detailJson.getString("uniqueCode");//唯一编码

            DetailInfo detail = new DetailInfo();

            // Balance stays unset when the bank returns none rather than defaulting to zero.
            if (StringUtils.isNotEmpty(balance)) {//余额
                detail.setBalance(new BigDecimal(balance));
            }

            // The direction decides which side gets the amount, and the other side is set to 0.00.
            // For example, loanSign D with amount 100.50 gives debit 100.50 and credit 0.00. Case
            // is ignored, and any value other than C or D throws, failing the whole page.
            if ("C".equalsIgnoreCase(loanSign)) {//贷方
                detail.setCreditAmount(new BigDecimal(amount));//贷方交易金额
                detail.setDebitAmount(new BigDecimal("0.00"));//借方交易金额
            } else if ("D".equalsIgnoreCase(loanSign)) {//借方
                detail.setDebitAmount(new BigDecimal(amount));//借方交易金额
                detail.setCreditAmount(new BigDecimal("0.00"));//贷方交易金额
            } else {
                throw EBExceiptionUtil
                     .serviceException(String.format(ResManager.loadKDString("银行返回的loanSign[借贷标志]不可知，期望值是C或D.当前返回值loanSign=%s。", "DetailImpl_6",
                            "ebg-aqap-banks-gdb-opb"), loanSign));
            }

            detail.setCurrency(ccyType);

            // The transaction date comes from hostDate, while the time below is built from trxDate
            // plus trxTime; a missing or non-digit value makes parsing throw.
            detail.setTransDate(LocalDate.parse(hostDate,DateTimeFormatter.ofPattern("yyyyMMdd")));
            // An eight-digit date and a six-digit time join into fourteen characters matching
            // yyyyMMddHHmmss; a time with fewer than six digits fails to parse.
            String transTime=trxDate+trxTime;
            detail.setTransTime(LocalDateTime.parse(transTime, DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));//交易时间

            // Account number, name and bank name are copied from the request's account, not read
            // from the reply.
            detail.setAccNo(bankDetailRequest.getAcnt().getAccNo());
            detail.setAccName(bankDetailRequest.getAcnt().getAccName());
            detail.setBankName(bankDetailRequest.getAcnt().getBankName());

            detail.setOppAccNo(oppoAcctNo);//对方账号
            detail.setOppAccName(oppoAcctNm);//对方账户名称
            detail.setOppBankName(oppoBkNm);//对方开户行

            //缺少对方账户行号 oppoBkNo

            if (!StringUtils.isEmpty(remark)) {//附言中带有_KD_标识的为系统发起的交易
                    // A remark containing _KD_ carries a system business number. BizNoUtil splits
                    // it into the id, stored as the KD flag, the payment sequence id and the
                    // KDRetFlag system field, and the remaining message, used as the explanation.
                    int index = remark.indexOf(GDBOpbConstants.KD);
                    if (index != -1) {
                    String bankDetailSeqId = BizNoUtil.getId(remark);
                    detail.setKdFlag(bankDetailSeqId);
                    detail.setPayBankDetailSeqID(bankDetailSeqId);
                    detail.setExplanation(BizNoUtil.getMsg(remark));
                    DetailSysFiled.set(detail, "KDRetFlag", bankDetailSeqId);
                    } else {
                        detail.setExplanation(remark);
                    }
            }

            // Only when the remark gave no explanation (none, or a _KD_ remark with an empty
            // message) is it taken from postscript-absCodeMsg, postscript alone, or absCodeMsg,
            // which may be null.
            if (StringUtils.isEmpty(detail.getExplanation())) {
                if (!StringUtils.isEmpty(postscript)) { //交易渠道
                    if (!StringUtils.isEmpty(absCodeMsg)) {//摘要内容
                            detail.setExplanation(postscript + "-" + absCodeMsg);
                    } else {
                            detail.setExplanation(postscript);
                    }
                } else {
                    detail.setExplanation(absCodeMsg);
                }
            }

            // The raw record JSON is kept on the detail and also passed to MatchRule to derive the
            // receipt number.
            String jsonStr = detailJson.toJSONString();

            detail.setJsonMap(jsonStr);

            detail.setBankDetailNo(uniqueCode);
            /* 银行中库明细唯一标识 */
            String accNo = bankDetailRequest.getHeader().getAcnt().getAccNo();
            String transDate = LocalDateUtil.formatDate(detail.getTransDate());
            // MatchRule derives the receipt number from the header account, the formatted
            // transaction date and the raw record JSON.
            String receiptNo = MatchRule.getInstance().getReceiptNo(accNo, transDate, jsonStr);//回单号

            // 同一回单号重复出现时追加序号
            if (countMap.containsKey(receiptNo)) {
                // The first occurrence keeps the plain number and records 0. Each repeat
                // increments the count and appends it padded to four digits, so three records
                // sharing R become R, R-0001 and R-0002.
                int count = countMap.get(receiptNo) + 1;
                countMap.put(receiptNo, count);
                receiptNo = receiptNo + "-" + String.format("%04d", count);
            } else {
                countMap.put(receiptNo, 0);
            }
            detail.setReceiptNo(receiptNo);
            /* 银行中库明细唯一标识 */

            detailInfos.add(detail);
        }
        return new EBBankDetailResponse(detailInfos);
    }
}
