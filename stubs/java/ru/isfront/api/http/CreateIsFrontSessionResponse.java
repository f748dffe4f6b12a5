// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: answer to the first login step: the user id and the state of this device, written from its callers.
package ru.isfront.api.http;

public class CreateIsFrontSessionResponse {
    public String userId;
    public DeviceInfo deviceInfo;

    public static class DeviceInfo {
        /** The device is among the user's trusted devices. */
        public boolean trusted;
        /** The user may still add this device to the trusted ones. */
        public boolean canAddDevice;
        public int trustedCountLeft;
    }
}
