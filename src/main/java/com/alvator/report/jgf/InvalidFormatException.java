/*
 * Checked exception that only passes its message string up to Exception.
 */
package com.alvator.report.jgf;

public final class InvalidFormatException extends Exception {
	
	public InvalidFormatException(String s) {
		super(s);
	}
	
}
