/*
 * Drives a splash screen and serial-number registration. The constructor starts a thread that
 * decodes and checks the stored serial while holding the object's monitor. On failure it marks the
 * install unregistered and shows the input window after a 30-day period, or the splash window
 * before it. On success it shows the serial on a label. It then sleeps for 7, 5 or 3 seconds. hide
 * takes the same monitor before disposing the splash, and the option pane's button presses reach
 * propertyChange, which checks typed serials and stores accepted ones encoded.
 */
package valravan.manager.themes;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import valravan.hyperpool.SData;
import valravan.hyperpool.Start;
import valravan.hyperpool.Utils;

public class ISplash implements ActionListener, PropertyChangeListener {

    private Window window;

    private Window windowInput;

    private JDialog dialog;

    private JOptionPane optionPane;

    private SData sdata;

    private JTextField text;

    /**
     * Set only by the constructor's thread and read in hide's Swing task; both sides pass through
     * the ISplash monitor.
     */
    private boolean unregistered;


    private final static char DELIMITER = '-';

    /**
     * XOR mask applied to every byte by encode and decode.
     */
    private final static int XM = 0x84;


    /**
     * Set by hide; propertyChange removes the two items from this menu after a successful
     * registration, so hide must have run by then.
     */
    private JMenu menu;

    private JMenuItem itemRegister;

    private JMenuItem itemActivate;

    public ISplash(final Window window, final Window windowInput, final JDialog dialog, final SData sdata,
            final JTextField text, final JLabel labelSerial, final String text_serial) {
        this.window = window;
        this.windowInput = windowInput;
        this.dialog = dialog;
        // The dialog's content pane must be a JOptionPane, because its value changes drive
        // propertyChange.
        optionPane = (JOptionPane)dialog.getContentPane();
        optionPane.addPropertyChangeListener(this);
        this.sdata = sdata;
        this.text = text;
        new Thread() {

            @Override
            public void run() {
                synchronized (ISplash.this) {
                    try {
                        // decode returns null for a missing serial and validate maps null to -1,
                        // so a never-registered install takes the unregistered branch.
                        long code = validate(decode(sdata.getSerial()));
                        if (code == -1) {
                            unregistered = true;
                            // 30L * 24 * 60 * 60 * 1000 = 2,592,000,000 ms, which exceeds the int
                            // range, so the long suffixes are needed.
                            if (System.currentTimeMillis() - sdata.getF() > 30L * 24L * 60L * 60L * 1000L) {
                                Utils.set(windowInput);
                                // за пределами регистрационного периода
                                // включается окно с задержкой на 7 секунд
                                try {
                                    Thread.sleep(7000);
                                } catch (InterruptedException e) {}
                            } else {
                                Utils.set(window);
                                // включается окно с задержкой на 5 секунд
                                try {
                                    Thread.sleep(5000);
                                } catch (InterruptedException e) {}
                            }
                        } else {
                            // стоит регистрация
                            String f = "0000" + code;
                            // Left-pads the code to five digits; for example, code 42 gives
                            // "000042" and then "00042". Start.MU was set by validate just before.
                            labelSerial.setText(text_serial + ' ' + Start.MU + DELIMITER + f.substring(f.length() - 5));
                            Utils.set(window);
                            // включается окно с задержкой на 3 секунды
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {}
                        }
                    } catch (NoSuchAlgorithmException e) {
                        Start.logger.log(Level.SEVERE, e.getMessage(), e);
                    }
                }
            }

        }.start();
    }

    /**
     * Runs validate only for its side effect: a matching serial sets Start.MU, and the returned
     * code is discarded.
     */
    public static void sdata(SData sdata) throws NoSuchAlgorithmException {
        ISplash.validate(decode(sdata.getSerial()));
    }

    public void hide(final JMenu menu, final JMenuItem itemRegister, final JMenuItem itemActivate) {
        this.menu = menu;
        this.itemRegister = itemRegister;
        this.itemActivate = itemActivate;
        new Thread() {

            @Override
            public void run() {
                // Takes the monitor that the constructor's thread holds during its delay, so if
                // that thread locked first, the Swing task is queued only after the delay ends.
                synchronized (ISplash.this) {
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            // Only an unregistered install gets the register and activate items
                            // added to the menu.
                            if (unregistered) {
                                menu.add(itemRegister);
                                menu.add(itemActivate);
                            }
                            window.dispose();
                        }

                    });
                }
            }

        }.start();
    }

    /**
     * Inverse of decode: each byte of the platform-default encoding is XOR-ed with XM and written
     * as upper-case hex; for example, 0x41 ^ 0x84 = 0xC5 gives "C5".
     */
    private static String encode(String text) {
        String r = "";
        byte[] b = text.getBytes();
        String s;
        for (byte _b:b) {
            s = Integer.toHexString(_b ^ XM);
            // Pads a one-digit result such as "a" to "0a", so that decode can read fixed
            // two-character pairs.
            if (s.length() == 1) {
                s = "0" + s;
            }
            r += s;
        }
        return r.toUpperCase();
    }

    /**
     * Reads the string as pairs of hex digits, XORs each with XM and builds a String from the
     * bytes. An odd trailing character is ignored, and a non-hex pair throws
     * NumberFormatException.
     */
    private static String decode(String data) {
        if (data == null) {
            return null;
        }
        int len = data.length() / 2;
        byte[] b = new byte[len];
        for (int i = 0; i < len; i++) {
            b[i] = (byte)(Integer.valueOf(data.substring(i * 2, i * 2 + 2), 16).intValue() ^ XM);
        }
        return new String(b);
    }

    /**
     * Expects a serial of the form check-MU-code, where the check part itself contains dashes. For
     * example, "AAAAA-BBBB-CCCCC-1F-2A" splits at its last two dashes, and "AAAAA-BBBB-CCCCC" must
     * equal calculate("1f-2a") ignoring case. On a match, Start.MU becomes 0x1F = 31 and 0x2A = 42
     * is returned; every other case returns -1.
     */
    private static long validate(String serial) throws NoSuchAlgorithmException {
        if (serial == null) {
            return -1;
        }
        int i1 = serial.lastIndexOf(DELIMITER);
        if (i1 == -1) {
            return -1;
        }
        int i2 = serial.lastIndexOf(DELIMITER, i1 - 1);
        if (i2 == -1) {
            return -1;
        }
        // The tail after i2 is lower-cased before hashing, so the check does not depend on the
        // case of its hex digits.
        if (serial.substring(0, i2)
                .equalsIgnoreCase(calculate(serial.substring(i2 + 1).toLowerCase()))) {
            Start.MU = Integer.parseInt(serial.substring(i2 + 1, i1), 16);
            return Long.parseLong(serial.substring(i1 + 1), 16);
        }
        return -1;
    }

    /**
     * Concatenates three digests of base from Utils and picks characters at fixed positions into
     * groups of 5, 4 and 5 joined by dashes. The concatenation must be at least 95 characters
     * long, or charAt throws.
     */
    private static String calculate(String base) throws NoSuchAlgorithmException {
        String value = Utils.calculateSecurityHash(base, "MD2") + Utils.calculateSecurityHash(base, "MD5")
                + Utils.calculateSecurityHash(base, "SHA1");
        return ""
                + value.charAt(84) + value.charAt(77) + value.charAt(59) + value.charAt(41) + value.charAt(38) + '-' // 5 + 1
                + value.charAt(48) + value.charAt(83) + value.charAt(94) + value.charAt(82) + '-' // 4 + 1
                + value.charAt(49) + value.charAt(83) + value.charAt(93) + value.charAt(22) + value.charAt(44); // 5

    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        Component c = ((JComponent)e.getSource()).getTopLevelAncestor();
        String property = e.getPropertyName();
        String text;
        // Events are handled only while the dialog's top-level window is showing.
        if (c.isVisible()) {
            if (property.equals(JOptionPane.VALUE_PROPERTY) || property.equals(JOptionPane.INPUT_VALUE_PROPERTY)) {
                Object value = optionPane.getValue();
                if (value == JOptionPane.UNINITIALIZED_VALUE) {
                    // ignore reset
                    return;
                }
                // Reset the JOptionPane's value. If you don't do this, then if the user
                // presses the same button next time, no property change event will be fired.
                optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);

                // Option index 0 is the accepting button; any other choice just hides the dialog.
                if ((Integer)value != 0) {
                    c.setVisible(false);
                    return;
                }

                text = this.text.getText();
                try {
                    // On success, validate also sets Start.MU, and the serial is saved encoded so
                    // the next start reads it back through decode. An invalid entry leaves the
                    // dialog open and stores nothing.
                    if (validate(text) != -1) {
                        sdata.setSerial(encode(text));

                        // окно и пункт "Зарегистрировать" скрываются
                        menu.remove(itemRegister);
                        menu.remove(itemActivate);

                        windowInput.dispose();
                        c.setVisible(false);
                    }
                } catch (NoSuchAlgorithmException e1) {
                    Start.logger.log(Level.SEVERE, e1.getMessage(), e1);
                }
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the "activate" command opens the registration dialog, centred on its owner; any
        // other command ends the JVM with status 0.
        if (e.getActionCommand().equals("activate")) {
            dialog.setLocationRelativeTo(dialog.getOwner());
            dialog.setVisible(true);
        } else {
            System.exit(0);
        }
    }

}
