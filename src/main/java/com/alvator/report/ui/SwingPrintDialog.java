/*
 * A modal Swing dialog in which the user either prints all pages or types a page list. The choice
 * is reported through the static fields ok and pages in PrintDialog, not through return values.
 * The radio buttons, the text field and the OK and Cancel buttons are wired by method name through
 * CodeBlock to the public handlers. The err and isAll flags carry state between those handlers.
 * Page numbers are 1-based and must fall in 1..m_Total.
 */
package com.alvator.report.ui;

import com.alvator.report.util.I18N;
import com.alvator.util.CodeBlock;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class SwingPrintDialog extends JDialog {

    SwingPrintDialog(Frame frm,int total) {
        super(frm,
              I18N.getMessage( "sg.com.elixir.reportwriter.engine.resources.printdialog" ,"Print-Dialog"),
              true );
        // m_Total has to be set before buildView, because the page label and the initial "All"
        // selection both read it.
        m_Total = total;
        buildView();
    }

    private void buildView() {
        Container con = getContentPane();
        con.setLayout( new BorderLayout() );

        JPanel pagerange = new JPanel(new GridLayout(2,2));
        pagerange.setBorder(BorderFactory
                            .createTitledBorder(BorderFactory.createEtchedBorder(),
                                                I18N.getMessage( "sg.com.elixir.reportwriter.engine.resources.printdialog" ,"Page-Range")));
        JRadioButton rb;
        rb = new JRadioButton(I18N.getMessage( "com.alvator.report.ui.resources.swingprintdialog" ,"All"));
        m_Option.add(rb);
        rb.addActionListener(new CodeBlock(this, "setPrintAll"));
        // Clicking "All" fires its listener, so pages already holds 1..m_Total before the user
        // touches the dialog.
        rb.doClick();
        pagerange.add(rb);
        pagerange.add(new JLabel(m_Total+" "+ I18N.getMessage( "sg.com.elixir.reportwriter.engine.resources.printdialog" ,"Pages")));

        rb = new JRadioButton(I18N.getMessage( "sg.com.elixir.reportwriter.engine.resources.printdialog" ,"Pages123"));
        m_Option.add(rb);
        rb.addActionListener(new CodeBlock(this, "setPrintRange"));
        pagerange.add(rb);
        m_PagesString = new JTextField(15);
        // Pressing Enter in the field parses it at once and shows an error for bad input.
        m_PagesString.addActionListener(new CodeBlock(this, "parseRangeString"));

        pagerange.add(m_PagesString);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JPanel tmp = new JPanel(new GridLayout(1,2));
        JButton btn = new JButton(I18N.getMessage( "sg.com.elixir.reportwriter.engine.resources.printdialog" ,"OK"));
        btn.addActionListener(new CodeBlock(this, "setOK"));
        tmp.add(btn);
        btn = new JButton(I18N.getMessage( "sg.com.elixir.reportwriter.engine.resources.printdialog" ,"Cancel"));
        btn.addActionListener(new CodeBlock(this, "setCancel"));
        tmp.add(btn);
        buttons.add(tmp);

        con.add(pagerange, BorderLayout.CENTER);
        con.add(buttons, BorderLayout.SOUTH);
    }

    public void setOK() {
        // Parsing again picks up the final text even if Enter was never pressed.
        if (!isAll)
            parseRangeString();
        // In range mode an empty field parses to zero pages without any error, so it is flagged
        // here explicitly.
        if (!isAll && m_PagesString.getText().trim().length() == 0) {
            err = true;
            promptError();
        }
        // After an error the dialog stays open, so the user can correct the input or cancel.
        if (!err) {
            PrintDialog.ok = true;
            dispose();
        }
    }

    public void setCancel() {
        PrintDialog.ok = false;
        dispose();
    }

    public void setPrintAll() {
        err = false;
        isAll = true;
        // For example, m_Total 3 gives {1,2,3}, and m_Total 0 gives an empty array.
        PrintDialog.pages = new int[m_Total];
        for (int i = 0; i < m_Total; i++) {
            PrintDialog.pages[i] = i + 1;
        }
    }

    public void setPrintRange() {
        // Any previous error is cleared before parsing; an empty field yields zero pages here.
        err = false;
        isAll = false;
        parseRangeString();
    }

    /**
     * Parses the comma-separated page numbers and ranges ("a-b", ascending or
     * descending) in the text field into PrintDialog.pages.
     */
    public void parseRangeString() {
        // In "All" mode this does nothing, so pressing Enter in the field cannot overwrite the
        // full page list.
        if (!isAll) {
            err = false;
            try {
                Vector tmp = new Vector();

                // For example, with m_Total 10 the text "1,3-5,9-7" gives 1,3,4,5,9,8,7; pages
                // keep the order typed, and repeated pages are kept.
                StringTokenizer st = new StringTokenizer(m_PagesString.getText().trim(), ",", false);
                while (st.hasMoreElements()) {
                    String s = ((String) st.nextElement()).trim();
                    StringTokenizer range = new StringTokenizer(s, "-", false);
                    // "4" has one token and "3-5" has two; "1-2-3" has three and is rejected.
                    int tokenCount = range.countTokens();
                    if (tokenCount==1) {
                        int value = Integer.parseInt(s);
                        if (validRange(value))
                            tmp.addElement(new Integer(value));
                        else {
                            promptError();
                            // Parsing stops at the first bad token; promptError has already set
                            // err, so pages keeps its previous contents.
                            break;
                        }
                    }
                    else if (tokenCount==2) {
                        int startbound = Integer.valueOf(((String) range.nextElement()).trim()).intValue();
                        int endbound = Integer.valueOf(((String) range.nextElement()).trim()).intValue();
                        if (validRange(startbound) && validRange(endbound)) {
                            if (startbound<endbound) {
                                for (int i = startbound; i <= endbound; i++) {
                                    tmp.addElement(new Integer(i));
                                }
                            }
                            else {
                                // This branch also handles equal bounds, so "4-4" yields just page
                                // 4.
                                for (int i = startbound; i >= endbound; i--) {
                                    tmp.addElement(new Integer(i));
                                }
                            }
                        }
                        else {
                            promptError();
                            break;
                        }
                    }
                    else {
                        promptError();
                        break;
                    }
                }

                // pages is replaced only when the whole text parsed cleanly.
                if (!err) {
                    PrintDialog.pages = new int[tmp.size()];
                    for (int i = 0; i < PrintDialog.pages.length; i++)
                        PrintDialog.pages[i] = ((Integer) tmp.elementAt(i)).intValue();

                }
            }
            catch (Exception ex) {
                // Non-numeric input such as "a" or "3-x" throws NumberFormatException and is
                // reported as an invalid range.
                promptError();
            }
        }

    }

    private boolean validRange(int no) {
        // Accepts pages 1 through m_Total inclusive, so 0, negative numbers and any page past the
        // end are rejected.
        if (no <= 0 || no > m_Total)
            return false;
        else
            return true;
    }

    private void promptError() {
        // err is set before the modal message appears, so the caller sees the failure once it
        // closes.
        err = true;
        JOptionPane.showMessageDialog(this, I18N.getMessage( "sg.com.elixir.reportwriter.engine.resources.printdialog" ,"InvalidPageRange"),
                                      I18N.getMessage( "sg.com.elixir.reportwriter.engine.resources.printdialog" ,"Page-Range"),
                                      JOptionPane.ERROR_MESSAGE);
    }

    private ButtonGroup m_Option = new ButtonGroup();
    private int m_Total = 0;
    private JTextField m_PagesString;
    /**
     * Stays true after invalid input until setPrintAll, setPrintRange or a successful parse resets
     * it.
     */
    private boolean err = false;
    private boolean isAll = true;
}
