/*
 * Plain stand-in for the host platform: base of a bank version's balance services.
 */
package kd.ebg.aqap.business.balance.atomic;

public abstract class AbstractBalanceImpl {
}
