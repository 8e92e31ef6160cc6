/*
 * Plain stand-in for the host platform: the use code for a payment's explanation is the setting
 * useKeyWord.<explanation>, else the default code.
 */
package kd.ebg.aqap.common.framework.services.usekeyword;

import kd.ebg.egf.common.context.RequestContextUtils;

public class UseKeyWordService {
    public static String getUseByKey(String customID, String explanation, String bizCode, String defaultCode, String bankVersionID) {
        String useCode = RequestContextUtils.getBankParameterValue("useKeyWord." + explanation);
        return useCode != null ? useCode : defaultCode;
    }
}
