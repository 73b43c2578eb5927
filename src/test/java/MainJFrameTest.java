/*
 * Runs each job of the window that main() builds: the private components are found by reflection,
 * filled in, and their buttons pressed on the event thread, as a user would.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Each test gets a fresh window, built on the event thread before it runs and disposed after it,
 * so no state carries over between tests.
 */
public class MainJFrameTest {
    private MainJFrame window;

    @Before
    public void open() throws Exception {
        // invokeAndWait returns only once the constructor has run on the event thread, so the
        // window field is set before any test reads it.
        SwingUtilities.invokeAndWait(() -> window = new MainJFrame());
    }

    @After
    public void close() {
        // Disposing matters because warningFrom scans Window.getWindows, and windows left over
        // from earlier tests would stay in that list.
        window.dispose();
    }

    @SuppressWarnings("unchecked")
    private <T> T part(String name) throws Exception {
        java.lang.reflect.Field field = MainJFrame.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(window);
    }

    private void enter(int total, int n) throws Exception {
        ((JTextField) part("totalField")).setText("" + total);
        ((JComboBox) part("elementCountBox")).setSelectedItem("" + n);
    }

    private void press(String button) throws Exception {
        // doClick runs on the event thread and invokeAndWait waits for its listeners, so work
        // those listeners do directly is already in the output when press returns.
        SwingUtilities.invokeAndWait(((JButton) part(button))::doClick);
    }

    private String output() throws Exception {
        return ((JTextArea) part("outputArea")).getText();
    }

    /** Waits for the printing thread of onShowAll to finish, then reads the output. */
    private String printed() throws Exception {
        JLabel status = part("statusLabel");
        // Polls every 10 ms, at most 500 times (about five seconds); if the status never matches,
        // the output is read anyway and the assertion fails instead of hanging.
        for (int i = 0; i < 500 && !status.getText().equals("Elaborazione terminata."); i++) {
            Thread.sleep(10);
        }
        return output();
    }

    /** Presses the button, closes the modal warning it shows and hands back its message. */
    private String warningFrom(String button) throws Exception {
        // Filled by the closer thread; the join in this method makes its contents visible to the
        // test thread.
        StringBuilder message = new StringBuilder();
        Runnable closeShown = () -> {
            for (Window shown : Window.getWindows()) {
                if (shown instanceof JDialog && shown.isShowing()) {
                    // The dialog's first content component is taken to be its JOptionPane, and the
                    // message is read as an array whose parts are joined with no separator.
                    JOptionPane pane = (JOptionPane) ((JDialog) shown).getContentPane().getComponent(0);
                    for (Object line : (Object[]) pane.getMessage()) {
                        message.append(line);
                    }
                    // Disposing the dialog ends its modal loop, which lets the blocked doClick in
                    // press return.
                    shown.dispose();
                }
            }
        };
        // The modal dialog keeps the event thread dispatching, so closeShown runs while it shows.
        Thread closer = new Thread(() -> {
            // The five-second limit stops the loop if no dialog ever shows, leaving the message
            // empty.
            long end = System.currentTimeMillis() + 5000;
            try {
                while (message.length() == 0 && System.currentTimeMillis() < end) {
                    SwingUtilities.invokeAndWait(closeShown);
                    Thread.sleep(10);
                }
            } catch (Exception e) {
                // This exception is thrown on the closer thread only, so the test sees it as an
                // empty message.
                throw new RuntimeException(e);
            }
        });
        closer.start();
        // Blocks until the closer disposes the warning dialog.
        press(button);
        closer.join();
        return message.toString();
    }

    @Test
    public void calculatesTheCombinationAtAPosition() throws Exception {
        // Five values taken three at a time give C(5,3) = 10 positions, so position 11 is out of
        // range.
        enter(5, 3);
        ((JTextField) part("positionField")).setText("11");
        assertTrue(warningFrom("computeButton").startsWith("La posizione deve essere >0 e <=10"));
        assertEquals("", output());
        ((JTextField) part("positionField")).setText("7");
        press("computeButton");
        // In lexicographic order, positions 1 to 6 all start with 1 (1-2-3 … 1-4-5), so position 7
        // is 2-3-4.
        assertEquals("2-3-4\n", output());
    }

    @Test
    public void calculatesThePositionOfACombination() throws Exception {
        enter(5, 3);
        ((JTextField) part("combinationInput")).setText("2,,4");
        assertEquals("Inserire una stringa valida.", warningFrom("positionButton"));
        ((JTextField) part("combinationInput")).setText("4,2,5");
        // Values that are not increasing are refused in the same way as an empty part.
        assertEquals("Inserire una stringa valida.", warningFrom("positionButton"));
        assertEquals("", output());
        ((JTextField) part("combinationInput")).setText("2,4;5");
        press("positionButton");
        // A semicolon is accepted as a separator; 2-4-5 comes after 2-3-4 (7) and 2-3-5 (8), so it
        // is 9.
        assertEquals("Pos: 9\n", output());
    }

    @Test
    public void showsAllCombinationsWithTheirPositions() throws Exception {
        ((JCheckBox) part("showPositionCheckBox")).setSelected(true);
        enter(45, 5);
        // C(45,5) = 1,221,759 combinations, so a full listing is refused with a warning instead.
        assertTrue(warningFrom("showAllButton").contains("blocco del programma"));
        assertEquals("", output());
        enter(5, 3);
        press("showAllButton");
        // With the position check box on, each line is prefixed with its 1-based position.
        assertEquals("1: 1-2-3\n2: 1-2-4\n3: 1-2-5\n4: 1-3-4\n5: 1-3-5\n6: 1-4-5\n"
                + "7: 2-3-4\n8: 2-3-5\n9: 2-4-5\n10: 3-4-5\n", printed());
    }

    @Test
    public void showsARangeOfPositions() throws Exception {
        JSpinner from = part("fromSpinner");
        JSpinner to = part("toSpinner");
        SwingUtilities.invokeAndWait(((JRadioButton) part("rangeRadio"))::doClick);
        assertTrue(from.isEnabled() && to.isEnabled());
        enter(45, 5);
        // The upper end alone is not enough; the job is refused until the lower end is set to a
        // positive value.
        to.setValue(1003);
        assertEquals("L'intervallo deve partire da un valore positivo", warningFrom("showAllButton"));
        from.setValue(1000);
        press("showAllButton");
        // Both ends are included; prefix 1-2-3 covers 861 positions and 1-2-4-5..7 another 117, so
        // 1-2-4-8-9 is 979 and 1-2-4-8-30 is 1000.
        assertEquals("1-2-4-8-30\n1-2-4-8-31\n1-2-4-8-32\n1-2-4-8-33\n", printed());
    }

    @Test
    public void clearEmptiesTheOutput() throws Exception {
        enter(5, 3);
        ((JTextField) part("positionField")).setText("1");
        press("computeButton");
        press("clearButton");
        assertEquals("", output());
    }
}
