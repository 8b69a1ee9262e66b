/*
 * Empty base type that ParseBackend extends; it adds no state or behaviour.
 */
package com.dorterex.vpn.backend;

public class BackendBase {
}
