/*
 * Plain stand-in for the host platform: joins a system id and a message with the _KD_ mark, and
 * splits such a remark back.
 */
package kd.ebg.aqap.common.core.utils;

public class BizNoUtil {
    private static final String KD = "_KD_";

    public static String cont(String id, String msg) {
        return id + KD + msg;
    }

    public static String getId(String remark) {
        return remark.substring(0, remark.indexOf(KD));
    }

    public static String getMsg(String remark) {
        return remark.substring(remark.indexOf(KD) + KD.length());
    }
}
