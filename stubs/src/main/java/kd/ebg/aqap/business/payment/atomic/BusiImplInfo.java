/*
 * Plain stand-in for the host platform: what a pretreatment returns about its routing.
 */
package kd.ebg.aqap.business.payment.atomic;

public class BusiImplInfo {
}
