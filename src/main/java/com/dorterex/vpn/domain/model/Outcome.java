/*
 * Two-value result flag, success or error, with no further data attached.
 */
package com.dorterex.vpn.domain.model;

public enum Outcome {
    SUCCESS,
    ERROR
}
