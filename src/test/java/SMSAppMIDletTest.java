/*
 * Starts SMSAppMIDlet once in a headless MicroEmulator, waits for its first Form, then drives that
 * form: it sets the two text fields, fires the MIDlet's private sendCommand through reflection,
 * and inspects the resulting screen. midlet and form are static, so both tests share one running
 * MIDlet.
 */
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.microedition.lcdui.*;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class SMSAppMIDletTest {

    private static MIDlet midlet;
    private static Form form;

    @BeforeClass
    public static void start() throws Exception {
        Headless.main(new String[] {"SMSAppMIDlet"});
        midlet = MIDletBridge.getCurrentMIDlet();
        while (!(Display.getDisplay(midlet).getCurrent() instanceof Form)) {
            Thread.sleep(50);
        }
        form = (Form) Display.getDisplay(midlet).getCurrent();
    }

    private static Displayable send(String number, String text) throws Exception {
        ((TextField) form.get(0)).setString(number);
        ((TextField) form.get(1)).setString(text);
        Field sendCommand = midlet.getClass().getDeclaredField("sendCommand");
        sendCommand.setAccessible(true);
        ((CommandListener) midlet).commandAction((Command) sendCommand.get(midlet), form);
        // A fixed wait so that the command's effects reach the display before it is read.
        Thread.sleep(500);
        return Display.getDisplay(midlet).getCurrent();
    }

    @Test
    public void startsSendsAndReceives() throws Exception {
        assertEquals(2, form.size());
        send("0501234567", "shalom");
        assertEquals("sms://0501234567:6543\nshalom\n", ((StringItem) form.get(2)).getText());
    }

    @Test
    public void failedSendShowsAlert() throws Exception {
        assertEquals("Failed to send message", ((Alert) send("", "shalom")).getString());
    }
}
