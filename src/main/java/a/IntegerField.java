/*
 * Restricts a Swing text field to an integer: digits plus at most one leading plus or minus sign,
 * with an optional length cap. The field is its own listener. keyPressed checks editing and
 * navigation keys before the component changes the text, and keyTyped accepts digits and signs.
 * Caret events widen partial selections and reset state when the text becomes empty. All handlers
 * share marker flags and positions that shift as characters go in or out; reject consumes the key
 * and beeps, and getIntValue turns the text into an int.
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

public class IntegerField extends JTextField
implements KeyListener, CaretListener, FocusListener {
    private String text;
    private JApplet parent;

    /**
     * Marker state shared by the handlers: each flag says whether that marker is present, and its
     * int partner holds its index in the text, moved as characters are added or removed before it.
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
     * A value of -1 means no limit; with a cap of 3, "-12" fits and a fourth character is refused.
     */
    private int maxLength=-1; // numero massimo di caratteri

    /**
     * Set when a digit or sign is accepted, telling handleTyped to realign marker positions;
     * adjustPositions clears it.
     */
    private boolean adjustPending=false;

    private boolean pending=false;
    /**
     * Set by the Backspace and Delete handlers on key press, so the next non-digit typed event
     * passes once instead of being refused; reject and handleTyped clear it.
     */
    private boolean editPending=false;
    private boolean empty=true;

    /** Inizializzazione IntegerField */

    public IntegerField(int columns) {
        // Registers the field as its own key, caret and focus listener, so all filtering happens
        // inside this class; maxLength stays -1.
        super();
        this.setColumns(columns);
        this.addKeyListener(this);
        this.addCaretListener(this);
        this.addFocusListener(this);
    }

    public IntegerField() {
        super();
        this.addKeyListener(this);
        this.addCaretListener(this);
        this.addFocusListener(this);
    }

    public IntegerField(int columns, int maxLength) {
        // The only constructor that sets a length cap.
        super();

        this.maxLength=maxLength;

        this.setColumns(columns);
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
        // Backspace arrives here as character 8 after handlePressed has handled it, so it is
        // ignored.
        if (e.getKeyChar()==KeyEvent.VK_BACK_SPACE) return;
        else {
            // The text is read before the typed character is added, so with a cap of 3 and "123"
            // the check is 4 > 3 and the key is rejected; selected text is replaced, so it does not
            // count.
            if (this.getText().length()-(this.getSelectionEnd()-this.getSelectionStart())+1>this.maxLength&&this.maxLength!=-1) this.reject(e);
            else {
                char key=e.getKeyChar();
                // se digito un numero o il segno
                if ((('0'<=key)&&(key<='9'))||(key=='-')||(key=='+')) {
                    if (('0'<=key)&&(key<='9')) {
                        // A digit may go anywhere; only signs need the position checks in
                        // handleSign. Typed over a selection it replaces it, as Backspace would.
                        if (this.getSelectionStart()!=this.getSelectionEnd()) this.reset();
                        adjustPending=true;
                    }
                    else {
                        switch (key) {
                            case '+': this.handleSign(e); break;
                            case '-': this.handleSign(e); break;
                            default: this.reject(e); break;
                        }
                    }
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
        // Runs before the component changes the text, so consuming here blocks the key. Digits and
        // signs pass on to keyTyped. Backspace and Delete go to their handlers, and Home moves the
        // caret to 0. Shift, End and the arrows pass untouched; any other key is consumed with a
        // beep.
        char key=e.getKeyChar();
        int code=e.getKeyCode();
        // se digito un numero o il segno
        if ((('0'<=key)&&(key<='9'))||(key=='-')||(key=='+')) {
            if ((('0'<=key)&&(key<='9'))||(key=='-')||(key=='+')) {
            }
            else {
                this.reject(e);
            }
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
        // Any selection not starting at index 0 is widened to the whole text; the caret event that
        // selectAll fires then passes, because the selection starts at 0. An empty field resets
        // all marker state.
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

    private void handleSign(KeyEvent e) {
        // Accepts a sign only once and only at caret 0. Typing "-" before "12" with the caret at 0
        // gives "-12", while the same key at caret 1, or after an earlier sign, is rejected; typed
        // over a selection from 0, it replaces an earlier sign.
        // Setting adjustPending makes handleTyped shift markers past the new sign.
        if (signSet&&this.getSelectionStart()==this.getSelectionEnd()) {this.reject(e);}
        else {
            if (this.getSelectionStart()>0) {this.reject(e);}
            else {
                    signSet=true;
                    signPos=this.getSelectionStart();
                    adjustPending=true;
            }
        }
    }

    private void handleBackspace(KeyEvent e) {
        // Runs on key press, so text and caret are still those before the deletion; editPending is
        // set first for the typed event that may follow. At caret 0 nothing can be removed, so the
        // key is rejected; a selection is removed as a whole, so the markers reset.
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
                    // A digit before the caret is going, so markers after the caret, or sitting
                    // right at it, have their stored position lowered by one.
                    if ('0'<=text.charAt(this.getCaretPosition()-1)&&
                        text.charAt(this.getCaretPosition()-1)<='9') {
                        // A digit lying between the sign or first marker two places back and the
                        // second marker at the caret is kept, so those markers never end up next
                        // to each other.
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
                        // A sign can only be at index 0, so deleting it leaves the caret at 1, and
                        // resetSign clears signSet so a new sign can be typed.
                        switch (text.charAt(this.getCaretPosition()-1)) {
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
        }
        // An empty field with the caret at 0 resets all state.
        if (this.getCaretPosition()==text.length()&&this.getCaretPosition()==0)
            this.reset();
        // With the caret at 1 and a leading sign, the sign is the character removed, so every
        // later marker moves one place left.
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
        // with nothing selected, nothing follows and the key is rejected. A selection resets the
        // markers, and a sign or marker under the caret clears its flag.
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
            // Deleting the only character leaves an empty field, so all state resets.
            if (this.getCaretPosition()==0&&text.length()==1) {
                this.reset();
            }
            // Deleting a leading sign frees the slot so that a new sign may be typed at caret 0.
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
        // Called from handleTyped before the accepted character lands at the caret, so each marker
        // after the caret, or right at it, moves one place right; for example, a marker at 2 with
        // the caret at 0 becomes 3.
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

    public int getIntValue() {
        // Drops one leading "+" before parsing, so "+42" gives 42 and "-42" gives -42; an empty
        // field, a lone sign or a value outside int range makes Integer.parseInt throw
        // NumberFormatException.
        String tmp = this.getText();
        if (tmp.startsWith("+")) {
            tmp = tmp.substring(1,tmp.length());
        }
        return Integer.parseInt(tmp);
    }

    public boolean checkEmpty() {
        // Recomputes the empty flag from the current text, clears pending, and returns true only
        // when the field has no characters.
        String text=this.getText();
        if (text.length()!=0) empty=false;
        else empty=true;
        pending=false;
        return empty;
    }

    /** Metodi Fondamentali */

    public void reject(KeyEvent e) {
        // Consuming stops the text component from applying the key, and the beep signals the
        // refusal; clearing editPending means a rejected key leaves no pass for the next typed
        // character.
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
