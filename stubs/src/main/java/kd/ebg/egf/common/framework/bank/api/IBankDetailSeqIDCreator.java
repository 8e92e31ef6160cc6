/*
 * Plain stand-in for the host platform: a bank version's own detail sequence id creator.
 */
package kd.ebg.egf.common.framework.bank.api;

public interface IBankDetailSeqIDCreator {
}
