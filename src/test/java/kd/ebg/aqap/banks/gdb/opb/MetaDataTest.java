/*
 * Checks the login settings GdbOpbMetaDataImpl declares after metaDataInit: all thirteen keys in
 * order, public_key and private_key as the only PGP_CONFIG entries, and which of the two depends
 * on CLOUD_TYPE.
 */
package kd.ebg.aqap.banks.gdb.opb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

class MetaDataTest {

    @Test
    void loginConfigPutsTheTwoKeyFilesUnderPgpConfig() {
        GdbOpbMetaDataImpl metaData = new GdbOpbMetaDataImpl();
        metaData.metaDataInit();
        List<BankLoginConfig> configs = metaData.getBankLoginConfig();

        assertEquals("CLOUD_TYPE,ip,exchangePort,exchangeUri,exchangeProtocol,timeout,charset,cst_no,app_id,op_no,op_pd,public_key,private_key",
                configs.stream().map(BankLoginConfig::getKey).collect(Collectors.joining(",")));
        assertEquals("public_key,private_key", configs.stream().filter(c -> "PGP_CONFIG".equals(c.getType()))
                .map(BankLoginConfig::getKey).collect(Collectors.joining(",")));
        // Index 12 is private_key, the last key. Its display condition is tied to CLOUD_TYPE,
        // matching SendUtil, which reads the private key only outside front machine mode.
        // public_key at index 11 has no condition.
        BankLoginConfig privateKey = configs.get(12);
        assertEquals("CLOUD_TYPE", privateKey.getShowByFieldAndVal().getField());
        assertEquals("!前置机模式", privateKey.getShowByFieldAndVal().getVal());
        assertNull(configs.get(11).getShowByFieldAndVal());
    }
}
