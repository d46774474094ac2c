package com.alvator.report.ui;

import java.awt.Frame;

/**
 * The outcome lives in static fields that SwingPrintDialog writes. Every caller shares one ok and
 * one pages.
 */
public final class PrintDialog {

    public static boolean showPrintDialog(Frame frm, int total, boolean bShowRange) {
        SwingPrintDialog d = new SwingPrintDialog(frm, total);
        // Without a range choice, the dialog is never shown: pages becomes 1..total and the call
        // returns true.
        if( !bShowRange ) {
            d.setPrintAll();
            return true;
        }

        d.pack();
        if( frm != null ) d.setLocationRelativeTo(frm);
        // The dialog is modal, so this returns only after it closes and ok is read afterwards.
        // Closing the window sets nothing, so it counts as a cancel.
        ok = false;
        d.setVisible(true);

        return ok;
    }

    public static boolean showPrintDialog(Frame frm, int total) {
        SwingPrintDialog d = new SwingPrintDialog(frm, total);

        d.pack();
        d.setLocationRelativeTo(frm);
        ok = false;
        d.setVisible(true);

        return ok;
    }

    public static int[] getPages() {
        return pages;
    }

    static int[] pages;
    static boolean ok = false;
}
