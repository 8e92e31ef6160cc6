/*
 * Plain stand-in for the host platform: one login config field of a bank version. Names,
 * descriptions, input types and limits only show in the host's forms, so this stand-in keeps
 * just the key, the group type and the show condition.
 */
package kd.ebg.egf.common.model.bank.login;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.ShowByFieldAndVal;

public class BankLoginConfig {
    private final String key;
    private String type;
    private ShowByFieldAndVal showByFieldAndVal;

    public BankLoginConfig(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ShowByFieldAndVal getShowByFieldAndVal() {
        return showByFieldAndVal;
    }

    public void setShowByFieldAndVal(ShowByFieldAndVal showByFieldAndVal) {
        this.showByFieldAndVal = showByFieldAndVal;
    }

    public BankLoginConfig set2InputType(String inputType) {
        return this;
    }

    public BankLoginConfig set2MinValueNum(int min) {
        return this;
    }

    public BankLoginConfig set2MaxValueNum(int max) {
        return this;
    }

    public BankLoginConfig set2MlDesc(MultiLangEnumBridge desc) {
        return this;
    }

    public BankLoginConfig set2ReadOnly() {
        return this;
    }

    public BankLoginConfig set2password() {
        return this;
    }
}
