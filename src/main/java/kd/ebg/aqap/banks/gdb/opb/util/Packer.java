/*
 * Builds the Header that every request to the bank carries: the business code, the customer
 * number and app id from the bank login values, a serial number unique to the message, and the
 * sending date and time.
 */
package kd.ebg.aqap.banks.gdb.opb.util;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import kd.ebg.aqap.banks.gdb.opb.GdbOpbMetaDataImpl;
import kd.ebg.egf.common.context.RequestContextUtils;

public class Packer {

    public static JSONObject createHeader(String bizCode) {
        LocalDateTime now = LocalDateTime.now();
        JSONObject header = new JSONObject();
        header.put("transCode", bizCode);//交易码
        header.put("cstNo", RequestContextUtils.getBankParameterValue(GdbOpbMetaDataImpl.CST_NO));//客户号
        header.put("appId", RequestContextUtils.getBankParameterValue(GdbOpbMetaDataImpl.APP_ID));
        header.put("senderSN", UUID.randomUUID().toString().replace("-", ""));//报文流水号
        header.put("tranDate", now.format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        header.put("tranTime", now.format(DateTimeFormatter.ofPattern("HHmmss")));
        return header;
    }
}
