/*
 * Plain stand-in for the host platform: one bank property item. Its current value is the setting
 * under its key (per object: key.id), else its first default value. Labels, descriptions, input
 * types and flags only show in the host's forms and are not kept.
 */
package kd.ebg.aqap.common.framework.properties;

import java.util.Collections;
import java.util.List;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public class PropertyConfigItem {
    private String key;
    private List<String> defaultValues = Collections.emptyList();

    public static Builder builder() {
        return new Builder();
    }

    public String getKey() {
        return key;
    }

    public List<String> getDefaultValues() {
        return defaultValues;
    }

    public String getCurrentValue() {
        return valueOf(key);
    }

    public String getCurrentValueWithObjectID(String objectID) {
        return valueOf(key + "." + objectID);
    }

    private String valueOf(String settingKey) {
        String value = RequestContextUtils.getBankParameterValue(settingKey);
        if (value == null && !defaultValues.isEmpty()) {
            value = defaultValues.get(0);
        }
        return value;
    }

    public static class Builder {
        private final PropertyConfigItem item = new PropertyConfigItem();

        public Builder key(String key) {
            item.key = key;
            return this;
        }

        public Builder defaultValues(List<String> defaultValues) {
            item.defaultValues = defaultValues;
            return this;
        }

        public Builder mlName(MultiLangEnumBridge name) {
            return this;
        }

        public Builder mlDesc(List<MultiLangEnumBridge> desc) {
            return this;
        }

        public Builder mlSourceNames(List<MultiLangEnumBridge> sourceNames) {
            return this;
        }

        public Builder sourceValues(List<String> sourceValues) {
            return this;
        }

        public Builder mustInput(boolean mustInput) {
            return this;
        }

        public Builder inputType(String inputType) {
            return this;
        }

        public Builder isHide(boolean hide) {
            return this;
        }

        public Builder isAccNo(boolean accNo) {
            return this;
        }

        public PropertyConfigItem build() {
            return item;
        }
    }
}
