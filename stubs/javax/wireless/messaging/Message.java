// Stand-in for the Wireless Messaging API (JSR-120).
package javax.wireless.messaging;

/**
 * Lacks getTimestamp, which the JSR-120 Message also declares.
 */
public interface Message {
    String getAddress();
    void setAddress(String address);
}
