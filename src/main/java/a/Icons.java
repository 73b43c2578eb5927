/*
 * Loads three icons from GIF files named relative to the working directory and returns them
 * through getters.
 */
package a;

import javax.swing.ImageIcon;

public class Icons {
    private ImageIcon warningIcon;
    private ImageIcon errorIcon;
    private ImageIcon confirmIcon;

    /** Creazione Icone */

    public Icons() {
        // Each load has its own try, so one failure still lets the other icons be created; a
        // failed one stays null.
        try {
            warningIcon=new ImageIcon("Warning.gif");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            errorIcon=new ImageIcon("Error.gif");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            confirmIcon=new ImageIcon("Conferma.gif");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ImageIcon warningIcon() {return warningIcon;}
    public ImageIcon errorIcon() {return errorIcon;}
    public ImageIcon confirmIcon() {return confirmIcon;}
}
