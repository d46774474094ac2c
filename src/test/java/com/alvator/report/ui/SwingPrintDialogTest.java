/*
 * These tests exercise the page-range print dialog by typing ranges and clicking its buttons. They
 * read the chosen pages from the static PrintDialog.getPages() and the outcome from
 * PrintDialog.ok. Pressing Enter on a bad range opens a modal error dialog that blocks the thread
 * that raised it. enter therefore posts the action from a worker thread, while the test thread
 * polls the open windows, reads the message label and disposes the dialog. The window-closing test
 * handles the modal print dialog in the same way.
 */
package com.alvator.report.ui;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The page-range dialog: accepted and refused ranges, and its buttons wired through CodeBlock.
 * Needs a display (Xvfb in CI).
 */
public class SwingPrintDialogTest {

    /**
     * Matches buttons by their visible text, not their action command, and returns null when none
     * matches.
     */
    private static AbstractButton button(SwingPrintDialog d, String text) {
        java.util.List buttons = find(d.getContentPane(), AbstractButton.class);
        for (int i = 0; i < buttons.size(); i++) {
            if (text.equals(((AbstractButton) buttons.get(i)).getText())) return (AbstractButton) buttons.get(i);
        }
        return null;
    }

    /**
     * Returns a new list of every descendant of type in tree order. Unlike the viewer test's
     * helper, it builds its own list.
     */
    private static java.util.List find(java.awt.Container c, Class type) {
        java.util.List found = new ArrayList();
        java.awt.Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (type.isInstance(cs[i])) found.add(cs[i]);
            if (cs[i] instanceof java.awt.Container) found.addAll(find((java.awt.Container) cs[i], type));
        }
        return found;
    }

    /**
     * Types the range and presses Enter; returns the text of the error message shown, or null.
     */
    private static String enter(final SwingPrintDialog d, String range) throws Exception {
        ((JTextField) find(d.getContentPane(), JTextField.class).get(0)).setText(range);
        // postActionEvent may block inside a modal message dialog. It runs on its own thread so
        // the test thread stays free to find and close that dialog.
        Thread t = new Thread(new Runnable() {
            public void run() {
                ((JTextField) find(d.getContentPane(), JTextField.class).get(0)).postActionEvent();
            }
        });
        t.start();
        String message = null;
        // Polls up to 50 times with a 100 ms join each time, about 5 seconds in all, and stops
        // early once the worker ends. A valid range ends without any dialog and leaves message
        // null.
        for (int i = 0; i < 50 && t.isAlive(); i++) {
            Window[] ws = Window.getWindows();
            for (int j = 0; j < ws.length; j++) {
                // Any showing JDialog other than d is taken to be the error message, and its last
                // non-empty label text is kept. Disposing that dialog releases the blocked worker.
                if (ws[j] instanceof JDialog && ws[j] != d && ws[j].isShowing()) {
                    java.util.List labels = find(((JDialog) ws[j]).getContentPane(), JLabel.class);
                    for (int k = 0; k < labels.size(); k++) {
                        String s = ((JLabel) labels.get(k)).getText();
                        if (s != null && s.length() > 0) message = s;
                    }
                    ws[j].dispose();
                }
            }
            t.join(100);
        }
        return message;
    }

    @Test
    public void rangesAcceptedAndRefused() throws Exception {
        SwingPrintDialog d = new SwingPrintDialog(null, 4);
        // A new dialog for 4 pages starts with every page selected.
        assertEquals("[1, 2, 3, 4]", Arrays.toString(PrintDialog.getPages()));
        button(d, "Pages (e.g. 1-2,3)").doClick();
        assertNull(enter(d, "1-2,3"));
        assertEquals("[1, 2, 3]", Arrays.toString(PrintDialog.getPages()));
        // Pages keep the order they were typed in. "4-3, 1" gives [4, 3, 1], so a descending range
        // counts down, and a space after a comma is accepted.
        assertNull(enter(d, "4-3, 1"));
        assertEquals("[4, 3, 1]", Arrays.toString(PrintDialog.getPages()));
        // Each of these inputs is expected to show the error and leave the last accepted selection
        // in place: 0 is below page 1, "5-" has no end, "a" is not a number, "2-6" ends past page
        // 4, and "1-2-3" has two dashes.
        String[] bad = {"0", "5-", "a", "2-6", "1-2-3"};
        for (int i = 0; i < bad.length; i++) {
            assertEquals(bad[i], "Invalid page range.", enter(d, bad[i]));
            assertEquals("[4, 3, 1]", Arrays.toString(PrintDialog.getPages()));
        }
        button(d, "All").doClick();
        assertEquals("[1, 2, 3, 4]", Arrays.toString(PrintDialog.getPages()));
        button(d, "OK").doClick();
        assertTrue(PrintDialog.ok);
        // OK sets the static flag and disposes the dialog, so the dialog is no longer displayable.
        assertFalse(d.isDisplayable());
    }

    @Test
    public void closingTheWindowIsNoConfirmation() throws Exception {
        // ok starts as true so that the test proves closing the window sets it to false, rather
        // than finding it false already.
        PrintDialog.ok = true;
        final boolean[] result = {true};
        Thread t = new Thread(new Runnable() {
            public void run() {
                // showPrintDialog blocks while its modal dialog is open, so it runs on a worker
                // thread while the test thread sends WINDOW_CLOSING to that dialog.
                result[0] = PrintDialog.showPrintDialog(null, 2, true);
            }
        });
        t.start();
        for (int i = 0; i < 50 && t.isAlive(); i++) {
            Window[] ws = Window.getWindows();
            for (int j = 0; j < ws.length; j++) {
                if (ws[j] instanceof SwingPrintDialog && ws[j].isShowing()) {
                    ws[j].dispatchEvent(new WindowEvent(ws[j], WindowEvent.WINDOW_CLOSING));
                }
            }
            t.join(100);
        }
        assertFalse(t.isAlive());
        assertFalse(result[0]);
    }

    @Test
    public void withoutRangeChoiceAllPagesPrint() {
        // With the range choice off, showPrintDialog returns true on the calling thread and
        // selects all pages, with no window the test would have to close.
        assertTrue(PrintDialog.showPrintDialog(null, 2, false));
        assertEquals("[1, 2]", Arrays.toString(PrintDialog.getPages()));
        SwingPrintDialog d = new SwingPrintDialog(null, 2);
        button(d, "Cancel").doClick();
        assertFalse(PrintDialog.ok);
    }
}
