/*
 * Plain stand-in for the host platform: a bank version's property config, with the shared labels
 * and values its items use.
 */
package kd.ebg.aqap.common.framework.properties;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public abstract class BankPropertyConfig {
    public static final MultiLangEnumBridge CLOUD_TYPE_KEY_N = new MultiLangEnumBridge("标准模式", "BankPropertyConfig_0", "ebg-aqap-common");
    public static final MultiLangEnumBridge CLOUD_TYPE_KEY_Y = new MultiLangEnumBridge("前置机模式", "BankPropertyConfig_1", "ebg-aqap-common");
    public static final List<MultiLangEnumBridge> mlTrueFalseCN = Lists.newArrayList(
            new MultiLangEnumBridge("是", "BankPropertyConfig_2", "ebg-aqap-common"),
            new MultiLangEnumBridge("否", "BankPropertyConfig_3", "ebg-aqap-common"));
    public static final List<String> trueFalseEN = Lists.newArrayList("true", "false");
    public static final List<String> defaultTrue = Lists.newArrayList("true");

    public abstract String getBankVersionID();

    public abstract List<PropertyConfigItem> getAllPropertyConfigItems();

    /**
     * The host's common items; this stand-in has none, and the list may be added to.
     */
    public List<PropertyConfigItem> getBankAddtionalPropertyConfigItems(boolean first, boolean second, boolean third) {
        return new ArrayList<>();
    }
}
