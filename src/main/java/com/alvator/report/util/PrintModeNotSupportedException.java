package com.alvator.report.util;

/**
 * Thrown by a print agent asked for a print mode it cannot do.
 */
public class PrintModeNotSupportedException extends Exception {

    /**
     * Callers can ask canPrintNonInteractive first to avoid this.
     */
    public PrintModeNotSupportedException(String msg) {
        super(msg);
    }
}
