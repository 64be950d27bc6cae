// Stand-in for the phone's SMS network: MicroEmulator's sms:// handler, a one-phone network.
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.wireless.messaging.*;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {

    private static Hashtable listening = new Hashtable();

    private Vector queue = new Vector();
    private MessageListener listener;

    public javax.microedition.io.Connection open(String name) {
        listening.put(name.substring(name.lastIndexOf(':')), this);
        return this;
    }

    /**
     * Ignores type, always giving a text message, whereas JSR-120 rejects unknown types.
     */
    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message msg) throws IOException {
        String address = msg.getAddress();
        if (address.startsWith("sms://:")) {
            throw new IOException("No number: " + address);
        }
        Connection to = (Connection) listening.get(address.substring(address.lastIndexOf(':')));
        to.queue.addElement(msg);
        to.listener.notifyIncomingMessage(to);
    }

    /**
     * Throws on an empty queue, whereas JSR-120 receive blocks until a message arrives.
     */
    public Message receive() {
        Message msg = (Message) queue.firstElement();
        queue.removeElementAt(0);
        return msg;
    }

    public void setMessageListener(MessageListener listener) {
        this.listener = listener;
    }

    public void close() { }

    private static class Text implements TextMessage {
        private String address, text;

        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public String getPayloadText() { return text; }
        public void setPayloadText(String text) { this.text = text; }
    }
}
