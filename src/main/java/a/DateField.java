/*
 * Restricts a Swing text field to digits grouped as NN/NN/NNNN, at most ten characters long. The
 * field is its own listener. keyPressed checks editing and navigation keys before the component
 * changes the text. keyTyped accepts digits and appends a slash once two or five characters are
 * present. Caret events widen partial selections and reset state when the text becomes empty. All
 * handlers share marker flags and positions; reject consumes the current key and beeps, and reset
 * clears the markers without touching the text.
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

public class DateField extends JTextField
implements KeyListener, CaretListener, FocusListener {
    private String text;
    private JApplet parent;

    /**
     * Marker state shared by the handlers: each flag says whether that marker is in the text, and
     * its int partner holds the marker's index, shifted as characters are inserted or removed
     * before it.
     */
    private boolean firstSep=false;      // punto
    private int firstSepPos=0;
    private boolean secondSep=false;     // "e" o "E"
    private int secondSepPos=0;
    private boolean signSet=false;       // "+" o "-"
    private int signPos=0;
    private boolean expSet=false;        // segno taglio esponente
    private int expPos=0;

    /**
     * Fixed at ten, so the -1 "no limit" test in handleTyped never applies here, and a full
     * NN/NN/NNNN entry is the longest text accepted.
     */
    private final int maxLength=10; // numero massimo di caratteri

    /**
     * Set when a digit is accepted, telling handleTyped to realign marker positions through
     * adjustPositions, which clears it again.
     */
    private boolean adjustPending=false;

    private boolean pending=false;
    /**
     * Set by the Backspace and Delete handlers on key press, so the next non-digit typed event is
     * let through once instead of being refused; reject and handleTyped clear it.
     */
    private boolean editPending=false;
    private boolean empty=true;

    /** Inizializzazione DateField */

    public DateField(int columns) {
        // Registers the field as its own key, caret and focus listener, so all filtering happens
        // inside this class.
        super();
        this.setColumns(columns);
        this.addKeyListener(this);
        this.addCaretListener(this);
        this.addFocusListener(this);
    }

    public DateField() {
        // Same wiring as the sized constructor, leaving the column count at the JTextField
        // default.
        super();
        this.addKeyListener(this);
        this.addCaretListener(this);
        this.addFocusListener(this);
    }

    /** Gestione Events */

    public void keyTyped(KeyEvent e) {
        handleTyped(e);
    }

    public void keyPressed(KeyEvent e) {
        handlePressed(e);
    }

    public void keyReleased(KeyEvent e) {

    }

    public void caretUpdate(CaretEvent e) {
        handleCaret(e);
    }

    public void focusGained(FocusEvent e) {
        // Selecting everything on focus means the first key typed replaces the whole entry.
        this.selectAll();
    }

    public void focusLost(FocusEvent e) {

    }

    /** Metodi Event Handlers */

    private void handleTyped(KeyEvent e) {
        // The text is read before the typed character is inserted, so the length check counts the
        // character about to be added; with "12/34/5678" (ten characters) an eleventh is rejected,
        // unless it replaces selected text, which does not count.
        String text=this.getText();
        // Backspace arrives here as character 8, and handlePressed already handled it, so it is
        // ignored.
        if (e.getKeyChar()==KeyEvent.VK_BACK_SPACE) return;
        else {
            if (text.length()-(this.getSelectionEnd()-this.getSelectionStart())+1>maxLength && maxLength!=-1) this.reject(e);
            else {
                char key=e.getKeyChar();
                // se digito un numero o la barra
                if ((('0'<=key)&&(key<='9'))||(key=='/')) {
                    if (('0'<=key)&&(key<='9')) {
                        adjustPending=true;
                        // With "12" or "12/34" already present, the slash is appended before the
                        // component inserts the digit being typed, giving "12/3" or "12/34/5".
                        if (text.length()==2||text.length()==5) this.setText(text+"/");
                    }
                    else this.reject(e);
                }
                else {
                    // Any other character passes only if a Backspace or Delete press left
                    // editPending set, which this consumes; otherwise it is refused.
                    if (editPending) editPending=false;
                    else this.reject(e);
                }

                if (adjustPending) this.adjustPositions();
            }
        }
    }

    private void handlePressed(KeyEvent e) {
        // Runs before the component applies the key, so consuming the event in reject stops the
        // edit. Digits and the slash pass on to keyTyped. Backspace and Delete go to their
        // handlers, and Home moves the caret to the start. Shift, End and the arrow keys pass
        // untouched; every other key is consumed with a beep.
        char key=e.getKeyChar();
        int code=e.getKeyCode();
        // se digito un numero o la barra
        if ((('0'<=key)&&(key<='9'))||(key=='/')) {
        }
        else {
            if (code==KeyEvent.VK_BACK_SPACE||code==KeyEvent.VK_DELETE||
                code==KeyEvent.VK_SHIFT||code==KeyEvent.VK_END||
                code==KeyEvent.VK_LEFT||code==KeyEvent.VK_RIGHT||
                code==KeyEvent.VK_HOME) {
                switch (code) {
                    case KeyEvent.VK_BACK_SPACE: this.handleBackspace(e); break;
                    case KeyEvent.VK_DELETE: this.handleDelete(e); break;
                    case KeyEvent.VK_HOME: this.setCaretPosition(0); break;
                    default: break;
                }
            }
            else this.reject(e);
        }
    }

    private void handleCaret(CaretEvent e) {
        // Any selection not starting at index 0 is widened to the whole text, so a partial
        // selection in the middle is never kept. The caret event that selectAll fires then passes,
        // because its selection starts at 0.
        String text=this.getText();
        // se c'è una selezione non vuota
        if (this.getSelectionStart()!=this.getSelectionEnd()&&
          this.getSelectionStart()!=0&&
          this.getSelectionStart()<this.getSelectionEnd())
            // selziona tutta la stringa
            this.selectAll();
        // se la stringa è vuota
        if (text.length()==0) {
            // resetta l'oggetto
            this.reset();
        }
    }

    /** Metodi Gestione Segni */

    private void handleFirstSep(KeyEvent e) {
        if (firstSep) {this.reject(e);}
        else {
            if (secondSepPos<=this.getCaretPosition()+1&&secondSep) {
                this.reject(e);
            }
            else {
                firstSep=true;
                firstSepPos=this.getCaretPosition();
                adjustPending=true;
            }
        }
    }

    private void handleSecondSep(KeyEvent e) {
        String text=this.getText();
        if (secondSep) {this.reject(e);}
        else {
            if (this.getCaretPosition()<=0) {this.reject(e);}
            else {
                if ('0'<=text.charAt(this.getCaretPosition()-1)&&
                        text.charAt(this.getCaretPosition()-1)<='9') {
                    if (firstSepPos<this.getCaretPosition()) {
                        secondSep=true;
                        secondSepPos=this.getCaretPosition();
                        adjustPending=true;
                    }
                    else this.reject(e);
                }
                else {
                    this.reject(e);
                }
            }
        }
    }

    private void handleBackspace(KeyEvent e) {
        // Runs on key press, so text and caret describe the field before the deletion. editPending
        // is set first so that a following typed event gets through handleTyped. At caret 0 there
        // is nothing to remove, so the key is rejected; a selection is removed as a whole, so the
        // marker state is reset.
        String text=this.getText();
        editPending=true;
        if (this.getCaretPosition()==0) {
            this.reject(e);
        }
        else {
            if (this.getSelectionStart()!=this.getSelectionEnd()) {
                this.reset();
            }
            else {
                if (this.getCaretPosition()>0) {
                    // A digit is about to go, so every marker after the caret, or sitting right at
                    // it, moves one place left and its stored position drops by one.
                    if ('0'<=text.charAt(this.getCaretPosition()-1)&&
                        text.charAt(this.getCaretPosition()-1)<='9') {
                        // A digit lying between the sign or first marker two places back and the
                        // second marker at the caret is kept, so those markers never end up side
                        // by side.
                        if (text.length()>this.getCaretPosition()&&
                            ((signPos==this.getCaretPosition()-2)||(firstSepPos==this.getCaretPosition()-2))&&
                            secondSepPos==this.getCaretPosition()) {
                            this.reject(e);
                        }
                        else {
                            if (text.length()>0&&this.getCaretPosition()<text.length()) {
                                if (this.getCaretPosition()<firstSepPos||
                                    text.charAt(this.getCaretPosition())=='.') {
                                    firstSepPos=firstSepPos-1;
                                }
                                if (this.getCaretPosition()<secondSepPos||
                                    text.charAt(this.getCaretPosition())=='e'||
                                    text.charAt(this.getCaretPosition())=='E') {
                                    secondSepPos=secondSepPos-1;
                                    if (expSet) {
                                        expPos=expPos-1;
                                    }
                                }
                            }
                        }
                    }
                    else {
                        // A marker character is about to go, so its flag is cleared; here a slash
                        // goes through resetSign, which clears the sign or exponent state
                        // depending on the caret index.
                        switch (text.charAt(this.getCaretPosition()-1)) {
                            case '.': this.resetFirstSep(e); break;
                            case '/': this.resetSign(e); break;
                            case 'e': this.resetSecondSep(e); break;
                            case 'E': this.resetSecondSep(e); break;
                            default:
                        }
                    }
                }
            }
        }
        if (this.getCaretPosition()==text.length()&&this.getCaretPosition()==0)
            this.reset();
        // With the caret at 1 and a leading sign, the sign itself is removed, so every later
        // marker moves one place left.
        if (this.getCaretPosition()!=0&&(text.charAt(0)=='-'||text.charAt(0)=='+')&&this.getCaretPosition()==1) {
            if (firstSep) {
                firstSepPos=firstSepPos-1;
            }
            if (secondSep) {
                secondSepPos=secondSepPos-1;
                if (expSet) {
                    expPos=expPos-1;
                }
            }
        }
    }

    private void handleDelete(KeyEvent e) {
        // Works like handleBackspace, but for the character at the caret. At the end of the text,
        // with nothing selected, there is nothing to delete and the key is rejected. A selection
        // resets the markers, and a marker character under the caret clears its flag.
        String text=this.getText();
        editPending=true;
        // se il cursore è in ultima posizione
        if (this.getCaretPosition()==text.length()&&this.getSelectionStart()==this.getSelectionEnd()) {
            this.reject(e);
        }
        else {
            if (this.getSelectionStart()!=this.getSelectionEnd()) {
                this.reset();
            }
            else {
                if (this.getCaretPosition()>=0) {
                    if ('0'<=text.charAt(this.getCaretPosition())&&
                        text.charAt(this.getCaretPosition())<='9') {
                    }
                    else {
                        switch (text.charAt(this.getCaretPosition())) {
                            case '+': this.resetSign(e); break;
                            case '-': this.resetSign(e); break;
                            case '.': this.resetFirstSep(e); break;
                            case 'e': this.resetSecondSep(e); break;
                            case 'E': this.resetSecondSep(e); break;
                            default:
                        }
                    }
                }
            }
            // Removing the only character leaves nothing, so all state is reset.
            if (this.getCaretPosition()==0&&text.length()==1) {
                this.reset();
            }
            if (this.getCaretPosition()==0&&(text.charAt(this.getCaretPosition())=='+'||text.charAt(this.getCaretPosition())=='-')) {
                signSet=false;
            }
            // Positions shift only for markers that are set; with the caret before an unset
            // marker's position, the key is rejected.
            if (this.getCaretPosition()<firstSepPos) {
                if (firstSep) {
                    firstSepPos=firstSepPos-1;
                }
                else this.reject(e);
            }
            if (this.getCaretPosition()<secondSepPos) {
                if (secondSep) {
                    secondSepPos=secondSepPos-1;
                    if (expSet) {
                        expPos=expPos-1;
                    }
                }
                else {
                    this.reject(e);
                }
            }
        }
    }

    /** Metodi Reset Segni */

    private void resetFirstSep(KeyEvent e) {
        firstSep=false;
        firstSepPos=0;
    }

    private void resetSecondSep(KeyEvent e) {
        // The second marker cannot be cleared while expSet holds; the key is rejected instead.
        if (!expSet) {
            secondSep=false;
            secondSepPos=0;
        }
        else this.reject(e);
    }

    private void resetSign(KeyEvent e) {
        // A caret at 0 or 1 means the character concerned is the leading sign; any later position
        // is taken as the exponent sign.
        if (this.getCaretPosition()<=1) {
            signSet=false;
            signPos=0;
        }
        else {
            expSet=false;
            expPos=0;
        }
    }

    /** Metodi di Utilità */

    private void adjustPositions() {
        // Called from handleTyped before the accepted character is inserted at the caret, so any
        // marker after the caret, or right at it, moves one place right; for example, a marker at
        // 3 with the caret at 1 becomes 4.
        String text=this.getText();
        if (text.length()>0&&this.getCaretPosition()<text.length()) {
            if (this.getCaretPosition()<firstSepPos||
                text.charAt(this.getCaretPosition())=='.') {
                firstSepPos=firstSepPos+1;
            }
            if (this.getCaretPosition()<secondSepPos||
                text.charAt(this.getCaretPosition())=='e'||
                text.charAt(this.getCaretPosition())=='E') {
                secondSepPos=secondSepPos+1;
                if (expSet) {
                    expPos=expPos+1;
                }
            }
        }
        adjustPending=false;
    }

    /** Metodi Informativi */

    public boolean checkEmpty() {
        // Recomputes the empty flag from the current text, clears pending, and returns true only
        // when the text has no characters.
        String text=this.getText();
        if (text.length()!=0) empty=false;
        else empty=true;
        pending=false;
        return empty;
    }

    /** Metodi Fondamentali */

    public void reject(KeyEvent e) {
        // Consuming stops the text component from applying the key, and the beep signals the
        // refusal; clearing editPending means a rejected key never leaves a pass for the next
        // typed character.
        e.consume();
        this.validate();
        editPending=false;
        Toolkit.getDefaultToolkit().beep();
    }

    public void clear() {
        // Resets the markers and empties the text, beeping before and after.
        Toolkit.getDefaultToolkit().beep();
        this.reset();
        this.setText("");
        Toolkit.getDefaultToolkit().beep();
    }

    public void reset() {
        // Returns every marker flag, position and typing flag to its start value and marks the
        // field empty; the text is left as it is, which is why clear also calls setText.
        firstSep=false;      // punto
        firstSepPos=0;
        secondSep=false; // "e" o "E"
        secondSepPos=0;
        signSet=false;   // "+" o "-"
        signPos=0;
        expSet=false;    // segno taglio esponente
        expPos=0;
        adjustPending=false;
        pending=false;
        editPending=false;
        empty=true;
    }

}
