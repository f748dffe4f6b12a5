// Stand-in for the bank's push-server client library (ru.infosysco.push.dto), not available
// outside the bank.
package ru.infosysco.push.dto;

public class IsRegisteredResponse {
    public boolean registered;
}
