/*
 * Wraps one JJGFView in a scroll pane with both scrollbars always shown, and exposes page
 * navigation, zoom and printing by forwarding each call to that view. A static initializer sets up
 * PrintManager once when the class loads, so print() relies on that setup having run.
 */
package com.alvator.report.jgf.swingviewer;

import com.alvator.report.jgf.INavigation;
import com.alvator.report.jgf.JGFConstant;
import com.alvator.report.jgf.JGFModel;
import com.alvator.report.jgf.PrintManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class JGFViewComponent extends JPanel implements INavigation, JGFConstant {
    static {
        // Runs once per class load, before any instance exists; the three entries of PRINTSTRING14
        // are passed through unchanged.
        PrintManager.SWING_BASED = true;
        PrintManager.loadPrintAgent(JGFConstant.PRINTSTRING14[0], JGFConstant.PRINTSTRING14[1],
                JGFConstant.PRINTSTRING14[2]);
    }

    public JGFViewComponent(JGFModel model) {
        setLayout(new BorderLayout());
        m_View = new JJGFView(model);
        m_Scroller = new JScrollPane(m_View, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        // Unit increments set how many pixels one arrow click or wheel step scrolls: 75
        // horizontally, 50 vertically.
        m_Scroller.getHorizontalScrollBar().setUnitIncrement(75);
        m_Scroller.getVerticalScrollBar().setUnitIncrement(50);
        add(m_Scroller, "Center");
    }

    public void first() {
        m_View.first();
    }

    public boolean previous() {
        return m_View.previous();
    }

    public boolean next() {
        return m_View.next();
    }

    public void last() {
        m_View.last();
    }

    public boolean gopage(int index) {
        return m_View.gopage(index);
    }

    /**
     * Same as gopage, since both forward to the view's gopage, which returns false for an index
     * outside 1 to the total page count.
     */
    public boolean gotoPage(int index) {
        return m_View.gopage(index);
    }

    public int getTotalPage() {
        return m_View.getTotalPage();
    }

    public int getCurrentPage() {
        return m_View.getCurrentPage();
    }

    public void setScaleFactor(float ratio) {
        // A scale factor outside the view's allowed range throws; here the exception is only
        // printed and the zoom stays unchanged.
        try {
            m_View.setScaleFactor(ratio);
        } catch (Exception ex) {
            System.out.println("Exception: " + ex);
        }
    }

    public void print() {
        try {
            // The dialog receives the enclosing Frame, or null when getFrame finds none.
            PrintManager.current().printInteractive(m_View.getModel(), getFrame());
        } catch (Exception ex) {
            System.out.println("Exception: " + ex);
            ex.printStackTrace(System.out);
        }
    }

    private Frame getFrame() {
        Component c = this;
        try {
            // Walks up the parent chain. With no Frame ancestor, getParent eventually yields null,
            // the next call throws NullPointerException, and the catch returns null.
            while (!(c instanceof Frame)) {
                c = c.getParent();
            }
            return (Frame) c;
        } catch (Exception ex) {
            return null;
        }
    }

    private JScrollPane m_Scroller;

    private JJGFView m_View;
}
