/*
 * Builds a page-navigation toolbar with first, previous, page field, total label, next and last
 * controls over an INavigation model. Every button, and Enter in the page field, goes through one
 * shared ActionListener that dispatches on the action command. Each handler moves the model,
 * writes the model's current page back into the field, and calls setStatus to enable or disable
 * the controls. refresh only rewrites the page text and total, so enabled states change only
 * through setStatus.
 */
package com.alvator.report.jgf.swingviewer;

import com.alvator.report.jgf.INavigation;
import com.alvator.report.jgf.JGFConstant;
import com.alvator.report.jgf.ResourceProvider;
import com.alvator.report.ui.ImageManagerEx;
import com.alvator.report.util.ResourceUIFactory;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *  JNavigationPanel is a view component that allows users
 *  to navigate from page to page
 */
public class JNavigationPanel extends JPanel implements JGFConstant {
    /** The model where the view extracts its information */
    private INavigation m_Navigation;
    /** A button on the goto first page */
    private JButton m_First;
    /** A button on the goto previous page */
    private JButton m_Previous;
    /** A button on the goto next page */
    private JButton m_Next;
    /** A button on the goto last page */
    private JButton m_Last;
    /** A control for user to enter the page to go */
    private JTextField m_Goto;
    /** A component that display the total page*/
    private JLabel m_TotalPage;
    
    /**
     * Construct the navigation for the pages
     * @param nav The navigation model
     */
    public JNavigationPanel(INavigation nav) {
        // Defaults to left alignment.
        this(nav, FlowLayout.LEFT);
    }
    
    public JNavigationPanel(INavigation nav, int alignment) {
        m_Navigation = nav;
        // buildView must run before setStatus, because setStatus uses the buttons and the field
        // that buildView creates.
        buildView(alignment);
        setStatus();
    }
    
    private void firstPage() {
        // Unlike previous and next, the result here is not checked; the field is always re-synced.
        m_Navigation.first();
        m_Goto.setText(String.valueOf(m_Navigation.getCurrentPage()));
        setStatus();
    }
    
    private void previousPage() {
        // A false return means no move was made, so the field and the enabled states are left as
        // they were.
        if (m_Navigation.previous()) {
            m_Goto.setText(String.valueOf(m_Navigation.getCurrentPage()));
            setStatus();
        }
    }
    
    private void nextPage() {
        if (m_Navigation.next()) {
            m_Goto.setText(String.valueOf(m_Navigation.getCurrentPage()));
            setStatus();
        }
    }
    
    private void lastPage() {
        m_Navigation.last();
        m_Goto.setText(String.valueOf(m_Navigation.getCurrentPage()));
        setStatus();
    }
    
    private void gotoPage() {
        try {
            // Text such as "abc" or an empty field throws NumberFormatException, which the empty
            // catch below swallows.
            int ipage = Integer.valueOf(m_Goto.getText()).intValue();
            if (m_Navigation.gopage(ipage)) {
                m_Goto.setText(String.valueOf(m_Navigation.getCurrentPage()));
                setStatus();
            }
        }
        catch (NumberFormatException ex) {}
        // Runs in every case, so a rejected or unparsable entry is replaced by the current page.
        // For example, typing "x" while on page 3 restores "3".
        m_Goto.setText(String.valueOf(m_Navigation.getCurrentPage()));
    }
    /**
     *  Build the view components
     */
    private void buildView(int alignment) {
        ResourceUIFactory ruf = ResourceProvider.getResourceUIFactory();
        FlowLayout lm = new FlowLayout(alignment);
        // A 1-pixel horizontal gap keeps the controls packed tightly.
        lm.setHgap(1);
        setLayout(lm);
        setBorder(BorderFactory.createEtchedBorder());
        // Any command that is not one of the four button names falls through to gotoPage. This
        // includes the text field's action, whose command is its text unless set otherwise.
        ActionListener al = new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                String cmd = ev.getActionCommand();
                if (cmd == "FirstPage") {
                    firstPage();
                }
                else if (cmd == "PreviousPage") {
                    previousPage();
                }
                else if (cmd == "NextPage") {
                    nextPage();
                }
                else if (cmd == "LastPage") {
                    lastPage();
                }
                else {
                    gotoPage();
                }
            }
        };
        // Each iconized button is given a 20x20 size.
        Dimension dsz = new Dimension(20, 20);
        m_First = ruf.makeIconizedButton(
            ImageManagerEx.getIconResource("com/alvator/report/images/firstpg.gif"),
            "FirstPage", "FirstPage", dsz, al);
        m_Previous = ruf.makeIconizedButton(
            ImageManagerEx.getIconResource("com/alvator/report/images/prevpg.gif"),
            "PreviousPage", "PreviousPage", dsz, al);
        m_Next = ruf.makeIconizedButton(
            ImageManagerEx.getIconResource("com/alvator/report/images/nextpg.gif"),
            "NextPage", "NextPage", dsz, al);
        m_Last = ruf.makeIconizedButton(
            ImageManagerEx.getIconResource("com/alvator/report/images/lastpg.gif"),
            "LastPage", "LastPage", dsz, al);
        // The order of the add calls sets the left-to-right order: first, previous, field, total,
        // next, last.
        add(m_First);
        add(m_Previous);
        // The field is three columns wide and starts at the model's current page.
        m_Goto = new JTextField(String.valueOf(m_Navigation.getCurrentPage()), 3);
        m_Goto.setToolTipText(ruf.getTitle("GotoPage"));
        m_Goto.addActionListener(al);
        add(m_Goto);
        // The label reads like "/ 12" for a 12-page model.
        m_TotalPage = new JLabel("/ " + m_Navigation.getTotalPage()); 
        add(m_TotalPage);
        add(m_Next);
        add(m_Last);
    }
    
    /**
     *  Update the display
     */
    public void refresh() {
        m_Goto.setText(String.valueOf(m_Navigation.getCurrentPage()));
        m_TotalPage.setText("/ " + m_Navigation.getTotalPage());
    }
    
    public void setStatus() {
        int cur = m_Navigation.getCurrentPage();
        int total = m_Navigation.getTotalPage();
        // No page
        if (cur == 0 && total == 0) {
            m_First.setEnabled(false);
            m_Previous.setEnabled(false);
            m_Goto.setEnabled(false);
            m_Next.setEnabled(false);
            m_Last.setEnabled(false);
            return;
        }
        // On page 1 of 5, first and previous are disabled while the field, next and last are
        // enabled. On page 5 of 5, next and last are disabled. On page 1 of 1, everything is
        // disabled, including the field, since total > 1 fails.
        m_First.setEnabled(cur > 1);
        m_Previous.setEnabled(cur > 1);
        m_Goto.setEnabled(total > 1);
        m_Next.setEnabled(cur < total);
        m_Last.setEnabled(cur < total);
    }
}
