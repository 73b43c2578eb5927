/*
 * Builds a fixed-size Swing window for working with combinations of N items drawn from a typed
 * total, and connects four buttons and one radio button to private handlers. onCalculate checks
 * the total and a position, then prints the string that combinations.buildString returns for that
 * position. onCalculatePosition parses a separated list of N numbers and prints a position built
 * from combinations.countWithLimit values. onShowAll either prints a chosen range of positions one
 * at a time, or fills combinationsTable in one call and prints every row; both modes print from a
 * new thread.
 * Every handler reads N from the combo box and the total from totalField when it is clicked, so
 * only the table and the output text carry over between clicks.
 */
import a.Combinations;
import a.Icons;
import a.IntegerField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MainJFrame extends JFrame {
    private JPanel mainPanel;
    /**
     * Makes allRadio and rangeRadio mutually exclusive, so selecting one clears the other and
     * fires rangeRadio's change listener.
     */
    private ButtonGroup modeGroup;
    private JButton computeButton;
    private JButton positionButton;
    private JButton showAllButton;
    private JButton clearButton;
    private JCheckBox showPositionCheckBox;
    /**
     * Offers N from 3 to 10 as strings, so the Integer.parseInt calls in the handlers always get a
     * digit string.
     */
    private JComboBox elementCountBox;
    /**
     * Every check tests getText() for empty before reading the number with getIntValue(). Because
     * || short-circuits, getIntValue() is only called on a field that has text.
     */
    private IntegerField totalField;
    /**
     * Position read by onCalculate, which refuses it if it is above the combination count for the
     * current total and N.
     */
    private IntegerField positionField;
    private JLabel totalLabel;
    private JLabel combLabel;
    private JLabel positionLabel;
    private JLabel inputLabel;
    private JLabel separatorLabel;
    private JLabel exampleLabel;
    private JLabel fromLabel;
    private JLabel toLabel;
    private JLabel statusLabel;
    private JPanel combinationPanel;
    private JPanel positionPanel;
    private JPanel showPanel;
    private JPanel optionsPanel;
    private JPanel dataPanel;
    private JRadioButton allRadio;
    private JRadioButton rangeRadio;
    private JScrollPane scrollPane;
    /**
     * Start and end of the printed range, both inclusive and 1-based, used only while rangeRadio
     * is selected. The default JSpinner model holds Integer values, which onShowAll casts
     * directly.
     */
    private JSpinner fromSpinner;
    private JSpinner toSpinner;
    private JTextArea outputArea;
    private JTextField combinationInput;
    private Icons icons = new Icons();
    /**
     * Static, yet assigned by every constructor call, so all frames share whichever instance was
     * created last.
     */
    private static Combinations combinations;
    // Struttura dati per memorizzare le combinazioni N
    private int[][] combinationsTable;

    public MainJFrame() {
        // Created before the components so it already exists when any listener can fire.
        combinations = new Combinations();
        initComponents();
    }

    /**
     * Creates every component, then lays them out. mainPanel is a GridBagLayout whose column 0
     * holds the data, combination, position and show panels in rows 0 to 3. Column 1 holds the
     * output scroll pane, spanning those four rows. Rows 4 and 5 give the options panel and the
     * status bar two columns each. pack() at the end sizes the frame from the preferred sizes set
     * here.
     */
    private void initComponents() {
        modeGroup = new ButtonGroup();
        mainPanel = new JPanel();
        dataPanel = new JPanel();
        totalLabel = new JLabel();
        combLabel = new JLabel();
        totalField = new IntegerField();
        elementCountBox = new JComboBox();
        combinationPanel = new JPanel();
        positionLabel = new JLabel();
        computeButton = new JButton();
        positionField = new IntegerField();
        showPanel = new JPanel();
        showAllButton = new JButton();
        positionPanel = new JPanel();
        inputLabel = new JLabel();
        separatorLabel = new JLabel();
        exampleLabel = new JLabel();
        combinationInput = new JTextField();
        positionButton = new JButton();
        scrollPane = new JScrollPane();
        outputArea = new JTextArea();
        optionsPanel = new JPanel();
        showPositionCheckBox = new JCheckBox();
        clearButton = new JButton();
        allRadio = new JRadioButton();
        rangeRadio = new JRadioButton();
        fromSpinner = new JSpinner();
        toSpinner = new JSpinner();
        fromLabel = new JLabel();
        toLabel = new JLabel();
        statusLabel = new JLabel();
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setTitle("CombinationN");
        // With resizing off, the frame keeps the size pack() computes from the fixed preferred
        // sizes below.
        setResizable(false);
        mainPanel.setLayout(new GridBagLayout());
        dataPanel.setLayout(new GridBagLayout());
        dataPanel.setBorder(new TitledBorder(null, "Dati", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), Color.BLUE));
        dataPanel.setPreferredSize(new Dimension(206, 75));
        totalLabel.setText("Elementi totali"); // NOI18N
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        dataPanel.add(totalLabel, gridBagConstraints1);
        combLabel.setText("Elementi della comb."); // NOI18N
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
        dataPanel.add(combLabel, gridBagConstraints2);
        totalField.setPreferredSize(new Dimension(30, 20));
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 0;
        // REMAINDER makes the field the last cell of its row.
        gridBagConstraints3.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
        dataPanel.add(totalField, gridBagConstraints3);
        // Shows four entries at a time, so the list of eight values from 3 to 10 scrolls.
        elementCountBox.setMaximumRowCount(4);
        elementCountBox.addItem("3");
        elementCountBox.addItem("4");
        elementCountBox.addItem("5");
        elementCountBox.addItem("6");
        elementCountBox.addItem("7");
        elementCountBox.addItem("8");
        elementCountBox.addItem("9");
        elementCountBox.addItem("10");
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 1;
        dataPanel.add(elementCountBox, gridBagConstraints4);
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 0;
        mainPanel.add(dataPanel, gridBagConstraints5);
        combinationPanel.setLayout(new GridBagLayout());
        combinationPanel.setBorder(new TitledBorder(null, "Calcola combinazione", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), Color.BLUE));
        combinationPanel.setPreferredSize(new Dimension(206, 80));
        positionLabel.setText("Inserire posizione"); // NOI18N
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.insets = new Insets(2, 2, 2, 2);
        combinationPanel.add(positionLabel, gridBagConstraints6);
        computeButton.setText("Calcola"); // NOI18N
        computeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onCalculate(evt);
            }
        });
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 1;
        gridBagConstraints7.insets = new Insets(2, 2, 2, 2);
        combinationPanel.add(computeButton, gridBagConstraints7);
        positionField.setPreferredSize(new Dimension(60, 20));
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 1;
        gridBagConstraints8.gridy = 0;
        gridBagConstraints8.insets = new Insets(2, 2, 2, 2);
        combinationPanel.add(positionField, gridBagConstraints8);
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 1;
        mainPanel.add(combinationPanel, gridBagConstraints9);
        showPanel.setLayout(new GridBagLayout());
        showPanel.setBorder(new TitledBorder(null, "Mostra", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), Color.BLUE));
        showPanel.setPreferredSize(new Dimension(206, 55));
        showAllButton.setText("Mostra tutte le combinazioni"); // NOI18N
        showAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onShowAll(evt);
            }
        });
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.insets = new Insets(2, 2, 2, 2);
        showPanel.add(showAllButton, gridBagConstraints10);
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        // Row 3 puts this panel below the position panel, which is added later at row 2.
        // GridBagLayout orders cells by grid coordinates, not by the order of the add calls.
        gridBagConstraints11.gridy = 3;
        mainPanel.add(showPanel, gridBagConstraints11);
        positionPanel.setLayout(new GridBagLayout());
        positionPanel.setBorder(new TitledBorder(null, "Calcola posizione", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), Color.BLUE));
        positionPanel.setPreferredSize(new Dimension(206, 120));
        inputLabel.setText("Inserire gli n elementi della combinazione"); // NOI18N
        // Default constraints put this label at the top left. The components added after it use
        // gridx 0 with a relative gridy, so each goes just below the one added before it, forming
        // a single column.
        positionPanel.add(inputLabel, new GridBagConstraints());
        separatorLabel.setText("separati da <-> o <,> o <;>"); // NOI18N
        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 1;
        positionPanel.add(separatorLabel, gridBagConstraints12);
        exampleLabel.setText("ad es. c1,c2,c3,...,cn"); // NOI18N
        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridx = 0;
        positionPanel.add(exampleLabel, gridBagConstraints13);
        combinationInput.setPreferredSize(new Dimension(180, 20));
        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.insets = new Insets(2, 2, 2, 2);
        positionPanel.add(combinationInput, gridBagConstraints14);
        positionButton.setText("Calcola"); // NOI18N
        positionButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onCalculatePosition(evt);
            }
        });
        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
        gridBagConstraints15.gridx = 0;
        // EAST anchors the button to the right edge of the column, below the text field.
        gridBagConstraints15.anchor = GridBagConstraints.EAST;
        gridBagConstraints15.insets = new Insets(2, 2, 2, 2);
        positionPanel.add(positionButton, gridBagConstraints15);
        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.gridx = 0;
        gridBagConstraints16.gridy = 2;
        mainPanel.add(positionPanel, gridBagConstraints16);
        scrollPane.setPreferredSize(new Dimension(260, 323));
        // Read-only, so only setText and append from the handlers change it.
        outputArea.setEditable(false);
        scrollPane.setViewportView(outputArea);
        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
        gridBagConstraints17.gridx = 1;
        gridBagConstraints17.gridy = 0;
        // Spans the four panel rows of column 0, and the NORTH anchor keeps it at the top of that
        // span.
        gridBagConstraints17.gridheight = 4;
        gridBagConstraints17.anchor = GridBagConstraints.NORTH;
        gridBagConstraints17.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(scrollPane, gridBagConstraints17);
        optionsPanel.setLayout(new GridBagLayout());
        optionsPanel.setBorder(new TitledBorder(null, "Opzioni di formattazione", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), Color.BLUE));
        optionsPanel.setMinimumSize(new Dimension(188, 100));
        optionsPanel.setPreferredSize(new Dimension(300, 100));
        showPositionCheckBox.setText("Mostra posizione"); // NOI18N
        GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
        gridBagConstraints18.gridx = 0;
        gridBagConstraints18.gridy = 0;
        gridBagConstraints18.anchor = GridBagConstraints.NORTH;
        optionsPanel.add(showPositionCheckBox, gridBagConstraints18);
        clearButton.setText("Azzera"); // NOI18N
        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onClear(evt);
            }
        });
        GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
        gridBagConstraints19.gridx = 1;
        gridBagConstraints19.gridy = 0;
        // Spans the remaining columns of row 0 so the button sits to the right of the checkbox.
        gridBagConstraints19.gridwidth = 4;
        gridBagConstraints19.insets = new Insets(2, 2, 2, 2);
        optionsPanel.add(clearButton, gridBagConstraints19);
        modeGroup.add(allRadio);
        // All-combinations mode is the default, so onShowAll prints everything unless the user
        // switches to a range.
        allRadio.setSelected(true);
        allRadio.setText("Mostra tutte le combinazioni"); // NOI18N
        GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
        gridBagConstraints20.gridx = 0;
        gridBagConstraints20.gridy = 1;
        gridBagConstraints20.gridwidth = 4;
        gridBagConstraints20.anchor = GridBagConstraints.WEST;
        optionsPanel.add(allRadio, gridBagConstraints20);
        modeGroup.add(rangeRadio);
        rangeRadio.setText("Intervallo"); // NOI18N
        // A ChangeListener fires on any change to the button's model, including when selecting
        // allRadio clears rangeRadio through the ButtonGroup. This keeps the spinners in step with
        // both radios.
        rangeRadio.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                onRangeToggled(evt);
            }
        });
        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
        gridBagConstraints21.gridx = 0;
        gridBagConstraints21.gridy = 2;
        gridBagConstraints21.anchor = GridBagConstraints.WEST;
        optionsPanel.add(rangeRadio, gridBagConstraints21);
        fromSpinner.setPreferredSize(new Dimension(70, 20));
        // rangeRadio has not been selected yet at this point, so both spinners start disabled
        // until onRangeToggled enables them.
        if (!rangeRadio.isSelected()) {
            fromSpinner.setEnabled(false);
        }
        GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
        gridBagConstraints22.gridx = 2;
        gridBagConstraints22.gridy = 2;
        gridBagConstraints22.insets = new Insets(2, 2, 2, 2);
        optionsPanel.add(fromSpinner, gridBagConstraints22);
        toSpinner.setPreferredSize(new Dimension(70, 20));
        if (!rangeRadio.isSelected()) {
            toSpinner.setEnabled(false);
        }
        GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
        gridBagConstraints23.gridx = 4;
        gridBagConstraints23.gridy = 2;
        gridBagConstraints23.insets = new Insets(2, 2, 2, 2);
        optionsPanel.add(toSpinner, gridBagConstraints23);
        fromLabel.setText("Da:"); // NOI18N
        GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
        gridBagConstraints24.gridx = 1;
        gridBagConstraints24.gridy = 2;
        optionsPanel.add(fromLabel, gridBagConstraints24);
        toLabel.setText("A:"); // NOI18N
        GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
        gridBagConstraints25.gridx = 3;
        gridBagConstraints25.gridy = 2;
        optionsPanel.add(toLabel, gridBagConstraints25);
        GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
        gridBagConstraints26.gridx = 0;
        gridBagConstraints26.gridy = 4;
        gridBagConstraints26.gridwidth = 2;
        gridBagConstraints26.anchor = GridBagConstraints.WEST;
        mainPanel.add(optionsPanel, gridBagConstraints26);
        statusLabel.setForeground(new Color(102, 102, 102));
        statusLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        // Opacity is needed for the label to paint its own background inside the lowered bevel.
        statusLabel.setOpaque(true);
        statusLabel.setPreferredSize(new Dimension(490, 20));
        GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
        gridBagConstraints27.gridx = 0;
        gridBagConstraints27.gridy = 5;
        gridBagConstraints27.gridwidth = 2;
        gridBagConstraints27.anchor = GridBagConstraints.WEST;
        mainPanel.add(statusLabel, gridBagConstraints27);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        pack();
    }

    // modulo che calcola la combinazione in posizione n
    private void onCalculate(ActionEvent evt) {
        // N comes from the current combo box selection, so changing it between clicks changes both
        // the checks and the result.
        int N = Integer.parseInt((String) elementCountBox.getSelectedItem());
        String stringaCombinazione = "";

        // Controllo che il numero di elementi sia >= del numero elementi in ogni combinazione
        if (totalField.getText().equals("") || totalField.getIntValue() < N) {
            // The dialog is modal and the method returns right after it, so nothing is printed for
            // a missing total or one below N.
            JOptionPane.showMessageDialog(this, new Object[]{"Il numero di elementi deve essere >=" + N}, "Attenzione!!!", JOptionPane.WARNING_MESSAGE, icons.warningIcon());
            return;
        } else if (positionField.getText().equals("") || positionField.getIntValue() <= 0 || positionField.getIntValue() > combinations.countWithLimit(totalField.getIntValue(), N)) {
            // Reached only when the total is valid. combinations.countWithLimit(total, N) is both
            // the upper limit tested above and the bound shown in this message, beside the lower
            // limit 1.
            JOptionPane.showMessageDialog(this, new Object[]{"La posizione deve essere >0 e <=" + combinations.countWithLimit(totalField.getIntValue(), N) + "\n", "Reinserire la posizione."}, "Attenzione!!!", JOptionPane.WARNING_MESSAGE, icons.warningIcon());
            return;
        }
        statusLabel.setText("Elaborazione in corso ...");
        // Clears earlier output so only this result remains.
        this.outputArea.setText("");
        // Restituisce la combinazione nella posizione indicata sotto forma di stringa
        stringaCombinazione = combinations.buildString(totalField.getIntValue(), totalField.getIntValue(), N, positionField.getIntValue(), 0);
        outputArea.append(stringaCombinazione);
        statusLabel.setText("Elaborazione terminata.");
    }

    // Metodo che calcola la posizione della combinazione inserita dall'utente
    private void onCalculatePosition(ActionEvent evt) {
        // Parses combinationInput into vetComb, the N numbers of one combination, then prints a
        // position computed from them. Every input error only sets a flag, which ends in a single
        // warning.
        // i walks the input, k marks where the current number starts, j counts the numbers stored
        // so far, and boolPosition becomes 1 on any invalid input.
        int i = 0, j = 0, k = 0, N = Integer.parseInt((String) elementCountBox.getSelectedItem()), boolPosition = 0, position = 0;
        // Sized by N. The loop below stops once j reaches N, so at most N numbers are stored.
        int[] vetComb = new int[N];
        String inputString = combinationInput.getText();
        if (totalField.getText().equals("") || totalField.getIntValue() < N) {
            JOptionPane.showMessageDialog(this, new Object[]{"Il numero di elementi deve essere >=" + N}, "Attenzione!!!", JOptionPane.WARNING_MESSAGE, icons.warningIcon());
            return;
        }
        // Esegue i controlli per confermare che l'input da parte dell'utente sia corretto.
        if (inputString.length() == 0) {
            // Empty input is invalid and skips parsing.
            boolPosition = 1;
        } else {
            // Trace for N = 3 and input 3,12;7. The digit at index 0 advances i. The comma at 1
            // follows a digit, so substring(0, 1) stores 3 and k becomes 2. The 1 and 2 advance i.
            // The semicolon at 4 stores 12 from substring(2, 4). The 7 at index 5 is the last
            // character, so substring(5, 6) stores 7, j reaches 3 and the loop ends.
            do {
                // Controlli per stabilire da dove estrarre le cifre con valori validi da analizzare
                if (i == 0) {
                    // Index 0 is handled apart because the separator test below reads charAt(i -
                    // 1), which has no character before index 0. A first character that is not a
                    // digit, such as a leading separator, is invalid.
                    if (inputString.charAt(i) >= '0' && inputString.charAt(i) <= '9' && i < inputString.length() - 1) {
                        i++;
                    } else if (inputString.charAt(i) >= '0' && inputString.charAt(i) <= '9' && i == inputString.length() - 1) {
                        // A single-digit input is the whole number and is stored at once.
                        vetComb[j] = Integer.parseInt(inputString.substring(k, i + 1));
                        // A number above the total, below 1 or not above the one before is
                        // flagged, but parsing still runs until the loop condition stops it.
                        if (vetComb[j] > totalField.getIntValue() || vetComb[j] < 1 || (j > 0 && vetComb[j] <= vetComb[j - 1])) {
                            boolPosition = 1;
                        }
                        j++;
                        k = i + 1;
                        i++;
                    } else {
                        boolPosition = 1;
                        k = i + 1;
                        i++;
                    }
                } else if (inputString.charAt(i) >= '0' && inputString.charAt(i) <= '9' && i < inputString.length() - 1) {
                    i++;
                } else if ((inputString.charAt(i) == ',' || inputString.charAt(i) == ';' || inputString.charAt(i) == '-') && (inputString.charAt(i - 1) >= '0' && inputString.charAt(i - 1) <= '9')) {
                    // substring(k, i) leaves out the separator, and k then moves past it to the
                    // first digit of the next number.
                    vetComb[j] = Integer.parseInt(inputString.substring(k, i));
                    if (vetComb[j] > totalField.getIntValue() || vetComb[j] < 1 || (j > 0 && vetComb[j] <= vetComb[j - 1])) {
                        boolPosition = 1;
                    }
                    j++;
                    k = i + 1;
                    i++;
                } else if (inputString.charAt(i) >= '0' && inputString.charAt(i) <= '9' && i == inputString.length() - 1) {
                    // When the last character is a digit, substring(k, i + 1) closes the final
                    // number including that digit.
                    vetComb[j] = Integer.parseInt(inputString.substring(k, i + 1));
                    if (vetComb[j] > totalField.getIntValue() || vetComb[j] < 1 || (j > 0 && vetComb[j] <= vetComb[j - 1])) {
                        boolPosition = 1;
                    }
                    j++;
                    k = i + 1;
                    i++;
                } else {
                    // Any other character, such as a letter or a space, marks the input invalid, and
                    // k moves past it so that the next number is parsed without it.
                    boolPosition = 1;
                    k = i + 1;
                    i++;
                }
            } while (i < inputString.length() && j < N);
            // Altri caratteri dopo gli N elementi rendono la stringa non valida
            if (i < inputString.length()) {
                boolPosition = 1;
            }
        }
        // Fewer than N numbers leave j below N. More than N leave characters after the loop and
        // set the flag. Both end in this same warning.
        if (boolPosition != 0 || j != N) {
            JOptionPane.showMessageDialog(this, new Object[]{"Inserire una stringa valida."}, "Attenzione!!!", JOptionPane.WARNING_MESSAGE, icons.warningIcon());
            return;
        }
        // Elabora e stampa la posizione nello scrollpane
        statusLabel.setText("Elaborazione in corso ...");
        this.outputArea.setText("");
        position = 0;
        this.outputArea.append("Pos: ");
        // For the element c at 1-based index i, adds combinations.countWithLimit(total - c, N - i +
        // 1). The parsing above let through only increasing elements from 1 to the total.
        for (i = 1; i <= N; i++) {
            position += combinations.countWithLimit(totalField.getIntValue() - vetComb[i - 1], N - i + 1);
        }
        // The printed position is combinations.countWithLimit(total, N), the same bound onCalculate
        // uses, minus that sum.
        position = combinations.countWithLimit(totalField.getIntValue(), N) - position;
        this.outputArea.append("" + position + "\n");
        statusLabel.setText("Elaborazione terminata.");
    }

    private void onRangeToggled(ChangeEvent evt) {
        // Enables both spinners exactly while rangeRadio is selected. This runs on every change
        // event of that button, so it also disables them when allRadio is chosen.
        boolean enable = false;
        if (rangeRadio.isSelected()) {
            enable = true;
        }
        fromSpinner.setEnabled(enable);
        toSpinner.setEnabled(enable);
    }

    //Delete the text of the text area
    private void onClear(ActionEvent evt) {
        outputArea.setText("");
    }

    private void onShowAll(ActionEvent evt) {
        // Spinner values are read before any check and kept in finals for the worker thread, so
        // edits made while printing do not change a running range.
        final Integer fromValue = (Integer) fromSpinner.getValue();
        final Integer toValue = (Integer) toSpinner.getValue();
        // Final so the printing threads can use it, like the total read below, so edits made to
        // the fields while printing do not change a running print.
        final int N = Integer.parseInt((String) elementCountBox.getSelectedItem());
        if (totalField.getText().equals("") || totalField.getIntValue() < N) {
            JOptionPane.showMessageDialog(this, new Object[]{"Il numero di elementi deve essere >=" + N}, "Attenzione!!!", JOptionPane.WARNING_MESSAGE, icons.warningIcon());
            return;
        }
        // totalField.getIntValue() ==  valore presente nel campo di testo :
        // "Elementi totali"
        final int numberOfComb = combinations.countWithLimit(totalField.getIntValue(), N);
        final int total = totalField.getIntValue();
        // Viene impostato un limite per il numero di elementi inseribili nel programma.
        if (totalField.getIntValue() > 100) {
            // Totals above 100 are refused before either printing mode is chosen.
            JOptionPane.showMessageDialog(this, new Object[]{"Il numero di elementi può essere al massimo di 100"}, "Attenzione!!!", JOptionPane.WARNING_MESSAGE, icons.warningIcon());
            return;
            // Stampa le combinazioni fino ad un certo intervallo inserito dall'utente
        } else if (rangeRadio.isSelected()) {
            // The spinners start at 0, so range mode is refused until the start is raised to at
            // least 1.
            if (fromValue.intValue() <= 0) {
                JOptionPane.showMessageDialog(this, new Object[]{"L'intervallo deve partire da un valore positivo"}, "Attenzione!!!", JOptionPane.WARNING_MESSAGE, icons.warningIcon());
                return;
            } else if (fromValue.intValue() > toValue.intValue()) {
                // Equal ends are allowed and print a single position.
                JOptionPane.showMessageDialog(this, new Object[]{"L'estremo destro dell'intervallo deve essere\nmaggiore di quello sinistro."}, "Attenzione!!!", JOptionPane.WARNING_MESSAGE, icons.warningIcon());
                return;
            } else if (fromValue.intValue() > Integer.MAX_VALUE || toValue.intValue() > Integer.MAX_VALUE) {
                JOptionPane.showMessageDialog(this, new Object[]{"Valore più grande del massimo consentito\n", "Il massimo valore consentito è" + Integer.MAX_VALUE + "."}, "Attenzione!!!", JOptionPane.WARNING_MESSAGE, icons.warningIcon());
                return;
            } else if (toValue.intValue() - fromValue.intValue() > combinations.countWithLimit(50, 4) && totalField.getIntValue() > 50 && N > 3) {
                JOptionPane.showMessageDialog(this, new Object[]{"Range troppo grande\n", "Possibile blocco del programma.\n", "Scegliere un range più piccolo.\n"}, "Attenzione!!!", JOptionPane.WARNING_MESSAGE, icons.warningIcon());
                return;
            } else if (toValue.intValue() > combinations.countWithLimit(totalField.getIntValue(), N)) {
                JOptionPane.showMessageDialog(this, new Object[]{"L'estremo destro dell'intervallo è superiore\nal numero di combinazioni totali."}, "Attenzione!!!", JOptionPane.WARNING_MESSAGE, icons.warningIcon());
                return;
            }
            statusLabel.setText("Elaborazione in corso ...");
            this.outputArea.setText("");
            // Prints from a new thread so the handler returns while combinations.buildString is
            // called once per position. Each call gets the 1-based position i + 1, so a range from
            // 2 to 4 gives i = 1, 2, 3 and positions 2, 3 and 4.
            new Thread(new Runnable() {
                public void run() {
                    for (int i = fromValue.intValue() - 1; i < toValue.intValue(); i++) {
                        // The checkbox is read on every pass, so ticking or clearing it during
                        // printing changes only the remaining lines.
                        if (showPositionCheckBox.isSelected()) {
                            outputArea.append((i + 1) + ": ");
                        }
                        // Aggiorna il text area
                        outputArea.append(combinations.buildString(total, total, N, (i + 1), 0));
                    }
                    // Set once the last position in the range has been appended.
                    statusLabel.setText("Elaborazione terminata.");
                    try {
                        Thread.sleep(10);
                    } catch (Exception e) {
                    }
                }
            }).start();
            // Stampa tutte le combinazioni
        } else {
            // impostiamo un warning per limitare il numero di elementi nei due casi
            if ((totalField.getIntValue() > 60 && N > 3) || (totalField.getIntValue() > 40 && N > 4) || (totalField.getIntValue() > 30 && N > 5) || (totalField.getIntValue() > 20 && N > 6)) {
                // If any total/N pair here is exceeded, only this warning appears and nothing is
                // printed. There is no return: the printing branch is simply skipped. For example,
                // total 45 with N 5 matches the second pair, since 45 > 40 and 5 > 4.
                JOptionPane.showMessageDialog(this, new Object[]{"L'operazione potrebbe portare al blocco del programma.\n", "Utilizzare l'opzione \"intervallo\"\n"}, "Attenzione!!!", JOptionPane.WARNING_MESSAGE, icons.warningIcon());
            } else {
                statusLabel.setText("Elaborazione in corso...");
                this.outputArea.setText("");
                // Riempie la tabella con tutte le combinazioni
                final int[][] table = new int[numberOfComb][N];
                this.combinationsTable = table;
                // Filled on the event thread before the printing thread starts, so the thread only
                // reads the table after this call has returned; it reads this click's table, not
                // one that a later click puts in the field.
                combinations.fillCombinations(0, 1, totalField.getIntValue(), N, combinationsTable, 0);
                // nuovo thread
                new Thread(new Runnable() {
                    public void run() {
                        // Prints each row as its N values joined by '-', followed by a newline.
                        // With the checkbox ticked, a first row holding 1, 2, 3 prints as 1:
                        // 1-2-3.
                        for (int i = 0; i < numberOfComb; i++) {
                            if (showPositionCheckBox.isSelected()) {
                                outputArea.append((i + 1) + ": ");
                            }
                            for (int j = 0; j < N; j++) {
                                // The last value of a row gets no trailing dash.
                                if (j == N - 1) {
                                    outputArea.append("" + table[i][j]);
                                } else {
                                    outputArea.append("" + table[i][j] + "-");
                                }
                            }
                            outputArea.append("\n");
                        }
                        statusLabel.setText("Elaborazione terminata.");
                        try {
                            Thread.sleep(10);
                        } catch (Exception e) {
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Builds and shows the frame on the event dispatch thread, then tries the Windows look and
     * feel and reapplies the UI of the whole component tree. If that class cannot be loaded, the
     * exception is printed and the frame keeps its current look.
     */
    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                MainJFrame window = new MainJFrame();
                window.setVisible(true);
                try {
                    UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
                    SwingUtilities.updateComponentTreeUI(window);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
