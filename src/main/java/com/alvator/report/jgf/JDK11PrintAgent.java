/*
 * Prints a JGFModel through the AWT toolkit PrintJob, and only interactively. printInteractive
 * checks the object, asks PrintDialog for a page range, requests portrait or landscape from the
 * model's Orientation property, then draws each chosen page with a JGFPainter at content level on
 * its own page graphics before ending the job. Every non-interactive overload throws
 * PrintModeNotSupportedException. The printer list is always empty and the copy count is only
 * logged. printTestPage draws a frame and both diagonals on a single page.
 */
package com.alvator.report.jgf;

import com.alvator.report.ui.PrintDialog;
import com.alvator.report.util.IPrintAgent;
import com.alvator.report.util.InvalidObjectException;
import com.alvator.report.util.PrintModeNotSupportedException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.util.Properties;

public final class JDK11PrintAgent implements IPrintAgent {
	
	/**
	 * Passed as the third argument to PrintDialog.showPrintDialog. It stays false until
	 * showRangeDialog sets it.
	 */
	private boolean m_bShowRangeDialog;
	
	private boolean m_bShowPrintDialog;
	
	public JDK11PrintAgent() {}
	
	public static void main(String[] args) {}
	
	/**
	 * All six printNonInteractive overloads here throw, so printInteractive is the only way to
	 * print.
	 */
	public boolean canPrintNonInteractive() {
		return false;
	}
	
	/**
	 * obj must be a non-null JGFModel: null gives NullPointerException and any other type gives
	 * InvalidObjectException. Nothing prints if the dialog returns false, gives no range, or the
	 * toolkit gives no job.
	 */
	public void printInteractive(Object obj, Frame parent) throws InvalidObjectException {
		if (obj == null) throw new NullPointerException("Null pointer exception.");
		if (!(obj instanceof JGFModel)) throw new InvalidObjectException("Invalid object for this print agent.");
		JGFModel model = (JGFModel)obj;
		JGFPainter painter = new JGFPainter(model);
		int totalpage = model.getPageCount();
		String title = (String)model.getProperty("tit");
		if (PrintDialog.showPrintDialog(parent, totalpage, m_bShowRangeDialog)) {
			// Each entry goes straight to the painter as a page number, so a range of {2, 3}
			// prints two sheets, model pages 2 and 3.
			int[] range = PrintDialog.getPages();
			if (range==null) return;
			Properties properties = new Properties();
			// PORTRAIT means portrait and any other value means landscape, the same rule used in the
			// other print agents.
			byte orientation = ((Byte)model.getProperty("Orientation")).byteValue();
			if (orientation==JGFConstant.PORTRAIT) {properties.put("awt.print.orientation", "portrait");}
			else {properties.put("awt.print.orientation", "landscape");}
			// The job title is "Printing " plus the model's tit property plus "...". getPrintJob
			// returns null when the user cancels its dialog, which skips printing.
			PrintJob printJob =	Toolkit.getDefaultToolkit().getPrintJob(parent, new StringBuffer().append("Printing ").append(title).append("...").toString(), properties);
			if (printJob != null) {
				Graphics g = null;
				for (int i=0; i<range.length; i++) {
					// Each getGraphics call on an AWT PrintJob starts a new page and dispose
					// finishes it, so every range entry becomes exactly one sheet.
					g = printJob.getGraphics();
					painter.paint(g, range[i], JGFConstant.CONTENT_LEVEL);
					g.dispose();
				}
			// end must come after the loop, once all pages are drawn, to finish and send the job.
			printJob.end();
			}
		}
	}
	
	public void printNonInteractive(Object obj) throws PrintModeNotSupportedException, InvalidObjectException { //No Printing Agent without Print Dialog
		throw new PrintModeNotSupportedException("Print mode not supported.");
	}
	
	public void printNonInteractive(Object obj, int noofcopies) throws PrintModeNotSupportedException, InvalidObjectException {
		throw new PrintModeNotSupportedException("Print mode not supported.");
	}
	
	public void printNonInteractive(Object obj, int[] pages, int noofcopies) throws PrintModeNotSupportedException, InvalidObjectException {
		throw new PrintModeNotSupportedException("Print mode not supported.");
	}
	
	/**
	 * Draws a rectangle over the whole page dimension plus both diagonals. This shows the
	 * printable area without needing a model.
	 */
	public void printTestPage() {
		// The toolkit needs a frame for its print dialog; this one is disposed at the end.
		Frame frame = new Frame();
		PrintJob printJob = Toolkit.getDefaultToolkit().getPrintJob(frame, "Printing test page...", null);
		if (printJob != null) {
			Dimension dim = printJob.getPageDimension();
			Graphics g = printJob.getGraphics();
			g.setColor(Color.black);
			g.drawRect(0, 0, dim.width, dim.height);
			g.drawLine(0, 0, dim.width, dim.height);
			g.drawLine(dim.width, 0, 0, dim.height);
			g.dispose();
			printJob.end();
		}
		frame.dispose();
	}

	/**
	 * Named-printer output is not offered by this agent. It logs, then throws like the other
	 * non-interactive overloads.
	 */
	public void printNonInteractive(Object obj, String printerName) throws PrintModeNotSupportedException, InvalidObjectException { //No Printing Agent without Print Dialog
		System.err.println("No supported in this JDK verison");
		throw new PrintModeNotSupportedException("Print mode not supported.");
	}
	
	public void printNonInteractive(Object obj, int noofcopies, String printerName) throws PrintModeNotSupportedException, InvalidObjectException {
		System.err.println("No supported in this JDK verison");
		throw new PrintModeNotSupportedException("Print mode not supported.");
	}
	
	public void printNonInteractive(Object obj, int[] pages, int noofcopies, String printerName) throws PrintModeNotSupportedException, InvalidObjectException {
		System.err.println("No supported in this JDK verison, use default printer");
		throw new PrintModeNotSupportedException("Print mode not supported.");
	}

	/**
	 * An empty array, not null, so callers can loop over the result without a null check.
	 */
	public String[] getPrinters() {
		System.err.println("No supported in this JDK verison, use default printer");
		return new String[0];
	}
	
	public void showRangeDialog(boolean b) {m_bShowRangeDialog = b;}
	
	public void showPrintDialog(boolean b) {m_bShowPrintDialog = b;}
	
	/**
	 * The count is only logged. printInteractive never asks for copies.
	 */
	public void setNumberOfCopies(Integer copies) {
		System.err.println("No supported in this JDK verison, Only JDK 1.4 or greater");
	}
	
}
