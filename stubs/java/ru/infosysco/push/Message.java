// Stand-in for the bank's push-server client library (ru.infosysco.push), not available outside
// the bank: a message the push server delivers to a device.
package ru.infosysco.push;

public class Message {
    public long messageId;
    /** Sequence number on the push server; also the number of a one-time code. */
    public long messageNumber;
    /** "yyyy-MM-dd'T'HH:mm:ss.SSS", device time zone. */
    public String time;
    /** A one-time code carried by the message, or null. */
    public String code;
    public String timeout;
    public String title;
    public String msgHtml;
    /** "sms" / "SMS" for short code messages, anything else for text messages. */
    public String layout;
    public String ticker;
    public String tickerText;
    public String type;
}
