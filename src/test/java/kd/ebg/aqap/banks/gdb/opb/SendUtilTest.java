/*
 * Checks what SendUtil puts on the wire by sending to a local HttpServer that records the last
 * request's headers and body and replies {}. Payment sends must carry a signature that verifies
 * and an operator password that decrypts. Other sends must be signed without operator headers, and
 * front machine mode must send no signature at all.
 */
package kd.ebg.aqap.banks.gdb.opb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.io.ByteStreams;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.ebg.aqap.banks.gdb.opb.util.SendUtil;

/**
 * Sends through SendUtil to a server on 127.0.0.1 that keeps the last request's headers and body.
 */
class SendUtilTest extends BankTestBase {
    HttpServer server;
    Headers headers;
    byte[] body;

    @BeforeEach
    void startServer() throws Exception {
        // Port 0 takes a free port. exchangePort is then repointed here, after BankTestBase has
        // started the stub bank.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            headers = exchange.getRequestHeaders();
            body = ByteStreams.toByteArray(exchange.getRequestBody());
            // Length 2 is the byte count of {}.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
            // Each request overwrites headers and body, so each check reads the send just before
            // it.
            exchange.close();
        });
        server.start();
        set("exchangePort", String.valueOf(server.getAddress().getPort()));
    }

    @AfterEach
    void stopServer() {
        server.stop(0);
    }

    byte[] decode(String key) {
        return Base64.getDecoder().decode(settings.get(key));
    }

    @Test
    void signatureVerifiesAndTheOperatorPasswordDecryptsOnPaymentSendsOnly() throws Exception {
        assertEquals("{}", SendUtil.send("0021", "{\"付款\":1}", true));
        Signature signature = Signature.getInstance("SHA256withRSA");
        // The example key pair is used both ways: public_key verifies what private_key signed, and
        // private_key decrypts what public_key encrypted. The two settings must therefore be a
        // matching pair.
        signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decode("public_key"))));
        // The recorded body is the exact bytes SendUtil signed.
        signature.update(body);
        assertTrue(signature.verify(Base64.getDecoder().decode(headers.getFirst("signature"))));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(decode("private_key"))));
        assertEquals("example-operator-password", new String(cipher.doFinal(Base64.getDecoder().decode(headers.getFirst("opPwd"))), StandardCharsets.UTF_8));
        assertEquals("OP01", headers.getFirst("opNo"));

        // A non-payment send replaces the recorded request. It is still signed but carries no
        // operator headers.
        SendUtil.send("0001", "{}", false);
        assertTrue(headers.containsKey("signature"));
        assertFalse(headers.containsKey("opPwd") || headers.containsKey("opNo"));
    }

    @Test
    void theFrontMachineModeSendsNoSignature() throws Exception {
        set("CLOUD_TYPE", "PRE");
        set("private_key", null);
        // With CLOUD_TYPE set to PRE and private_key cleared, the send still succeeds and carries
        // no signature.
        SendUtil.send("0001", "{}", false);
        assertFalse(headers.containsKey("signature"));
    }
}
