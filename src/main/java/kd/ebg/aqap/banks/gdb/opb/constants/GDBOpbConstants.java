/*
 * Shared string codes: each balance, detail or payment operation's business code, which goes to
 * the header builder and the sender, plus the body return code that every parse accepts as
 * success.
 */
package kd.ebg.aqap.banks.gdb.opb.constants;

public class GDBOpbConstants {
    public static final String BIZ_CODE_HIS_BALANCE = "0028";//查询历史余额接口

    public static final String BIZ_CODE_BALANCE = "0001";//查询账户余额

    public static final String BIZ_CODE_DETAIL = "0132";//查询账户历史明细

    public static final String BIZ_CODE_SINGLE_PAY = "0021";//单笔转账接口

    public static final String BIZ_CODE_QUERY_SINGLE_PAY = "1004";

    public static final String BIZ_CODE_DEPOSIT_BALANCE ="0026"; //归集账户额度查询(上存余额)

    public static final String SUCCESS_CODE = "000000";


    public static final String KD = "_KD_";


}
