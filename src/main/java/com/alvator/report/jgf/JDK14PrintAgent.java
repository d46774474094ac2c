/*
 * Prints a JGFModel through the javax.print attribute API, reusing the parent's fields and its
 * print() callback. printInteractive turns the model's title, orientation and paper size into
 * request attributes and prints through a PrinterJob with this object as the Printable, optionally
 * after the printer dialog. The named-printer overloads expand to all pages, add a Copies
 * attribute, find a print service by exact name and send it a SimpleDoc that wraps this object.
 * getPrinters and getSelectedPrintService both use the same lookup of services that accept
 * Printable documents.
 */
package com.alvator.report.jgf;

import com.alvator.report.ui.PrintDialog;
import com.alvator.report.util.InvalidObjectException;
import com.alvator.report.util.PrintModeNotSupportedException;

import java.awt.Frame;
import java.awt.print.PrinterJob;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

public class JDK14PrintAgent extends JDK12PrintAgent {
	
	/**
	 * Same checks and empty-model return as the parent, but page setup travels in attributes
	 * instead of a Book. The printer dialog gets the same attribute set, and print uses it
	 * afterwards with any choices made there.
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
			if (m_Range != null) {
				try{
					PrintRequestAttributeSet paset = extractAttributes(title, model, new HashPrintRequestAttributeSet());
					PrinterJob pj = PrinterJob.getPrinterJob();
					pj.setCopies(m_Copies.intValue());
					// With the Printable set directly, the job keeps asking print() for pages
					// until it gets NO_SUCH_PAGE, which here is after m_Range.length pages.
					pj.setPrintable(this);
					if (!m_bShowPrintDialog) {
						pj.print(paset);
					} else {
						if (pj.printDialog(paset)) {
							pj.print(paset);
						}
					}
				}
				catch(Exception ex) {
					System.err.println(new StringBuffer().append("JDK 1.4 printing Exception: ").append(ex).toString());
					// Failures are only logged with their stack trace, and copies go back to 1 in
					// the finally block.
					ex.printStackTrace(System.err);
				} finally {
					m_Copies = new Integer(1);
				}
			}
		}
	}

	public void printNonInteractive(Object obj, String printerName) throws PrintModeNotSupportedException, InvalidObjectException {
		printNonInteractive(obj,1,printerName);
	}
	
	/**
	 * Expands to every page from 1 to the page count and passes that list on; an empty model
	 * prints nothing.
	 */
	public void printNonInteractive(Object obj, int noofcopies, String printerName) throws PrintModeNotSupportedException, InvalidObjectException {
		if (obj == null) throw new NullPointerException("Null pointer exception.");
		if (!(obj instanceof JGFModel)) throw new InvalidObjectException("Invalid object for this print agent.");
		JGFModel model = (JGFModel)obj;
		int totalpage = model.getPageCount();
		if (totalpage<1) return;
		int[] pages = new int[totalpage];
		for (int i=0, j=1; i<totalpage; i++, j++) pages[i] = j;
		printNonInteractive(obj, pages, noofcopies, printerName);
	}
	
	/**
	 * A PrintException is printed to standard output and not passed on; the checked print-agent
	 * exceptions still reach the caller.
	 */
	public void printNonInteractive(Object obj, int[] pages, int noofcopies, String printerName) throws PrintModeNotSupportedException, InvalidObjectException {
		try {
			HashPrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
			aset.add(new Copies(noofcopies));
			printNonInteractive(obj, pages, printerName, aset);
		}catch(PrintException ex){
			System.out.println(new StringBuffer().append("Exception: ").append(ex).toString());
		}
	}
	
	/**
	 * Throws for a null or non-JGFModel object and returns for an empty model. A name with no
	 * exact service match is logged and nothing prints. Failures from the service job are rethrown
	 * to the caller.
	 */
	public void printNonInteractive(Object obj, int[] pages, String printerName, HashPrintRequestAttributeSet aset) throws PrintModeNotSupportedException, InvalidObjectException, PrintException {
		if (obj == null) throw new NullPointerException("Null pointer exception.");
		if (!(obj instanceof JGFModel)) throw new InvalidObjectException("Invalid object for this print agent.");
		JGFModel model = (JGFModel)obj;
		m_Painter = new JGFPainter(model);
		m_TotalPage = model.getPageCount();
		if (m_TotalPage<1) return;
		m_Range = pages;
		String title = (String)model.getProperty("tit");
		// The aset attributes are added last, so any attribute there replaces the model's value in
		// the same category; for example, a caller's Copies or orientation wins.
		HashPrintRequestAttributeSet newASet = extractAttributes(title, model, aset);
		try {	
			PrintService ps = getSelectedPrintService(printerName);
			if(ps ==null) {
				System.err.println(new StringBuffer().append("No print service found :").append(printerName).toString());
				return;
			}
			DocPrintJob dpj = ps.createPrintJob();
			// The PRINTABLE flavor makes the service call this object's print() for each page,
			// with no doc attributes.
			Doc doc = new SimpleDoc(this, DocFlavor.SERVICE_FORMATTED.PRINTABLE, null);
			dpj.print(doc,newASet);
		}
		catch(PrintException pe) {
			throw pe;
		}
	}

	/**
	 * One name per print service, in lookup order. The array is empty when no service accepts
	 * Printable documents.
	 */
	public String[] getPrinters() {
		PrintService[] pss = getPrintServices();
		String[] printerNames = new String[pss.length];
		for(int i=0;i<pss.length;i++) {
			printerNames[i] = pss[i].getName();
		}
		return printerNames;
	}
	
	public PrintService[] getPrintServices() {
		DocFlavor psFlavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
		return PrintServiceLookup.lookupPrintServices(psFlavor, new HashPrintRequestAttributeSet());
	}
	
	/**
	 * Match is exact and case-sensitive. A null name matches nothing and returns null.
	 */
	public PrintService getSelectedPrintService(String printerName) {
		PrintService[] pss = getPrintServices();
		for(int i=0;i<pss.length;i++) {
			if (pss[i].getName().equals(printerName)) {				
				return pss[i];
			}
		}
		return null;
	}
	
	/**
	 * Only a failure to create the job name is caught and logged. Orientation comes from the
	 * model's Orientation property. Media comes from the Size name or, failing that, from the
	 * model width and height divided by 56.70, which findMedia reads as millimetres; for example,
	 * 11906 gives about 210.
	 */
	public static HashPrintRequestAttributeSet extractAttributes(String jobName, JGFModel jgfm, HashPrintRequestAttributeSet aset) {
		HashPrintRequestAttributeSet asetlocal = new HashPrintRequestAttributeSet();
		try {
			JobName jbn = new JobName(jobName,null);
			asetlocal.add(jbn);
		} catch (Exception e) {
			System.err.println("Print Service does not support Job Name attribute");
		}
		byte page_orient = ((Byte)jgfm.getProperty("Orientation")).byteValue();
		String paper_size = (String)jgfm.getProperty("Size");
		float width = (float) (jgfm.getPaperWidth()/56.70d);
		float height = (float) (jgfm.getPaperHeight()/56.70d);
		if (page_orient==JGFConstant.PORTRAIT) {
			asetlocal.add(OrientationRequested.PORTRAIT);
		} else {
			asetlocal.add(OrientationRequested.LANDSCAPE);
		}
		MediaSizeName msn = getFromJGFMediaSizeName(paper_size, width, height);
		if (msn!=null) {
			asetlocal.add(msn);
		}
		asetlocal.addAll(aset);
		return asetlocal;
	}
	
	/**
	 * The eight known names map straight to a standard media name and ignore width and height.
	 * Other names go to MediaSize.findMedia. An exception there is logged and gives null, which
	 * leaves the media attribute out. A null media string throws NullPointerException at the first
	 * equals call.
	 */
	public static MediaSizeName getFromJGFMediaSizeName(String media, float width, float height) {
		if (media.equals("A2")) {
			return MediaSizeName.ISO_A2;
		} else if (media.equals ("A3")) {
			return MediaSizeName.ISO_A3;
		} else if (media.equals ("A4")) {
			return MediaSizeName.ISO_A4;
		} else if (media.equals ("A5")) {
			return MediaSizeName.ISO_A5;
		} else if (media.equals ("B4")) {
			return MediaSizeName.ISO_B4;
		} else if (media.equals ("B5")) {
			return MediaSizeName.ISO_B5;
		} else if (media.equals ("Legal")) {
			return MediaSizeName.NA_LEGAL;
		} else if (media.equals ("Letter")) {
			return MediaSizeName.NA_LETTER;
		}
		try {
			return MediaSize.findMedia(width, height, MediaSize.MM);
		} catch (Exception e) {
			System.err.println("MediaSizeName error");
			return null;
		}
	}
	
}
