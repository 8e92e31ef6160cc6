/*
 * Plain stand-in for the host platform: payment helpers.
 */
package kd.ebg.aqap.business.payment.utils;

import java.nio.charset.Charset;

import kd.ebg.aqap.common.model.PaymentInfo;

public class PaymentUtil {
    public static void setKdFlagIDByBankDetailSeqID(PaymentInfo paymentInfo) {
        paymentInfo.setKdFlagID(paymentInfo.getBankDetailSeqId());
    }

    /**
     * Cuts the text to at most maxBytes bytes in the charset without splitting a character.
     */
    public static String substringChinese(boolean flag, String text, int maxBytes, String charset) {
        Charset cs = Charset.forName(charset);
        int bytes = 0;
        int end = 0;
        while (end < text.length()) {
            int next = text.offsetByCodePoints(end, 1);
            bytes += text.substring(end, next).getBytes(cs).length;
            if (bytes > maxBytes) {
                break;
            }
            end = next;
        }
        return text.substring(0, end);
    }
}
