/*
 * Plain stand-in for the host platform: input types of config fields.
 */
package kd.ebg.egf.common.constant;

public enum ConfigInputType {
    INTEGER("integer"),
    CLICK_TEXT("clickText");

    private final String inputType;

    ConfigInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getInputType() {
        return inputType;
    }
}
