/* Stand-in for the security-device risk-control SDK (not the real SDK): no device token here. */
package net.security.device.api;

public class SecurityToken {
    public int code;
    public String token;
}
