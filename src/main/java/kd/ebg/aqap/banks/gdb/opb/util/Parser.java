/*
 * Reads the Header of a bank reply. The one-argument form returns the system return code and
 * message for the payment services to map onto payment states. The form with a business
 * description is for the queries: a code other than 000000 is logged and thrown.
 */
package kd.ebg.aqap.banks.gdb.opb.util;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.opb.constants.GDBOpbConstants;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;

public class Parser {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(Parser.class);

    public static BankResponse parseHeader(JSONObject header) {
        BankResponse response = new BankResponse();
        response.setResponseCode(header.getString("sysRetCode"));
        response.setResponseMessage(header.getString("sysRetInfo"));
        return response;
    }

    public static BankResponse parseHeader(JSONObject header, String bizDesc) {
        BankResponse response = parseHeader(header);
        if (!GDBOpbConstants.SUCCESS_CODE.equals(response.getResponseCode())) {
            String errorMsg = String.format(ResManager.loadKDString("本次%1$s业务失败，异常返回码：%2$s，异常信息：%3$s。", "Parser_0", "ebg-aqap-banks-gdb-opb"), bizDesc, response.getResponseCode(), response.getResponseMessage());
            logger.info(errorMsg);
            throw EBExceiptionUtil.serviceException(errorMsg);
        }
        return response;
    }
}
