/*
 * Plain stand-in for the host platform: every service class that a bank version lists.
 */
package kd.ebg.egf.common.framework.bank.api;

public interface IBankService {
    String getDeveloper();

    String getBizCode();

    String getBizDesc();
}
