// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: device telemetry (battery, location) sent after login, written from its callers.
package ru.isfront.api.http;

public class SendDeviceDataRequest {
    public String deviceId;
    /** Raw battery level, temperature in tenths of a degree C, voltage in mV; null when unknown. */
    public Integer batteryLevel;
    public Integer batteryTemperature;
    public Integer batteryVoltage;
    public Double latitude;
    public Double longitude;

    public static class Builder {
        private final SendDeviceDataRequest request = new SendDeviceDataRequest();

        public Builder setDeviceId(String deviceId) {
            request.deviceId = deviceId;
            return this;
        }

        public Builder setBatteryStatus(int level, int temperature, int voltage) {
            request.batteryLevel = level;
            request.batteryTemperature = temperature;
            request.batteryVoltage = voltage;
            return this;
        }

        public Builder setLocation(double latitude, double longitude) {
            request.latitude = latitude;
            request.longitude = longitude;
            return this;
        }

        public SendDeviceDataRequest build() {
            return request;
        }
    }
}
