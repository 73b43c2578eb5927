/*
 * Restricts a Swing text field to a whole number with an optional leading sign by filtering its
 * own keyboard events before the text changes. Key presses decide which keys may act at all and do
 * the Backspace and Delete bookkeeping. Typed characters then go through the length limit and the
 * sign check. A caret listener widens partial selections to the whole text. All handlers share the
 * marker flags and positions held in the fields, and resetState clears them whenever the text is
 * emptied or a selection is deleted.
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

// Text field that only accepts integers with an optional leading sign.


public class IntegerField extends JTextField implements KeyListener,
						CaretListener, FocusListener {
    private String label;
    private JApplet parent;
    /**
     * Seen flags record which marked characters are present; shiftPending asks handleTyped to call
     * shiftPositions once a character has been accepted.
     */
    private boolean commaSeen, expSeen, signSeen, expSignSeen, shiftPending;
    /**
     * Positions are indexes into the text and mean something only while the matching flag is set;
     * maxLength -1 means no length limit.
     */
    private int commaPos, expPos, signPos, expSignPos, maxLength;
    /**
     * deleting links a Backspace or Delete press to the typed event that follows it; parseError
     * and empty are kept for checkEmpty.
     */
    private boolean parseError, deleting, empty;

    /**
     * Every constructor starts in the empty state and registers the field as its own key, caret
     * and focus listener, so every edit passes through the checks.
     */
    public IntegerField (int columns) {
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
    
    public IntegerField () {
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
     * ml caps the text length: with ml 4, a fifth character is refused in handleTyped.
     */
    public IntegerField (int columns, int ml) {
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

    /**
     * Selecting everything on focus lets the next edit replace the whole value.
     */
    public void focusGained(FocusEvent event) {
		selectAll();
    }

    public void focusLost(FocusEvent event) {
    }

    /**
     * Runs for characters that handlePressed let through; consuming the event here keeps the
     * character out of the text.
     */
    private void handleTyped(KeyEvent event) {
		// The typed event of Backspace is skipped because handleBackspace already did its work on
		// the key press.
		if (event.getKeyChar() == KeyEvent.VK_BACK_SPACE)
	    	return;
			
		// Counts the character about to be inserted: with maxLength 5 and five characters present,
		// 6 > 5 rejects it, and -1 skips the check. Selected text is replaced, so it does not count.
		if (getText().length()-(getSelectionEnd()-getSelectionStart())+1 > maxLength && maxLength != -1) {
	    	reject(event);
		} else {
	    	char newKey = event.getKeyChar();
	    	int newKeyCode = event.getKeyCode();
			if (('0'<=newKey && newKey<='9') ||
		    	newKey == '-' || newKey == '+') {
				if ('0'<=newKey && newKey<='9') {
			    	// Digits are accepted at any caret position once the length check passes; they
			    	// only need later markers moved up by one. Typed over a selection, they replace
			    	// it and its markers, as Backspace would.
			    	if (getSelectionStart() != getSelectionEnd())
			    		resetState();
			    	shiftPending = true;
				} else {
			    	switch (newKey) {
					case '-':
					case '+': handleSign(event);
				    	break;
					default: reject(event);
					}
			    }
			} else if (deleting) {
				// The typed event of a deletion was already handled on key press
				deleting = false;
		    } else { 
				reject(event);
	    	}
			// This runs before the default insertion, while the caret still names the index the
			// new character will take.
			if (shiftPending)
		    	shiftPositions();
		}

    }
    
    /**
     * Digits and signs pass through to handleTyped, and the listed editing and navigation keys are
     * allowed. Every other key is consumed and beeps, so its default action never runs.
     */
    private void handlePressed(KeyEvent event) {
		char newKey = event.getKeyChar();
		int code = event.getKeyCode();
		if (('0'<=newKey && newKey<='9') ||
	    	newKey=='-' || newKey=='+') { 
	    	if (('0'<=newKey && newKey<='9') ||
				newKey=='-' || newKey=='+') {
				// OK
			} else {
				reject(event);
			}
		} else if (code==KeyEvent.VK_BACK_SPACE || code==KeyEvent.VK_DELETE ||
			code==KeyEvent.VK_SHIFT || code==KeyEvent.VK_END ||
			code==KeyEvent.VK_HOME || code==KeyEvent.VK_LEFT ||
			code==KeyEvent.VK_RIGHT) {
			// The loop body runs once; End, Left, Right and Shift match no case and keep their
			// default caret behaviour.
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
     * A selection starting after index 0 is widened to the whole text, because the deletion
     * handlers answer any selection by clearing every marker.
     */
    private void handleCaret(CaretEvent event) {
		StringBuffer txt = new StringBuffer(getText());
		if (getSelectionStart()!=getSelectionEnd() &&
		    getSelectionStart()!=0 && getSelectionStart()<getSelectionEnd()) {
		    selectAll();
		}
		// Text that has been emptied holds no markers, so all flags return to their start values.
		if (txt.length()==0) {
		    resetState();
		}
    }

    private void handleComma(KeyEvent event) {
		if (commaSeen || (expPos<=getCaretPosition()+1 && expSeen)) {
	    	reject(event);
		} else {
	    	commaSeen = true;
	    	commaPos = getCaretPosition();
	    	shiftPending = true;
		}
    }

    private void handleExponent(KeyEvent event) {
		StringBuffer txt = new StringBuffer(getText());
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
     * signSeen stops a second sign: after "-5", typing '+' at caret 0 is refused, but typed over a
     * selection from 0 it replaces the first.
     */
    private void handleSign(KeyEvent event) {
		StringBuffer txt = new StringBuffer(getText());
		if ((!signSeen || getSelectionStart()!=getSelectionEnd()) && getSelectionStart()==0) {
	    	signSeen = true;
	    	signPos = getSelectionStart();
	    	shiftPending = true;
		} else {
			// A sign is only allowed at the start, as IntegerField
			// accepts no exponents or commas.
	    	reject(event);  
		}
	}

    /**
     * Runs on key press before the character left of the caret is removed, so charAt(caret-1) is
     * the character about to go and its marker is cleared first.
     */
    private void handleBackspace(KeyEvent event) {
		StringBuffer txt = new StringBuffer(getText());
		deleting = true;
		// Nothing lies left of caret 0, so the press is consumed and beeps.
		if (getCaretPosition()==0) {
		    reject(event);
		} else {
		    // Deleting a selection clears every marker instead of working out which ones it
		    // contained.
		    if (getSelectionStart() != getSelectionEnd()) {
		    	resetState();
		    } else if (getCaretPosition()>0) {
			switch (txt.charAt(getCaretPosition()-1)) {
			case ',': resetComma(event); break;
			case 'e':
			case 'E': resetExponent(event); break;
			case '-':
			case '+': resetSign(event); break;
			}

			if ('0'<=txt.charAt(getCaretPosition()-1) &&
			    txt.charAt(getCaretPosition()-1)<='9') {
			    if (txt.length()>getCaretPosition() &&
					(  signPos==getCaretPosition()-2 ||
			   		   commaPos==getCaretPosition()-2)
					&& expPos==getCaretPosition()) {
				    reject(event);
			    } else if (txt.length()>0 && getCaretPosition()<txt.length()) {
					// A marker at or after the caret sits one place further left once the digit is
					// gone: with a comma at 3 and the caret at 2, commaPos becomes 2.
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
		// A caret at 0 that is also the end of the text means the field is empty, so the state is
		// reset.
		if (getCaretPosition()==txt.length() && getCaretPosition()==0){
		    resetState();
		}
		// Backspace at caret 1 with a leading sign removes that sign, so every later marker moves
		// left by one.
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
     * Works like handleBackspace, but on the character right of the caret, which is still in the
     * text while the press is handled.
     */
    private void handleDelete(KeyEvent event) {
		StringBuffer txt = new StringBuffer(getText());
		deleting = true;
		// Nothing lies right of the caret at the end of the text, unless a selection is deleted.
		if (getCaretPosition()==txt.length() && getSelectionStart()==getSelectionEnd())
		    reject(event);
		else {
		    if (getSelectionStart() != getSelectionEnd()) {
			resetState();
		    } else if (getCaretPosition()>=0) {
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
		    // Deleting the only character empties the field.
		    if (getCaretPosition()==0 && txt.length()==1) {
				resetState();
		    }
		    if (getCaretPosition()==0 &&
		    		(txt.charAt(getCaretPosition())=='+' ||
		    				txt.charAt(getCaretPosition())=='-')) {
		    	signSeen=false;
		    }
		    // Markers after the caret move left one place; a recorded position without its flag
		    // refuses the key instead.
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

    private void resetExponent(KeyEvent event) {
        	if (expSignSeen) {
		    reject(event);
			} else {
		   	expSeen = false;
		   	expPos = 0;
			}
    }
    
    /**
     * The leading sign sits at index 0, reached by Delete at caret 0 or Backspace at caret 1.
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
     * Called before the typed character is inserted at the caret, so a marker found at the caret
     * or after it moves right by one: with "12,5" and the caret at 1, commaPos goes from 2 to 3.
     */
    private void shiftPositions() {
		StringBuffer txt = new StringBuffer(getText());        	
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
	// Cleared on every call, so the next typed character starts with no shift pending.
	shiftPending = false;
    }

	// Return value in the textbox
    public int getIntValue() {
		// Integer.valueOf throws NumberFormatException for empty text or values outside the int
		// range, and the exception reaches the caller.
		String st = new String(getText());
		
		// Strip a leading plus sign before parsing
		if (st.startsWith("+")) {
			st = st.substring(1, st.length());
		}
		return Integer.valueOf(st);
	}

    /**
     * Reports only whether the text is empty, and clears parseError for the next check.
     */
    public boolean checkEmpty() { 
    	if  (new StringBuffer(getText()).length()==0) {
			empty = true;
		} else {
			empty = false;
		}
		parseError = false;
		return(empty);
    }

    /**
     * Consuming the event stops the text component from applying the key. Clearing deleting keeps
     * a refused deletion from letting the next invalid typed character slip past handleTyped's
     * deleting branch.
     */
    public void reject (KeyEvent event) {
    	event.consume();
		validate();
		deleting = false;
		Toolkit.getDefaultToolkit().beep();
    }
    
    public void clearText() {
    	Toolkit.getDefaultToolkit().beep();
		resetState();
		setText("");
    	Toolkit.getDefaultToolkit().beep();
    }
    
    /**
     * Returns the markers and flags to the constructors' start values; it is used whenever the
     * text has been wiped or is about to be.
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
