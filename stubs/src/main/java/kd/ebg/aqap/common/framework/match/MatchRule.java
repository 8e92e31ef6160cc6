/*
 * Plain stand-in for the host platform: the receipt number of a detail record is its hostSeqNo.
 */
package kd.ebg.aqap.common.framework.match;

import com.alibaba.fastjson.JSONObject;

public class MatchRule {
    private static final MatchRule instance = new MatchRule();

    public static MatchRule getInstance() {
        return instance;
    }

    public String getReceiptNo(String accNo, String transDate, String json) {
        return JSONObject.parseObject(json).getString("hostSeqNo");
    }
}
