/*
 * Fetches day-end balances for an account over a date range. pack adds beginDate and endDate to
 * the same Header/Body request shape used for the current balance, and SendUtil sends it under
 * business code 0028. parse turns every element of acctHisBalanceList into its own BalanceInfo.
 * The bank reports one amount per day, so that amount fills both the current and the available
 * balance, and the day string becomes the entry's timestamp. Any failure while packing, sending or
 * parsing reaches the caller as a service exception.
 */
package kd.ebg.aqap.banks.gdb.opb.service.balance;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.opb.constants.GDBOpbConstants;
import kd.ebg.aqap.banks.gdb.opb.util.Packer;
import kd.ebg.aqap.banks.gdb.opb.util.Parser;
import kd.ebg.aqap.banks.gdb.opb.util.SendUtil;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IHisBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.datetime.DateUtil;

public class HisBalanceImpl extends AbstractBalanceImpl implements IHisBalance {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(HisBalanceImpl.class);

    @Override
    public EBBankBalanceResponse doBiz(BankBalanceRequest rqst) {
        // Unlike the current-day query, no deposit lookup follows here, and the parsed response is
        // returned as it is.
        try {
            String rqstStr = pack(rqst);
            String rspStr = SendUtil.send(getBizCode(), rqstStr, false);
            return parse(rqst, rspStr);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    public String pack(BankBalanceRequest bankBalanceRequest) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Header", Packer.createHeader(this.getBizCode()));

        JSONObject body = new JSONObject();
        jsonObject.put("Body", body);

        // Only the first account in the list is queried, while each result entry is tagged with
        // getAcnt().
        body.put("account", bankBalanceRequest.getBankAcntList().get(0).getAccNo());
        body.put("ccyType", bankBalanceRequest.getBankCurrency());
        // Both ends are formatted as eight digits, year then month then day, and sent as given.
        body.put("beginDate", bankBalanceRequest.getStartDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        body.put("endDate", bankBalanceRequest.getEndDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        return jsonObject.toString();
    }

    public EBBankBalanceResponse parse(BankBalanceRequest bankBalanceRequest, String rspStr) {
        JSONObject jsonObject = JSONObject.parseObject(rspStr);
        // The header is checked first. A body bizRetCode other than 000000 is logged with its code
        // and message and then thrown.
        Parser.parseHeader(jsonObject.getJSONObject("Header"), getBizDesc());

        JSONObject body = jsonObject.getJSONObject("Body");
        String bizRetCode = body.getString("bizRetCode");
        String bizRetInfo = body.getString("bizRetInfo");

        if (!GDBOpbConstants.SUCCESS_CODE.equals(bizRetCode)) {
            String errorMsg = String.format(ResManager.loadKDString("本次%1$s业务失败，异常返回码：%2$s，异常信息：%3$s。", "HisBalanceImpl_4", "ebg-aqap-banks-gdb-opb"), getBizDesc(), bizRetCode, bizRetInfo);
            logger.info(errorMsg);
            throw EBExceiptionUtil.serviceException(errorMsg);
        }

        // The list must be present: a missing acctHisBalanceList leaves jsonArray null and size()
        // throws, while an empty array yields a response with no balances.
        JSONArray jsonArray = body.getJSONArray("acctHisBalanceList");
        List<BalanceInfo> balances = new ArrayList<>(16);
        // Entries keep the bank's order. Each balance string must parse as a BigDecimal, or the
        // whole response fails.
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            BalanceInfo info = new BalanceInfo();
            balances.add(info);
            String balance = json.getString("balance");
            String ccyType = json.getString("ccyType");
            String balDate = json.getString("balDate");

            info.setCurrentBalance(new BigDecimal(balance));
            info.setAvailableBalance(new BigDecimal(balance));//可用余额取当前余额
            info.setBankCurrency(ccyType);
            info.setBankAcnt(bankBalanceRequest.getAcnt());

            // balDate must be in yyyyMMdd form. DateUtil parses it to a Date, and LocalDateUtil
            // converts that to the entry's LocalDateTime.
            info.setBalanceDateTime(LocalDateUtil.date2LocalDateTime(DateUtil.string2Date(balDate, "yyyyMMdd")));
        }

        return new EBBankBalanceResponse(balances);
    }

    public LocalDate limitDate() {
        return null;
    }

    public String getDeveloper() {
        return "ht";
    }

    public String getBizCode() {
        return GDBOpbConstants.BIZ_CODE_HIS_BALANCE;
    }

    public String getBizDesc() {
        return ResManager.loadKDString("查询历史余额", "HisBalanceImpl_3", "ebg-aqap-banks-gdb-opb");
    }
}
