/*
 * Contract for anything that can report its length as a number of days.
 */
package com.dorterex.vpn.domain.model;

public interface PeriodDays {

    public int getDays();

}
