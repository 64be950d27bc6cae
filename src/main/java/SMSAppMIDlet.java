/*
 * Sends and receives text messages on one fixed SMS port from a single form. The constructor
 * registers the port for push launch, opens a server message connection with this MIDlet as its
 * listener, and shows a form with number and message fields. The send command passes the field
 * values to a background thread, which sends them to the same port on the entered number. Incoming
 * messages are appended to the form. The one connection serves both directions and is closed in
 * destroyApp.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.PushRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

public class SMSAppMIDlet extends MIDlet implements CommandListener, MessageListener {

    private Display display;
    private Form sendForm;
    private TextField numberField;
    private TextField messageField;
    private Command sendCommand;
    private MessageConnection conn;

    /**
     * Serves both as the local listening port and as the destination port of outgoing messages, so
     * copies of this app reach each other.
     */
    public static String port = "6543";

    public SMSAppMIDlet() throws IOException, ClassNotFoundException {

        // Register for push so incoming SMS on the port can launch this MIDlet
        if (PushRegistry.getMIDlet("sms://:" + port) == null) {
            // Runs only when no MIDlet is bound to the port yet; the "*" filter lets any sender
            // trigger a push launch.
            PushRegistry.registerConnection("sms://:"+port, getClass().getName() , "*");
        }

        conn = (MessageConnection) Connector.open("sms://:" + port);
        conn.setMessageListener(this);

        display = Display.getDisplay(this);
        sendForm = new Form("");

        numberField = new TextField("טלפון", "", 20, TextField.PHONENUMBER);
        messageField = new TextField("הודעה", "", 160, TextField.ANY);
        sendCommand = new Command("שליחה", Command.OK, 0);

        sendForm.append(numberField);
        sendForm.append(messageField);
        sendForm.addCommand(sendCommand);
        sendForm.setCommandListener(this);

        display.setCurrent(sendForm);
    }

    public void startApp() throws MIDletStateChangeException { }

    public void pauseApp() { }

    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        try {
            conn.close();
        } catch (IOException e) { }
    }

    public void commandAction(Command command, Displayable displayable) {
        if(command == sendCommand) {
            // Sending blocks on network I/O, so it runs outside the thread that delivers commands.
            new Thread() {
                public void run() {
                    sendMessage(numberField.getString(), messageField.getString());
                }
            }.start();
        }
    }

    public void sendMessage(String number, String message) {
        try {
            TextMessage msg = (TextMessage)conn.newMessage(MessageConnection.TEXT_MESSAGE);
            msg.setAddress("sms://" + number + ":" + port);
            msg.setPayloadText(message);
            conn.send(msg);
        } catch (IOException e) {
            e.printStackTrace();
            Alert alert = new Alert("Error", "Failed to send message", null, AlertType.ERROR);
            // The alert is shown first, and the display returns to the form after it is dismissed.
            display.setCurrent(alert, sendForm);
        }
    }

	public void notifyIncomingMessage(MessageConnection conn) {
		try {
			TextMessage msg = (TextMessage)conn.receive();
			// The form gains one string item per message, holding the sender address and the text.
			sendForm.append(msg.getAddress() + "\n" + msg.getPayloadText() + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
