package com.alvator.report.util;

/**
 * Thrown by a print agent handed an object it cannot print.
 */
public class InvalidObjectException extends Exception {

    /**
     * Also thrown for a bad copy count, not only for an unprintable object.
     */
    public InvalidObjectException(String msg) {
        super(msg);
    }
}
