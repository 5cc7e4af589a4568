/*
 * Stand-in for the platform's text in several languages (the platform is a host program that is not here).
 */
package kd.bos.dataentity.entity;

public interface ILocaleString {

    String getLocaleValue();
}
