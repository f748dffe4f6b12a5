// Stand-in for the bank's server client library (ru.isfront.api.http), not available outside the bank: first login step (login with a password or with a mobile key hash, device data), written from its callers.
package ru.isfront.api.http;

import java.util.List;

import ru.isfront.api.model.DeviceParam;

public class CreateIsFrontSessionRequest {
    public String login;
    /** Set for a password login; null for a mobile key login. */
    public String password;
    /** Upper-case hex SHA-256 of the mobile key (see IsFrontApiUtils.sha256); null for a password login. */
    public String mkeyHash;
    public String appId;
    public String token;
    public String installId;
    public String signMethod;
    public String applicationId;
    public List<DeviceParam> deviceParams;

    public static class Builder {
        private final CreateIsFrontSessionRequest request = new CreateIsFrontSessionRequest();

        public Builder setLogin(String login) {
            request.login = login;
            return this;
        }

        public Builder setPassword(String password) {
            request.password = password;
            return this;
        }

        public Builder setMkeyHash(String mkeyHash) {
            request.mkeyHash = mkeyHash;
            return this;
        }

        public Builder setAppId(String appId) {
            request.appId = appId;
            return this;
        }

        public Builder setToken(String token) {
            request.token = token;
            return this;
        }

        public Builder setInstallId(String installId) {
            request.installId = installId;
            return this;
        }

        public Builder setSignMethod(String signMethod) {
            request.signMethod = signMethod;
            return this;
        }

        public Builder setApplicationId(String applicationId) {
            request.applicationId = applicationId;
            return this;
        }

        public Builder setDeviceParams(List<DeviceParam> deviceParams) {
            request.deviceParams = deviceParams;
            return this;
        }

        public CreateIsFrontSessionRequest build() {
            return request;
        }
    }
}
