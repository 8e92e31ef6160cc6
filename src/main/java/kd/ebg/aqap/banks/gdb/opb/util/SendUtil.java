/*
 * Posts a message to the bank at <exchangeProtocol>://<ip>:<exchangePort><exchangeUri> in the
 * login charset and returns the reply text. The message is signed with SHA256withRSA under the
 * client's private key unless the front machine signs it (CLOUD_TYPE PRE). The payment sends add
 * the operator's number and the operator password encrypted under the bank's public key.
 */
package kd.ebg.aqap.banks.gdb.opb.util;

import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.opb.BankBusinessConfig;
import kd.ebg.aqap.banks.gdb.opb.GdbOpbMetaDataImpl;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;

/**
 * Stateless helper: each setting is looked up again through value() on every call, so a call needs
 * a request context holding the bank login values, and a changed setting takes effect on the next
 * send.
 */
public class SendUtil {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(SendUtil.class);

    /**
     * Returns the whole reply body decoded in the login charset. withOperator adds the opNo and
     * opPwd headers. A status other than 200 becomes a service exception, while connection and key
     * problems surface as IOException or GeneralSecurityException.
     */
    public static String send(String bizCode, String message, boolean withOperator) throws IOException, GeneralSecurityException {
        Charset charset = Charset.forName(RequestContextUtils.getCharset());
        // The same byte array is both signed and written, so the signature covers exactly the body
        // as encoded in the login charset.
        byte[] data = message.getBytes(charset);
        String url = value("exchangeProtocol").toLowerCase(Locale.ROOT) + "://" + value("ip") + ":" + value("exchangePort") + value("exchangeUri");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The timeout setting is in minutes: 2 gives 120000 ms, used for both connect and read. A
        // value that is not a whole number throws NumberFormatException, and above 35791 minutes
        // the cast to int overflows.
        int timeout = (int) TimeUnit.MINUTES.toMillis(Long.parseLong(value("timeout")));
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json;charset=" + charset.name());
        if (withOperator) {
            // The password is encrypted with PKCS#1 v1.5 padding under public_key, a Base64 X.509
            // key.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(
                    Base64.getDecoder().decode(value(GdbOpbMetaDataImpl.publicKey)))));
            connection.setRequestProperty("opNo", value(GdbOpbMetaDataImpl.OP_NO));
            // The password is encrypted as bytes in the login charset, and the ciphertext is then
            // Base64-encoded to fit in a header.
            connection.setRequestProperty("opPwd", Base64.getEncoder().encodeToString(cipher.doFinal(value(GdbOpbMetaDataImpl.OP_PD).getBytes(charset))));
        }
        // 前置机模式由前置机签名
        if (!BankBusinessConfig.isPreCloud()) {
            // private_key is a Base64 PKCS#8 key and is read only on this branch.
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
                    Base64.getDecoder().decode(value(GdbOpbMetaDataImpl.privateKey)))));
            signature.update(data);
            connection.setRequestProperty("signature", Base64.getEncoder().encodeToString(signature.sign()));
        }
        logger.info("{}请求报文：{}", bizCode, message);
        // The body must be fully written and the stream closed before getResponseCode, which
        // completes the exchange.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(data);
        }
        int status = connection.getResponseCode();
        // Only 200 counts as success, so other 2xx codes also throw, and the reply body is then
        // never read.
        if (status != HttpURLConnection.HTTP_OK) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("本次%1$s请求失败，HTTP状态码：%2$s。", "SendUtil_0", "ebg-aqap-banks-gdb-opb"), bizCode, status));
        }
        try (InputStream in = connection.getInputStream()) {
            // ByteStreams reads to the end of the stream, so the whole reply is buffered before it
            // is decoded.
            String reply = new String(ByteStreams.toByteArray(in), charset);
            logger.info("{}响应报文：{}", bizCode, reply);
            return reply;
        }
    }

    private static String value(String key) {
        return RequestContextUtils.getBankParameterValue(key);
    }
}
