/*
 * Restricts a Swing text field to a decimal number written with a comma as the decimal separator.
 * The number may carry an e or E exponent and optional signs in front and after the exponent
 * letter. Key presses choose the allowed keys and do the deletion bookkeeping. Typed characters go
 * to per-character checks that consult where the comma, the exponent and the signs already sit,
 * and shiftPositions keeps those recorded indexes in step with insertions. Values are read by its
 * own parser, parseDouble with parseLong for the exponent, which marks bad text in parseError;
 * checkEmpty uses that mark to wipe invalid or infinite entries.
 */
package a;

import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JApplet;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class DoubleField extends JTextField implements KeyListener,
						CaretListener, FocusListener {
    private String label;
    private JApplet parent;
    /**
     * Flags say which of the leading sign, comma, exponent letter and exponent sign are present;
     * shiftPending requests a call to shiftPositions after an accepted character.
     */
    private boolean commaSeen, expSeen, signSeen, expSignSeen, shiftPending;
    /**
     * Each position is a text index and is valid only while its flag is set; maxLength -1 disables
     * the length limit.
     */
    private int commaPos, expPos, signPos, expSignPos, maxLength;
    /**
     * parseError is set by the two parsers, then read and cleared by checkEmpty.
     */
    private boolean parseError, deleting, empty;

    public DoubleField (int columns) {
	maxLength = -1;
	commaSeen = false;
	commaPos = 0;
	expSeen = false;
	expPos = 0;
	signSeen = false;
	signPos = 0;
	expSignSeen = false;
	expSignPos = 0;
	shiftPending = false;
	parseError = false;
	deleting = false;
	empty = true;
	setColumns(columns);
	addKeyListener(this);
	addCaretListener(this);
	addFocusListener(this);
    }

    public DoubleField () {
	maxLength = -1;
	commaSeen = false;
	commaPos = 0;
	expSeen = false;
	expPos = 0;
	signSeen = false;
	signPos = 0;
	expSignSeen = false;
	expSignPos = 0;
	shiftPending = false;
	parseError = false;
	deleting = false;
	empty = true;
	addKeyListener(this);
	addCaretListener(this);
	addFocusListener(this);
    }

    /**
     * ml caps the text length checked in handleTyped.
     */
    public DoubleField (int columns, int ml) {
	maxLength = ml;
	commaSeen = false;
	commaPos = 0;
	expSeen = false;
	expPos = 0;
	signSeen = false;
	signPos = 0;
	expSignSeen = false;
	expSignPos = 0;
	shiftPending = false;
	parseError = false;
	deleting = false;
	empty = true;
	setColumns(columns);
	addKeyListener(this);
	addCaretListener(this);
	addFocusListener(this);
    }

    public void keyTyped(KeyEvent event) {
	handleTyped(event);
    }

    public void keyPressed(KeyEvent event) {
	handlePressed(event);
    }

    public void keyReleased(KeyEvent event) {
    }

    public void caretUpdate(CaretEvent event) {
	handleCaret(event);
    }

    public void focusGained(FocusEvent event) {
	selectAll();
    }

    public void focusLost(FocusEvent event) {
    }

    /**
     * Each allowed non-digit goes to its own check, which either refuses it or records its
     * position and requests a shift.
     */
    private void handleTyped(KeyEvent event) {
	if (event.getKeyChar()==KeyEvent.VK_BACK_SPACE)
	    return;

	// With maxLength 8 and eight characters present, 9 > 8 refuses the key; selected text is
	// replaced, so it does not count.
	if (getText().length()-(getSelectionEnd()-getSelectionStart())+1 > maxLength && maxLength != -1) {
	    reject(event);
	} else {
	    char newKey = event.getKeyChar();
	    if (('0'<=newKey && newKey<='9') ||
		newKey==',' || newKey=='e' || newKey=='E' ||
		newKey=='-' || newKey=='+') {
		if ('0'<=newKey && newKey<='9') {
		    // Typed over a selection, a digit replaces it and its markers, as Backspace would.
		    if (getSelectionStart() != getSelectionEnd())
			resetState();
		    shiftPending = true;
		} else {
		    switch (newKey) {
		    case 'e':
		    case 'E': handleExponent(event); break;
		    case ',': handleComma(event); break;
		    case '-':
		    case '+': handleSign(event); break;
		    default: reject(event);
		    }
		}
	    } else if (deleting) {
		// The typed event of a deletion was already handled on key press
		deleting = false;
	    } else { 
		reject(event);
	    }
	    // This runs before the default insertion, so the caret still names the index of the new
	    // character.
	    if (shiftPending)
		shiftPositions();
	}

    }

    /**
     * Only digits, comma, exponent letters, signs and the listed editing and navigation keys
     * survive the press; every other key is consumed with a beep.
     */
    private void handlePressed(KeyEvent event) {
	char newKey = event.getKeyChar();
	int code = event.getKeyCode();
	if (('0'<=newKey && newKey<='9') ||
	    newKey==',' || newKey=='e' || newKey=='E' ||
	    newKey=='-' || newKey=='+') { 
	    if (('0'<=newKey && newKey<='9') ||
		newKey==',' || newKey=='e' || newKey=='E' ||
		newKey=='-' || newKey=='+') {
	    } else {
		reject(event);
	    }
	} else if (code==KeyEvent.VK_BACK_SPACE || code==KeyEvent.VK_DELETE ||
		   code==KeyEvent.VK_SHIFT || code==KeyEvent.VK_END ||
		   code==KeyEvent.VK_HOME || code==KeyEvent.VK_LEFT ||
		   code==KeyEvent.VK_RIGHT) {
	    // The loop body runs once; End, Left, Right and Shift keep their default behaviour.
	    for (;;) {
		switch (code) {
		case KeyEvent.VK_BACK_SPACE: handleBackspace(event);
		    break;
		case KeyEvent.VK_DELETE: handleDelete(event);
		    break;
		case KeyEvent.VK_HOME: setCaretPosition(0);
		    break;
		}
		break;
	    }
	} else {
	    reject(event);
	}
    }

    /**
     * A selection starting after index 0 is widened to the whole text, matching the full
     * resetState the deletion handlers apply to selections.
     */
    private void handleCaret(CaretEvent event) {
	String txt = getText();
	if (getSelectionStart()!=getSelectionEnd() &&
	    getSelectionStart()!=0 && getSelectionStart()<getSelectionEnd()) {
	    selectAll();
	}
	if (txt.length()==0) {
	    resetState();
	}
    }

    /**
     * Allows one comma, and not at or just before the exponent letter: with "12e3" (expPos 2) a
     * comma is accepted at caret 0 but refused at carets 1 and 2.
     */
    private void handleComma(KeyEvent event) {
	if (commaSeen || (expPos<=getCaretPosition()+1 && expSeen)) {
	    reject(event);
	} else {
	    commaSeen = true;
	    commaPos = getCaretPosition();
	    shiftPending = true;
	}
    }

    /**
     * The letter needs a digit directly before the caret and must come after any comma: in "1,5"
     * it is accepted at caret 3 but refused at caret 1, where commaPos 1 >= 1.
     */
    private void handleExponent(KeyEvent event) {
	String txt = getText();
	if (expSeen || getCaretPosition()<=0 ||
	    '0'>txt.charAt(getCaretPosition()-1) ||
	    txt.charAt(getCaretPosition()-1)>'9' || commaPos>=getCaretPosition()) {
	    reject(event);
	} else {
	    expSeen = true;
	    expPos = getCaretPosition();
	    shiftPending = true;
	}
    }

    /**
     * A sign is accepted either once at caret 0 or once right after the exponent letter: in "2e"
     * with the caret at 2, '-' is recorded as expSignPos 2. Typed over a selection from 0, it
     * replaces the selection and its markers.
     */
    private void handleSign(KeyEvent event) {
	String txt = getText();
	if ((!signSeen || getSelectionStart()!=getSelectionEnd()) && getSelectionStart()==0) {
	    if (getSelectionStart() != getSelectionEnd())
		resetState();
	    signSeen = true;
	    signPos = getSelectionStart();
	    shiftPending = true;
	} else if (!expSignSeen && getCaretPosition()>1 &&
		   (txt.charAt(getCaretPosition()-1)=='e' ||
		    txt.charAt(getCaretPosition()-1)=='E')) {
	    expSignSeen = true;
	    expSignPos = getCaretPosition();
	    shiftPending = true;
	} else
	    reject(event);
    }

    /**
     * Handled on press, before the character left of the caret disappears, so that character
     * decides which marker to clear.
     */
    private void handleBackspace(KeyEvent event) {
	String txt = getText();
	deleting = true;
	if (getCaretPosition()==0) {
	    reject(event);
	} else {
	    if (getSelectionStart() != getSelectionEnd()) {
		resetState();
	    } else if (getCaretPosition()>0) {
		switch (txt.charAt(getCaretPosition()-1)) {
		// The exponent always follows the comma, so it moves one place left with it.
		case ',': resetComma(event);
		    if (expSeen) {
			expPos--;
			if (expSignSeen)
			    expSignPos--;
		    }
		    break;
		case 'e':
		case 'E': resetExponent(event); break;
		case '-':
		case '+': resetSign(event); break;
		}

		if ('0'<=txt.charAt(getCaretPosition()-1) &&
		    txt.charAt(getCaretPosition()-1)<='9') {
		    // Refuses to remove the only digit between a comma or sign and the exponent letter: in
		    // "1,5e3" (commaPos 1, expPos 3), Backspace at caret 3 would leave "1,e3".
		    if (txt.length()>getCaretPosition() &&
			(  (signSeen && signPos==getCaretPosition()-2) ||
			   (commaSeen && commaPos==getCaretPosition()-2))
			&& expPos==getCaretPosition()) {
			reject(event);
		    } else if (txt.length()>0 && getCaretPosition()<txt.length()) {
			if (getCaretPosition()<commaPos ||
			    txt.charAt(getCaretPosition())==',') {
			    commaPos--;
			}
			if (getCaretPosition()<expPos ||
			    txt.charAt(getCaretPosition())=='e' ||
			    txt.charAt(getCaretPosition())=='E') {
			    expPos--;
			    if (expSignSeen)
				expSignPos--;
			}
		    }
		}
	    }
	}
	// Caret 0 at the end of the text means nothing is left, so every marker is cleared.
	if (getCaretPosition()==txt.length() && getCaretPosition()==0){
	    resetState();
	}
	// Backspace at caret 1 removes the leading sign, so the comma and exponent markers shift left
	// by one.
	if (getCaretPosition()!=0 && (txt.charAt(0)=='-' || txt.charAt(0)=='+') &&
	    getCaretPosition()==1) {
	    if (commaSeen)
		commaPos--;
	    if (expSeen) {
		expPos--;
		if (expSignSeen)
		    expSignPos--;
	    }
	}
    }

    /**
     * Works on the character right of the caret, the one Delete will remove, which is still in the
     * text during the press.
     */
    private void handleDelete(KeyEvent event) {
	String txt = getText();
	deleting = true;
	// Nothing lies right of the caret at the end of the text, unless a selection is deleted.
	if (getCaretPosition()==txt.length() && getSelectionStart()==getSelectionEnd())
	    reject(event);
	else {
	    if (getSelectionStart() != getSelectionEnd()) {
		resetState();
	    } else if (getCaretPosition()>=0) {
		// A digit carries no marker, so only the shifting below applies.
		if ('0'<=txt.charAt(getCaretPosition()) &&
		    txt.charAt(getCaretPosition())<='9') {
		} else {
		    switch (txt.charAt(getCaretPosition())) {
		    case ',': resetComma(event); break;
		    case 'e':
		    case 'E': resetExponent(event); break;
		    case '-':
		    case '+': resetSign(event); break;
		    }
		}
	    }
	    if (getCaretPosition()==0 && txt.length()==1) {
		resetState();
	    }
	    // The leading sign is going away, so a sign may be typed at the start again.
	    if (getCaretPosition()==0 &&
		(txt.charAt(getCaretPosition())=='+' ||
		 txt.charAt(getCaretPosition())=='-')) {
		signSeen=false;
	    }
	    // Markers after the caret move left one place: in "12,5", Delete at caret 0 takes commaPos
	    // from 2 to 1.
	    if (getCaretPosition()<commaPos) {
		if (commaSeen) commaPos--; else reject(event);
	    }
	    if (getCaretPosition()<expPos) {
		if (expSeen) {
		    expPos--;
		    if (expSignSeen)
			expSignPos--;
		} else {
		    reject(event);
		}
	    }
	}
    }

    private void resetComma(KeyEvent event) {
	commaSeen = false;
	commaPos = 0;
    }

    /**
     * The exponent letter cannot be removed while an exponent sign follows it; the sign has to be
     * deleted first.
     */
    private void resetExponent(KeyEvent event) {
	if (expSignSeen) {
	    reject(event);
	} else {
	    expSeen = false;
	    expPos = 0;
	}
    }

    /**
     * The leading sign sits at index 0, reached by Delete at caret 0 or Backspace at caret 1. Any
     * other caret means the exponent sign, which handleSign places at index 2 or later.
     */
    private void resetSign(KeyEvent event) {
	if (getCaretPosition()<=1) {
	    signSeen = false;
	    signPos = 0;
	} else {
	    expSignSeen = false;
	    expSignPos = 0;
	}
    }

    /**
     * Typing before the exponent pushes it right: in "1e5" with the caret at 0, expPos goes from 1
     * to 2, and a recorded exponent sign moves with it.
     */
    private void shiftPositions() {
	String txt = getText();
	if (txt.length()>0 && getCaretPosition()<txt.length()) {
	    if (getCaretPosition()<commaPos ||
		txt.charAt(getCaretPosition())==',') 
		commaPos++;
	    if (getCaretPosition()<expPos ||
		txt.charAt(getCaretPosition())=='e' ||
		txt.charAt(getCaretPosition())=='E') {
		expPos++;
		if (expSignSeen)
		    expSignPos++;
	    }
	}
	shiftPending = false;
    }

    /**
     * Leaves any parse failure in parseError for checkEmpty to read.
     */
    public double getValue() {
	return(parseDouble(getText()));
    }    

    /**
     * Skips leading whitespace and reads an optional sign. It then builds the integer part digit
     * by digit, adds fractional digits after a comma and scales by an exponent after e or E.
     */
    public double parseDouble(String s) {
	int i = 0;
	int sign = 1;
	double num = 0;
	double pot = 0;
	double frac = 1;
	int comma = 0;

	while (i<s.length() && Character.isWhitespace(s.charAt(i)))
	    i++;
	if (i<s.length() && s.charAt(i)=='-') {
	    sign = -1;
	    i++;
	} else if (i<s.length() && s.charAt(i)=='+')
	    i++;

	while (i<s.length() &&
	       (('0'<=s.charAt(i) && s.charAt(i)<='9') ||
		s.charAt(i)=='e' || s.charAt(i)=='E' || s.charAt(i)==',')) {
	    char nxt = s.charAt(i);
	    if ('0'<=nxt && nxt<='9') {
		if (comma==0) {
		    num = num * 10 + nxt - '0';
		} else if (comma==1) {
		    // Each fractional digit weighs a tenth of the one before: "1,25" gives 1, then 1 +
		    // 0.1*2 = 1.2, then 1.2 + 0.01*5 = 1.25.
		    frac /= 10;
		    num = num + frac * (nxt - '0');
		}
	    } else if (nxt==',') {
		// A second comma ends the number at the value read so far, so "1,2,3" gives 1.2.
		if (comma!=0) {
		    return (sign * num);
		}
		comma = 1;
	    } else if (nxt=='e' || nxt=='E') {
		// The rest of the text is the exponent, signed and read by parseLong: "1,5e-2" gives 1.5 *
		// 10^-2 = 0.015, and a bare "2e" reads exponent 0 and gives 2.
		pot = (int) parseLong(s.substring(i+1), 10);
		return (sign * num * Math.pow(10, pot));
	    } else {
		return (sign * num);
	    }
	    i++;
	}
	
	// Any other character stops the loop early and makes the whole text invalid: "12x" returns 0
	// with parseError set.
	if (i<s.length()) {
	    parseError = true;
	    return (0);
	}

	return (sign * num);
    }

    /**
     * Any character that is not a digit of the radix sets parseError and yields 0, so "1e3x"
     * parses as 1 but is still flagged.
     */
    private long parseLong(String s, int radix) {
	int i = 0;
	int sign = 1;
	long num = 0;

	while (i<s.length() && Character.isWhitespace(s.charAt(i)))
	    i++;
	if (i<s.length() && s.charAt(i)=='-') {
	    sign = -1;
	    i++;
	} else if (i<s.length() && s.charAt(i)=='+')
	    i++;

	while (i<s.length()) {
	    char nxt = s.charAt(i);
	    if ('0'<=nxt && nxt<('0'+radix)) {
		num = num * radix + nxt - '0';
	    } else {
		parseError = true;
		return (0);
	    }
	    i++;
	}

	return (num * sign);
    }

    /**
     * Invalid text, or a value too large for a double such as "1e400" (Math.pow gives infinity),
     * is wiped by clearText. Its resetState sets empty to true, so the field then reports empty.
     */
    public boolean checkEmpty() { 
    	if  (getText().length()==0) {
			empty = true;
		} else {
			double test = getValue();
			if  (parseError || Double.isInfinite(test)) {
				clearText();
			} else {
				empty = false;
			}
		}
		// Cleared so the next parse starts without an old error.
		parseError = false;
		return(empty);
    }

    /**
     * Consuming keeps the key from reaching the text, and clearing deleting stops a refused
     * deletion from excusing the next typed character.
     */
    public void reject (KeyEvent event) {
    	event.consume();
		validate();
		deleting = false;
		Toolkit.getDefaultToolkit().beep();
    }

    /**
     * Markers are reset before setText empties the text, so they already match an empty field.
     */
    public void clearText() {
    	Toolkit.getDefaultToolkit().beep();
		resetState();
		setText("");
    	Toolkit.getDefaultToolkit().beep();
    }

    /**
     * Puts every marker and flag back to the constructors' start values, including empty set to
     * true.
     */
    public void resetState() {
    	commaSeen = false;
		commaPos = 0;
		expSeen = false;
		expPos = 0;
		signSeen = false;
		signPos = 0;
		expSignSeen = false;
		expSignPos = 0;
		shiftPending = false;
		parseError = false;
		deleting = false;
		empty = true;
    }
}
