/*
 * Plain stand-in for the host platform: a bank version's own batch sequence id creator.
 */
package kd.ebg.egf.common.framework.bank.api;

public interface IBankBatchSeqIDCreator {
}
