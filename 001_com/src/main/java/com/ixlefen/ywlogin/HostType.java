package com.ixlefen.ywlogin;

/**
 * Login server family the login module talks to: PTLOGIN for the main hosts, OAPTLOGIN for the
 * test (OA) hosts.
 */
public enum HostType {
    PTLOGIN,
    OAPTLOGIN
}
