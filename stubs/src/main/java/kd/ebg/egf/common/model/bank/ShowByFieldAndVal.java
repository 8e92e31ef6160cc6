/*
 * Plain stand-in for the host platform: shows a login config item only when another field has
 * the given value ("!" before the value: only when it has not).
 */
package kd.ebg.egf.common.model.bank;

public class ShowByFieldAndVal {
    private final String field;
    private final String val;

    public ShowByFieldAndVal(String field, String val) {
        this.field = field;
        this.val = val;
    }

    public String getField() {
        return field;
    }

    public String getVal() {
        return val;
    }
}
