/*
 * Plan kinds with the same three names as the billing periods, but without day counts.
 */
package com.dorterex.vpn.domain.model;

public enum PlanKind {
    WEEKLY,
    MONTHLY,
    YEARLY
}
