/* Stand-in for the security-device risk-control SDK (not the real SDK): no device token here. */
package net.security.device.api;

public class SecurityDevice {
    private static final SecurityDevice INSTANCE = new SecurityDevice();

    public static SecurityDevice getInstance() {
        return INSTANCE;
    }

    public SecurityToken getDeviceToken() {
        return null;
    }
}
