// Stand-in for the bank's push-server client library (ru.infosysco.push.dto), not available
// outside the bank.
package ru.infosysco.push.dto;

public class RegisterDeviceV3Response {
    /** Hex of the X.509 encoding of the server's EC public key for this registration. */
    public String serverPublicKey;
}
