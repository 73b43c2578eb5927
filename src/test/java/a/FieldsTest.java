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

    /**
     * KEY_TYPED events carry VK_UNDEFINED as key code and the character itself, as AWT requires.
     */
    private static KeyEvent typed(JTextField field, char key) {
        return new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, key);
    }

    /**
     * The listener is called directly, so a refusal shows only as a consumed event and the text is
     * never changed.
     */
    private static boolean refused(IntegerField field, char key) {
        KeyEvent event = typed(field, key);
        field.keyTyped(event);
        return event.isConsumed();
    }

    @Test
    public void integerFieldTakesDigitsAndALeadingSignOnly() throws Exception {
        IntegerField field = new IntegerField();
        assertTrue(refused(field, 'a'));
        assertFalse(refused(field, '7'));
        field.setText("12");
        field.setCaretPosition(1);
        // A sign is refused anywhere but at caret 0.
        assertTrue(refused(field, '-'));
        field.setCaretPosition(0);
        assertFalse(refused(field, '-'));
        // A digit or a sign typed over a selection from 0 replaces the sign it covers.
        field.getDocument().insertString(0, "-", null);
        field.select(0, 2);
        assertFalse(refused(field, '5'));
        // Applies by hand the insertion the event would have made, giving "52".
        field.replaceSelection("5");
        field.setCaretPosition(0);
        assertFalse(refused(field, '-'));
        field.selectAll();
        assertFalse(refused(field, '+'));
    }

    @Test
    public void aFullFieldTakesADigitOverItsSelection() {
        // With these constructor arguments, three digits fill the field, so a fourth digit is
        // refused unless a selection is typed over.
        IntegerField number = new IntegerField(5, 3);
        number.setText("123");
        assertTrue(refused(number, '4'));
        number.selectAll();
        assertFalse(refused(number, '4'));
        DateField day = new DateField();
        // Ten characters fill a date field.
        day.setText("12/34/5678");
        day.selectAll();
        KeyEvent digit = typed(day, '9');
        day.keyTyped(digit);
        assertFalse(digit.isConsumed());
    }

    @Test
    public void doubleFieldReadsCommaAndExponentAndWipesBadText() {
        DoubleField field = new DoubleField();
        field.setText("-1,5e-2");
        // The comma is the decimal separator and the exponent may be negative: -1.5 × 10^-2 =
        // -0.015.
        assertEquals(-0.015, field.getValue(), 1e-12);
        assertFalse(field.checkEmpty());
        field.setText("12x");
        // Text that cannot be read makes checkEmpty true and also clears the field.
        assertTrue(field.checkEmpty());
        assertEquals("", field.getText());
    }

    @Test
    public void doubleFieldMovesTheExponentLeftWhenBackspaceTakesTheComma() throws Exception {
        DoubleField field = new DoubleField();
        for (char key : "1,5e3".toCharArray()) {
            KeyEvent event = typed(field, key);
            field.keyTyped(event);
            assertFalse(event.isConsumed());
            // Each accepted key is inserted by hand at the end, since the listener only decides
            // whether to accept it.
            field.replaceSelection("" + key);
            field.setCaretPosition(field.getText().length());
        }
        field.setCaretPosition(2);
        KeyEvent back = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_BACK_SPACE, '\b');
        field.keyPressed(back);
        assertFalse(back.isConsumed());
        // Backspace at caret 2 removes the comma at index 1, which is done by hand here.
        field.getDocument().remove(1, 1);
        // "15e3": as in "12e3", a comma right before the digit ahead of the exponent is refused.
        field.setCaretPosition(1);
        KeyEvent comma = typed(field, ',');
        field.keyTyped(comma);
        assertTrue(comma.isConsumed());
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
            // After two or five characters, the listener adds the slash itself; the digit is not
            // inserted, because the event is never dispatched.
            assertEquals(before + "/", field.getText());
        }
        field.setText("12/34/5678");
        KeyEvent eleventh = typed(field, '9');
        field.keyTyped(eleventh);
        assertTrue(eleventh.isConsumed());
    }
}
