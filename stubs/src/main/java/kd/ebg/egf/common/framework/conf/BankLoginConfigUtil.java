/*
 * Plain stand-in for the host platform: builds login config fields in the call forms a bank
 * version uses. Labels, defaults and flags only show in the host's forms and are not kept.
 */
package kd.ebg.egf.common.framework.conf;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

/**
 * Each overload ignores every argument except the key and returns a new config that holds just
 * that key, with no group type and no show condition set.
 */
public class BankLoginConfigUtil {
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
            List<MultiLangEnumBridge> sourceNames, String defaultValue, boolean mustInput, boolean readOnly, boolean hide) {
        return new BankLoginConfig(key);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
            String defaultValue, boolean mustInput, boolean readOnly) {
        return new BankLoginConfig(key);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue) {
        return new BankLoginConfig(key);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue,
            boolean mustInput, boolean readOnly, String inputType) {
        return new BankLoginConfig(key);
    }

    public static BankLoginConfig getBankLoginConfig(String key, String name, String desc, String defaultValue,
            boolean mustInput, boolean readOnly, boolean hide) {
        return new BankLoginConfig(key);
    }

    public static BankLoginConfig getBankLoginConfig(String key, String name, String desc, String defaultValue,
            boolean mustInput, boolean readOnly) {
        return new BankLoginConfig(key);
    }
}
