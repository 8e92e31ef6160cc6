/*
 * Fetches an account's current-day balance. pack builds a JSON request with a Header from Packer
 * and a Body carrying the account and currency. SendUtil sends it under business code 0001, and
 * parse checks the header and the body return code before turning the body into a single
 * BalanceInfo. After a successful parse, doBiz may call DepositBalanceImpl for the same request
 * and copy its deposit amount onto that one entry. A failure in the main query reaches the caller
 * as a service exception, while a failure in the deposit step is only logged, so the caller still
 * gets the ordinary balance.
 */
package kd.ebg.aqap.banks.gdb.opb.service.balance;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.opb.BankBusinessConfig;
import kd.ebg.aqap.banks.gdb.opb.constants.GDBOpbConstants;
import kd.ebg.aqap.banks.gdb.opb.service.balance.deposit.DepositBalanceImpl;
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
import kd.ebg.egf.common.utils.string.StringUtils;

public class BalanceImpl extends AbstractBalanceImpl implements IBalance {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BalanceImpl.class);

    @Override
    public EBBankBalanceResponse doBiz(BankBalanceRequest rqst) {
        // The deposit step runs only after parse has returned, so it always has a response with
        // one entry to fill. Any exception from packing, sending or parsing is rethrown through
        // EBExceiptionUtil.
        try {
            String rqstStr = pack(rqst);
            String rspStr = SendUtil.send(getBizCode(), rqstStr, false);
            EBBankBalanceResponse response = parse(rqst, rspStr);

            // 查询上存余额
            fillDepositBalance(rqst, response);

            return response;
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    /**
     * 查询上存余额
     */
    private void fillDepositBalance(BankBalanceRequest rqst, EBBankBalanceResponse response) {
        // Works in place on response. Only the first entry's deposit balance is set, and only when
        // the extra query returns at least one entry with a non-null deposit balance; otherwise
        // response is left unchanged.
        try {
            String accNo = rqst.getAcnt().getAccNo();

            // 判断是否需要查询上存余额
            if (BankBusinessConfig.isQueryDepositBalance(accNo)) {
                DepositBalanceImpl depositBalanceImpl = new DepositBalanceImpl();
                EBBankBalanceResponse depositResponse = depositBalanceImpl.doBiz(rqst);

                if (depositResponse != null && !depositResponse.getBalances().isEmpty()) {
                    BalanceInfo depositInfo = depositResponse.getBalances().get(0);
                    BigDecimal depositBalance = depositInfo.getDepositBalance();

                    if (depositBalance != null && !response.getBalances().isEmpty()) {
                        response.getBalances().get(0).setDepositBalance(depositBalance);
                    }
                }
            }
        } catch (Exception e) {
            // Catching Exception here also takes in the service exception that
            // DepositBalanceImpl.doBiz throws, so nothing from the config lookup or the deposit
            // query reaches the caller of doBiz.
            logger.error("查询上存余额失败，账号：" + rqst.getAcnt().getAccNo() + "，异常信息：" + e.getMessage(), e);
            // 上存余额查询失败不影响主流程
        }
    }

    /**
     * Only the first account in the request's account list is sent, and the currency goes out
     * exactly as getBankCurrency gives it.
     */
    public String pack(BankBalanceRequest bankBalanceRequest) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Header", Packer.createHeader(this.getBizCode()));

        JSONObject body = new JSONObject();
        jsonObject.put("Body", body);

        body.put("account", bankBalanceRequest.getBankAcntList().get(0).getAccNo());
        body.put("ccyType", bankBalanceRequest.getBankCurrency());
        return jsonObject.toString();
    }

    public EBBankBalanceResponse parse(BankBalanceRequest bankBalanceRequest, String rspStr) {
        JSONObject jsonObject = JSONObject.parseObject(rspStr);
        // Parser checks the header before any body field is read. The body's bizRetCode must equal
        // 000000; otherwise the formatted code and message are logged at info level and thrown.
        Parser.parseHeader(jsonObject.getJSONObject("Header"), getBizDesc());

        JSONObject body = jsonObject.getJSONObject("Body");
        String bizRetCode = body.getString("bizRetCode");
        String bizRetInfo = body.getString("bizRetInfo");

        if (!GDBOpbConstants.SUCCESS_CODE.equals(bizRetCode)) {
            String errorMsg = String.format(ResManager.loadKDString("本次%1$s业务失败，异常返回码：%2$s，异常信息：%3$s。", "BalanceImpl_4", "ebg-aqap-banks-gdb-opb"), getBizDesc(), bizRetCode, bizRetInfo);
            logger.info(errorMsg);
            throw EBExceiptionUtil.serviceException(errorMsg);
        }

        // The list always holds exactly one entry for this query, and that entry is tagged with
        // the request's getAcnt() account.
        List<BalanceInfo> balances = new ArrayList<>(16);
        BalanceInfo info = new BalanceInfo();
        balances.add(info);

        String balance = body.getString("balance");
        String usableBal = body.getString("usableBal");
        String ccyType = body.getString("ccyType");
        String freezeAmt = body.getString("freezeAmt");

        // balance and usableBal are required: a missing field gives a null string, the BigDecimal
        // constructor throws, and doBiz turns that into a service exception. freezeAmt is optional
        // and stays unset when it is null or empty.
        info.setCurrentBalance(new BigDecimal(balance));
        info.setAvailableBalance(new BigDecimal(usableBal));
        if (StringUtils.isNotEmpty(freezeAmt)) {
            info.setFreezeBalance(new BigDecimal(freezeAmt));
        }
        info.setBankCurrency(ccyType);
        info.setBankAcnt(bankBalanceRequest.getAcnt());
        // The timestamp is the local clock at parse time, not a time reported by the bank.
        info.setBalanceDateTime(LocalDateTime.now());
        return new EBBankBalanceResponse(balances);
    }

    public String getDeveloper() {
        return "ht";
    }

    /**
     * This same value drives both Packer.createHeader and SendUtil.send, so it selects both the
     * header code and the sent operation.
     */
    public String getBizCode() {
        return GDBOpbConstants.BIZ_CODE_BALANCE;
    }

    public String getBizDesc() {
        return ResManager.loadKDString("查询当日余额", "BalanceImpl_3", "ebg-aqap-banks-gdb-opb");
    }
}
