/*
 * These tests drive the Swing report viewer through its real components. Each test builds a panel
 * or view component around a model from JGFFormatTest.model(n), which has n pages going by the
 * totals asserted. It then finds child components by walking the Swing tree and clicks buttons or
 * posts text-field actions. Changes to the UI run inside SwingUtilities.invokeAndWait, so they
 * happen on the event thread and have finished before the next assertions read the result. The
 * annotation test also writes the model to bytes and reads it back, to check that comments made
 * through the panel persist.
 */
package com.alvator.report.jgf.swingviewer;

import com.alvator.report.jgf.JGFFormatTest;
import com.alvator.report.jgf.JGFModel;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The Swing viewer panels: navigation, scale and annotations. Needs a display (Xvfb in CI).
 */
public class ViewerTest {

    /**
     * Does a depth-first walk that collects every descendant of c that is an instance of type, in
     * tree order, into found. It returns found so that callers can chain .get(0). A component that
     * matches is also searched if it is a Container. An empty container leaves found unchanged.
     */
    static List find(Container c, Class type, List found) {
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (type.isInstance(cs[i])) found.add(cs[i]);
            if (cs[i] instanceof Container) find((Container) cs[i], type, found);
        }
        return found;
    }

    /**
     * Returns the first button in tree order whose action command equals command, or null when
     * none matches. Callers dereference the result directly, so a renamed command surfaces as a
     * NullPointerException in the test.
     */
    static AbstractButton button(Container c, String command) {
        List buttons = find(c, AbstractButton.class, new ArrayList());
        for (int i = 0; i < buttons.size(); i++) {
            AbstractButton b = (AbstractButton) buttons.get(i);
            if (command.equals(b.getActionCommand())) return b;
        }
        return null;
    }

    @Test
    public void panelMovesThroughPages() throws Exception {
        final JFrame frm = new JFrame();
        final JJGFPanel panel = new JJGFPanel();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frm.getContentPane().add(panel);
                frm.setSize(600, 480);
                frm.setVisible(true);
                // setModel runs after the frame is visible and in the same event-thread task. As a
                // result, the navigation fields already show page 1 of 3 when invokeAndWait
                // returns.
                panel.setModel(JGFFormatTest.model(3));
            }
        });
        // The get(0) calls assume that the first JTextField in the navigation panel is the
        // page-number field and the first JLabel is the "/ total" label.
        JNavigationPanel nav = (JNavigationPanel) find(panel, JNavigationPanel.class, new ArrayList()).get(0);
        final JTextField page = (JTextField) find(nav, JTextField.class, new ArrayList()).get(0);
        JLabel total = (JLabel) find(nav, JLabel.class, new ArrayList()).get(0);
        final AbstractButton next = button(nav, "NextPage"), last = button(nav, "LastPage"), first = button(nav, "FirstPage");
        assertEquals("/ 3", total.getText());
        assertEquals("1", page.getText());
        assertFalse(button(nav, "PreviousPage").isEnabled());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                next.doClick();
            }
        });
        assertEquals("2", page.getText());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                last.doClick();
            }
        });
        assertEquals("3", page.getText());
        assertFalse(next.isEnabled());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // "9" is past the last of the 3 pages, so the field is expected to fall back to
                // the current page 3. The later "2" is in range and is taken.
                page.setText("9");
                page.postActionEvent();
            }
        });
        assertEquals("3", page.getText());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                page.setText("2");
                page.postActionEvent();
            }
        });
        assertEquals("2", page.getText());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                first.doClick();
                // The zoom string is set in the same event-thread task as the click, so both are
                // applied before the page and zoom assertions run.
                panel.setCurrentZoomSize("200%");
            }
        });
        assertEquals("1", page.getText());
        assertEquals("200%", panel.getCurrentZoomSize());
        JJGFView view = (JJGFView) find(panel, JJGFView.class, new ArrayList()).get(0);
        // At 200% the view's preferred width is expected to be twice the unscaled width, which is
        // 595 plus X_OFFSET on each side.
        assertEquals((595 + 2 * JJGFView.X_OFFSET) * 2, view.getPreferredSize().width);
        frm.dispose();
    }

    @Test
    public void viewComponentNavigatesAndScales() throws Exception {
        final JFrame frm = new JFrame();
        final JGFViewComponent comp = new JGFViewComponent(JGFFormatTest.model(2));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frm.getContentPane().add(comp);
                frm.pack();
                // Only last() runs on the event thread. The calls after invokeAndWait run directly
                // on the test thread.
                comp.last();
            }
        });
        assertEquals(2, comp.getCurrentPage());
        // On the last page next() returns false, and gopage(3) on a 2-page model also returns
        // false. The page stays at 2 until previous() succeeds and moves to 1.
        assertFalse(comp.next());
        assertFalse(comp.gopage(3));
        assertTrue(comp.previous());
        assertEquals(1, comp.getCurrentPage());
        // After both calls the expected width is half the base width, so the later 9f leaves the
        // 0.5 scale in place. The expected value uses integer division, so an odd base width is
        // truncated.
        comp.setScaleFactor(0.5f);
        comp.setScaleFactor(9f);
        JJGFView view = (JJGFView) find(comp, JJGFView.class, new ArrayList()).get(0);
        assertEquals((595 + 2 * JJGFView.X_OFFSET) / 2, view.getPreferredSize().width);
        frm.dispose();
    }

    @Test
    public void annotationsSurviveWriteAndRead() throws Exception {
        JGFModel model = JGFFormatTest.model(1);
        JJGFPanelEx panel = new JJGFPanelEx(model);
        // The comment operations build this list. Adding "first" and then "second" gives [first,
        // second]. Inserting "zero" at selected index 0 gives [zero, first, second]. Updating
        // index 2 gives [zero, first, SECOND]. Deleting index 1 gives [zero, SECOND], which is
        // what the checks after the round trip expect.
        JTextArea area = (JTextArea) find(panel, JTextArea.class, new ArrayList()).get(0);
        JList list = (JList) find(panel, JList.class, new ArrayList()).get(0);
        area.setText("first");
        panel.addComment();
        area.setText("second");
        panel.addComment();
        list.setSelectedIndex(0);
        area.setText("zero");
        panel.insertComment();
        list.setSelectedIndex(2);
        area.setText("SECOND");
        panel.updateComment();
        list.setSelectedIndex(1);
        panel.deleteComment();
        // The annotated model is written to memory, and a new panel is built from the parsed copy.
        // The list contents therefore come from the serialized form and not from the first panel.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        model.write(bout);
        JGFModel read = new JGFModel();
        read.read(new ByteArrayInputStream(bout.toByteArray()));
        JJGFPanelEx again = new JJGFPanelEx(read);
        JList list2 = (JList) find(again, JList.class, new ArrayList()).get(0);
        assertEquals(2, list2.getModel().getSize());
        assertEquals("zero", list2.getModel().getElementAt(0));
        assertEquals("SECOND", list2.getModel().getElementAt(1));
    }
}
