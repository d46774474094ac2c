/*
 * An interface for print agents that print JGF models. Each agent offers one interactive print,
 * which may take a parent frame, and six non-interactive overloads that vary the number of copies,
 * a page list and a printer name. Every print method declares InvalidObjectException for an object
 * the agent cannot print. Only the non-interactive ones also declare
 * PrintModeNotSupportedException.
 */
package com.alvator.report.util;

import java.awt.Frame;

/**
 * A printing driver for JGF models; PrintManager loads one by class name.
 */
public interface IPrintAgent {

    /**
     * Lets a caller learn whether the printNonInteractive overloads can work before calling one of
     * them.
     */
    public boolean canPrintNonInteractive();

    public void printInteractive(Object obj, Frame parent) throws InvalidObjectException;

    public void printNonInteractive(Object obj) throws PrintModeNotSupportedException, InvalidObjectException;

    public void printNonInteractive(Object obj, int noofcopies) throws PrintModeNotSupportedException, InvalidObjectException;

    public void printNonInteractive(Object obj, int[] pages, int noofcopies) throws PrintModeNotSupportedException, InvalidObjectException;

    public void printNonInteractive(Object obj, String printerName) throws PrintModeNotSupportedException, InvalidObjectException;

    public void printNonInteractive(Object obj, int noofcopies, String printerName) throws PrintModeNotSupportedException, InvalidObjectException;

    public void printNonInteractive(Object obj, int[] pages, int noofcopies, String printerName) throws PrintModeNotSupportedException, InvalidObjectException;

    public String[] getPrinters();

    public void printTestPage();

    public void showRangeDialog(boolean b);

    public void showPrintDialog(boolean b);

    public void setNumberOfCopies(Integer copies);
}
