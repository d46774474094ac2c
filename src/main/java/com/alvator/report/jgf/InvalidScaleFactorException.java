/*
 * Checked exception with only a message, declared by IViewControl.setScaleFactor.
 */
package com.alvator.report.jgf;

public final class InvalidScaleFactorException extends Exception {
	
	public InvalidScaleFactorException(String s) {
		super(s);
	}
	
}
