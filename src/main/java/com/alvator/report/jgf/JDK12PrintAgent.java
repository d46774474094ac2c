/*
 * Prints a JGFModel through java.awt.print, acting as its own Printable. The print methods first
 * store a painter, the page count and the chosen page range in fields. They then build a
 * PageFormat from the model's paper size and orientation and append this object to a Book once per
 * chosen page. The printer job then calls print(), which maps each job page index to a model page
 * through m_Range. Because that state lives in fields, a second job started on the same instance
 * replaces the pages of the first. The printer-name overloads throw
 * PrintModeNotSupportedException.
 */
package com.alvator.report.jgf;

import com.alvator.report.ui.PrintDialog;
import com.alvator.report.util.IPrintAgent;
import com.alvator.report.util.InvalidObjectException;
import com.alvator.report.util.PrintModeNotSupportedException;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

public class JDK12PrintAgent implements IPrintAgent, Printable {
	
	/**
	 * Copy count for the next printInteractive call only. That call's finally block resets it to 1
	 * whether or not printing succeeded.
	 */
	protected Integer m_Copies = new Integer(1);
	
	protected boolean m_bShowRangeDialog = true;
	
	/**
	 * When false, printInteractive prints straight away without showing the printer job's own
	 * dialog.
	 */
	protected boolean m_bShowPrintDialog = true;
	
	/**
	 * Painter, range and page count are set by the print methods before a job starts and are read
	 * later by print().
	 */
	protected JGFPainter m_Painter;
	
	/**
	 * Maps job page indexes to model page numbers: index i prints model page m_Range[i].
	 */
	protected int[] m_Range;
	
	protected int m_TotalPage;
	
	protected Book m_Book;
	
	public JDK12PrintAgent() {}
	
	public static void main(String[] args) {}
	
	/**
	 * True because the overloads without a printer name print with no dialog. The overloads that
	 * take a name still throw.
	 */
	public boolean canPrintNonInteractive() {
		return true;
	}
	
	/**
	 * Returns without printing for a model with no pages, a dialog that returns false, or a dialog
	 * that gives no range. Printer failures are only logged to standard error.
	 */
	public void printInteractive(Object obj, Frame parent) throws InvalidObjectException {
		if (obj == null) throw new NullPointerException("Null pointer exception.");
		if (!(obj instanceof JGFModel)) throw new InvalidObjectException("Invalid object for this print agent.");
		JGFModel model = (JGFModel)obj;
		m_Painter = new JGFPainter(model);
		m_TotalPage = model.getPageCount();
		if (m_TotalPage<1) return;
		String title = (String)model.getProperty("tit");
		if (PrintDialog.showPrintDialog(parent, m_TotalPage, m_bShowRangeDialog)) {
			m_Range = PrintDialog.getPages();
			if (m_Range==null) return;
			PrinterJob printJob = PrinterJob.getPrinterJob();
			printJob.setJobName(title);
			PageFormat format = printJob.defaultPage();
			Paper paper = format.getPaper();
		// create default paper and change it to specification
			byte page_orient = ((Byte)model.getProperty("Orientation")).byteValue();
			// The cast applies before the integer division, so the value is truncated and then
			// divided by 20; for example, 11906 gives 595.
			int width = (int) model.getPaperWidth()/20;
			int height = (int) model.getPaperHeight()/20;
			// Landscape stores the paper with its sides swapped and the LANDSCAPE orientation
			// below turns it back. Either way the page the painter sees is width by height, with
			// no margins.
			if (page_orient==JGFConstant.PORTRAIT) {
				paper.setSize(width, height);
				paper.setImageableArea(0d, 0d, width, height);
			} else {
				paper.setSize(height, width);
				paper.setImageableArea(0d, 0d, height, width);
			}
			format.setPaper(paper);
			if (page_orient==JGFConstant.PORTRAIT) {
				format.setOrientation(PageFormat.PORTRAIT);
			} else {
				format.setOrientation(PageFormat.LANDSCAPE);
			}
			m_Book = new Book();
			// Adds one Book entry per chosen page, all using the format as validated by the
			// printer job. The job asks print() for indexes 0 to length-1.
			m_Book.append(this, printJob.validatePage(format), m_Range.length);
			printJob.setPageable(m_Book);
			try {
				printJob.setCopies(m_Copies.intValue());
				if (!m_bShowPrintDialog) {
					printJob.print();
				} else {
					// The printer dialog may be cancelled, and then nothing prints but copies are
					// still reset.
					if (printJob.printDialog()) {
						printJob.print();
					}
				}
			} catch (Exception ex) {
				System.err.println(new StringBuffer().append("No Printing").append(ex.toString()).toString());
			} finally {
				m_Copies = new Integer(1);
			}
		}
	}
	

	public void printNonInteractive(Object obj) throws PrintModeNotSupportedException, InvalidObjectException { 
		printNonInteractive(obj, 1);
	}
	
	/**
	 * Builds the list of every page numbered from 1; for example, a 3-page model gives {1, 2, 3}.
	 */
	public void printNonInteractive(Object obj, int noofcopies) throws PrintModeNotSupportedException, InvalidObjectException {
		if (obj == null) throw new NullPointerException("Null pointer exception.");
		if (!(obj instanceof JGFModel)) throw new InvalidObjectException("Invalid object for this print agent.");
		JGFModel model = (JGFModel)obj;
		int totalpage = model.getPageCount();
		if (totalpage<1) return;
		int[] pages = new int[totalpage];
		for (int i=0, j=1; i<totalpage; i++, j++) pages[i] = j;
		printNonInteractive(obj, pages, noofcopies);
	}
	
	/**
	 * A copy count below 1 throws InvalidObjectException and a null pages array prints nothing.
	 * Unlike printInteractive, this shows no dialog and takes its copies from the argument, not
	 * m_Copies.
	 */
	public void printNonInteractive(Object obj, int[] pages, int noofcopies) throws PrintModeNotSupportedException, InvalidObjectException {
		if (obj == null) throw new NullPointerException("Null pointer exception.");
		if (!(obj instanceof JGFModel)) throw new InvalidObjectException("Invalid object for this print agent.");
		if (noofcopies < 1) throw new InvalidObjectException("Need to specify at least one copy.");
		JGFModel model = (JGFModel)obj;
		m_Painter = new JGFPainter(model);
		m_TotalPage = model.getPageCount();
		if (m_TotalPage<1) return;
		String title = (String)model.getProperty("tit");
		m_Range = pages;
		if (m_Range != null) {
			PrinterJob printJob = PrinterJob.getPrinterJob();
			printJob.setJobName(title);
			printJob.setCopies(noofcopies);
			PageFormat format = printJob.defaultPage();
			Paper paper = format.getPaper();
		// create default paper and change it to specification
			byte page_orient = ((Byte)model.getProperty("Orientation")).byteValue();
			int width = (int) model.getPaperWidth()/20;
			int height = (int) model.getPaperHeight()/20;
			if (page_orient==JGFConstant.PORTRAIT) {
				paper.setSize(width, height);
				paper.setImageableArea(0d, 0d, width, height);
			} else {
				paper.setSize(height, width);
				paper.setImageableArea(0d, 0d, height, width);
			}
			format.setPaper(paper);
			if (page_orient==JGFConstant.PORTRAIT) {
				format.setOrientation(PageFormat.PORTRAIT);
			} else {
				format.setOrientation(PageFormat.LANDSCAPE);
			}
			m_Book = new Book();
			m_Book.append(this, printJob.validatePage(format), m_Range.length);
			printJob.setPageable(m_Book);
			try {
				printJob.print();
			} catch (Exception ex) {
				System.err.println(new StringBuffer().append("No Printing").append(ex.toString()).toString());
			}
		}
	}
	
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

	public String[] getPrinters() {
		System.err.println("No supported in this JDK verison, use default printer");
		return new String[0];
	}
	
	public void printTestPage() {
		PrintJob printJob = Toolkit.getDefaultToolkit().getPrintJob(null, "Printing test page...", null);
		if (printJob != null) {
			printJob.getPageDimension();
		}
	}
	
	/**
	 * Called by the printer job for each Book index. For example, with m_Range {4, 7}, pi 1 paints
	 * model page 7. Any index outside the range returns NO_SUCH_PAGE.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pi) throws PrinterException {
		if (pi >= 0 && pi < m_Range.length) {
			m_Painter.paint(g, m_Range[pi], JGFConstant.CONTENT_LEVEL);
			return Printable.PAGE_EXISTS;
		}
		return Printable.NO_SUCH_PAGE;
	}
	
	public void showRangeDialog(boolean b) {m_bShowRangeDialog = b;}
	
	public void showPrintDialog(boolean b) {m_bShowPrintDialog = b;}
	
	public void setNumberOfCopies(Integer copies) {
		m_Copies = copies;
	}
	
}
