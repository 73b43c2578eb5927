/*
 * The key filters of the text fields in package a, fed KeyEvents through their own listener
 * methods, and the values they read back.
 */
package a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;

import org.junit.Test;

public class FieldsTest {

    private static KeyEvent typed(JTextField field, char key) {
        return new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, key);
    }

    private static boolean refused(IntegerField field, char key) {
        KeyEvent event = typed(field, key);
        field.keyTyped(event);
        return event.isConsumed();
    }

    @Test
    public void integerFieldTakesDigitsAndALeadingSignOnly() {
        IntegerField field = new IntegerField();
        assertTrue(refused(field, 'a'));
        assertFalse(refused(field, '7'));
        field.setText("12");
        field.setCaretPosition(1);
        assertTrue(refused(field, '-'));
        field.setCaretPosition(0);
        assertFalse(refused(field, '-'));
    }

    @Test
    public void doubleFieldReadsCommaAndExponentAndWipesBadText() {
        DoubleField field = new DoubleField();
        field.setText("-1,5e-2");
        assertEquals(-0.015, field.getValue(), 1e-12);
        assertFalse(field.checkEmpty());
        field.setText("12x");
        assertTrue(field.checkEmpty());
        assertEquals("", field.getText());
    }

    @Test
    public void dateFieldPutsInTheSlashesAndStopsAtTenCharacters() {
        DateField field = new DateField();
        for (String before : new String[] {"12", "12/34"}) {
            field.setText(before);
            field.setCaretPosition(before.length());
            KeyEvent digit = typed(field, '5');
            field.keyTyped(digit);
            assertFalse(digit.isConsumed());
            assertEquals(before + "/", field.getText());
        }
        field.setText("12/34/5678");
        KeyEvent eleventh = typed(field, '9');
        field.keyTyped(eleventh);
        assertTrue(eleventh.isConsumed());
    }
}
