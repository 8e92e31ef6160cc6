/*
 * Queries the pooled-account quota, labelled the upper deposit balance, under business code 0026.
 * It sends the same account and currency request as the current-balance query. parse checks the
 * header and the body return code, then builds one BalanceInfo in which every amount is optional,
 * and it maps usablePayAmt to the deposit balance. BalanceImpl creates this class per request and
 * reads only that deposit balance from the first entry, but doBiz can also be called on its own.
 */
package kd.ebg.aqap.banks.gdb.opb.service.balance.deposit;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.opb.constants.GDBOpbConstants;
import kd.ebg.aqap.banks.gdb.opb.util.Packer;
import kd.ebg.aqap.banks.gdb.opb.util.Parser;
import kd.ebg.aqap.banks.gdb.opb.util.SendUtil;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;

public class DepositBalanceImpl extends AbstractBalanceImpl implements IBalance {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(DepositBalanceImpl.class);

    @Override
    public EBBankBalanceResponse doBiz(BankBalanceRequest rqst) {
        // Errors from any step are rethrown as service exceptions. When BalanceImpl is the caller
        // it catches them, so from there they only reach the log.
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

        // As in the other balance queries, only the first listed account is sent.
        body.put("account", bankBalanceRequest.getBankAcntList().get(0).getAccNo());
        body.put("ccyType", bankBalanceRequest.getBankCurrency());

        return jsonObject.toString();
    }

    public EBBankBalanceResponse parse(BankBalanceRequest bankBalanceRequest, String rspStr) {
        JSONObject jsonObject = JSONObject.parseObject(rspStr);

        // Header validation comes before any body field is read.
        Parser.parseHeader(jsonObject.getJSONObject("Header"), getBizDesc());

        JSONObject body = jsonObject.getJSONObject("Body");
        String bizRetCode = body.getString("bizRetCode");
        String bizRetInfo = body.getString("bizRetInfo");

        // A bizRetCode other than success is logged at info level and thrown, which ends the
        // deposit step without touching the main balance.
        if (!GDBOpbConstants.SUCCESS_CODE.equals(bizRetCode)) {
            String errorMsg = String.format(
                    ResManager.loadKDString("本次%1$s业务失败，异常返回码：%2$s，异常信息：%3$s。", "DepositBalanceImpl_4", "ebg-aqap-banks-gdb-opb"),
                    getBizDesc(), bizRetCode, bizRetInfo);
            logger.info(errorMsg);
            throw EBExceiptionUtil.serviceException(errorMsg);
        }

        // 创建余额列表
        List<BalanceInfo> balances = new ArrayList<>(16);
        // There is always exactly one entry, even if the body carries no amounts at all, so a
        // successful parse never gives BalanceImpl an empty list.
        BalanceInfo info = new BalanceInfo();
        balances.add(info);

        // GDB字段映射
        String balance = body.getString("balance");
        String usableBal = body.getString("usableBal");
        String freezeAmt = body.getString("freezeAmt");
        String usablePayAmt = body.getString("usablePayAmt");
        String ccyType = body.getString("ccyType");

        // Each field is set only when present, so absent amounts stay unset on the BalanceInfo. A
        // value that is present but not numeric still makes the BigDecimal constructor throw.
        if (balance != null) {
            info.setCurrentBalance(new BigDecimal(balance));
        }

        if (usableBal != null) {
            info.setAvailableBalance(new BigDecimal(usableBal));
        }

        if (freezeAmt != null) {
            info.setFreezeBalance(new BigDecimal(freezeAmt));
        }

        if (ccyType != null) {
            info.setBankCurrency(ccyType);
        }

        // usablePayAmt, not balance, feeds the deposit balance that BalanceImpl copies onto its
        // own result. If it is absent and the field stays null, BalanceImpl makes no copy.
        if (usablePayAmt != null) {
            info.setDepositBalance(new BigDecimal(usablePayAmt));
        }

        // The account comes from the request and the time from the local clock, not from the
        // response body.
        info.setBankAcnt(bankBalanceRequest.getAcnt());
        info.setBalanceDateTime(LocalDateTime.now());

        return new EBBankBalanceResponse(balances);
    }

    public String getDeveloper() {
        return "ht";
    }

    public String getBizCode() {
        return GDBOpbConstants.BIZ_CODE_DEPOSIT_BALANCE;
    }

    public String getBizDesc() {
        return ResManager.loadKDString("查询归集账户额度（上存余额）", "DepositBalanceImpl_3", "ebg-aqap-banks-gdb-opb");
    }
}
