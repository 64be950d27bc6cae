// Stand-in for the Wireless Messaging API (JSR-120).
package javax.wireless.messaging;

public interface MessageListener {
    void notifyIncomingMessage(MessageConnection conn);
}
