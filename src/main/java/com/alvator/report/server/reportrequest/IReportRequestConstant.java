/*
 * Declares the message vocabulary of the report request service: a service name, two role strings,
 * one MsgType per output format and per step of a request, and a parallel set of int IDs. Each
 * MsgType is fetched by its label through MsgType.get, and the format and step types are gathered
 * into RR_SERVICE_MSGTYPES. ID_RR_SERVICE_MSGTYPES lists the matching IDs in the same order, so
 * index i of one array pairs with index i of the other. ReportRequestConnector compares received
 * types to these constants with ==, so a received type matches only if it is the same object as
 * the constant.
 */
package com.alvator.report.server.reportrequest;

import com.alvator.msg.MsgType;
import com.alvator.report.server.net.IMsgTypes;

/**
 * IReportRequestConstant  defines the constants for report request and one should notice
 * the following message types and there are related to the request and formats. These
 * constants define message types for a range of events that can be used.
 */
public interface IReportRequestConstant extends IMsgTypes {
    
    /**
     * The report request service is identified by this name.
     */
    public static final String NAME = "Elixir.ReportRequestService";
    /**
     * SERVER and CONNECTOR are plain role labels and are not message types.
     */
    public static final String SERVER = "server";
    public static final String CONNECTOR = "connector";
    
    /**
     * Output formats, one of which a ReportRequest carries as its format; the no-argument
     * ReportRequest constructor picks JGF_FORMAT.
     */
    public static final MsgType JGF_FORMAT =  MsgType.get("JGF Format");
    public static final MsgType PDF_FORMAT =  MsgType.get("PDF Format");
    public static final MsgType CSV_FORMAT =  MsgType.get("CSV Format");
    public static final MsgType ER3X_XHTML_FORMAT =   MsgType.get("ER 3.x XHTML Format");
    /**
     * XHTML_FORMAT is the same object as ER3X_XHTML_FORMAT, so the two compare equal with ==.
     */
    public static final MsgType XHTML_FORMAT = ER3X_XHTML_FORMAT;
    public static final MsgType HTML_FORMAT =   MsgType.get("HTML Format");
    /**
     * XHTML_ABSOLUTE_FORMAT is the same object as HTML_FORMAT.
     */
    public static final MsgType XHTML_ABSOLUTE_FORMAT = HTML_FORMAT;
    public static final MsgType XHTML_MOBILE_FORMAT =   MsgType.get("XHTML Mobile Format");
    public static final MsgType XML_FORMAT =   MsgType.get("XML Format");
    public static final MsgType POSTSCRIPT_FORMAT =  MsgType.get("PS Format");
    public static final MsgType XLS_FORMAT =  MsgType.get("XLS Format");
    public static final MsgType RML_NONPAGED_FORMAT =   MsgType.get("RML Non Paged Format");
    public static final MsgType RML_PAGED_FORMAT =   MsgType.get("RML Paged Format");
    /**
     * EXCEL_FORMAT has no matching ID and is not in RR_SERVICE_MSGTYPES.
     */
    public static final MsgType EXCEL_FORMAT =  MsgType.get("Excel Format");
    public static final MsgType GLINT_FORMAT =   MsgType.get("Glint Format");
    public static final MsgType GLINT_MOBILE_FORMAT =   MsgType.get("Glint Mobile Format");
    public static final MsgType PNG_FORMAT =   MsgType.get("PNG Image Format");
    public static final MsgType LPT_FORMAT =   MsgType.get("LPT Format");
    public static final MsgType RTF_FORMAT =   MsgType.get("RTF Format");
    public static final MsgType PRINT_FORMAT =   MsgType.get("PRINT Format");

    /**
     * These types follow the request exchange in ReportRequestConnector.generateReport:
     * REPORT_REQUEST, then READY, then GENERATE_REPORT carrying the request. The server answers
     * ACCEPTED or REJECTED, then sends PROGRESS_UPDATE messages, each acknowledged with ready,
     * until COMPLETED returns the finished request.
     */
    public static final MsgType REPORT_REQUEST = MsgType.get("Report Request");
    public static final MsgType REPORT_REQUEST_ACCEPTED = MsgType.get("Report Request Accepted");
    public static final MsgType REPORT_REQUEST_REJECTED = MsgType.get("Report Request Rejected");
    public static final MsgType REPORT_REQUEST_QUEUING = MsgType.get("Report Request Queuing");
    public static final MsgType REPORT_REQUEST_START = MsgType.get("Report Request Start");
    public static final MsgType REPORT_REQUEST_PROGRESS_UPDATE = MsgType.get("Report Request Progress Update");
    public static final MsgType REPORT_REQUEST_PAUSE = MsgType.get("Report Request Pause");
    public static final MsgType REPORT_REQUEST_PAUSED = MsgType.get("Report Request Paused");
    public static final MsgType REPORT_REQUEST_CANCEL = MsgType.get("Report Request Cancel");
    public static final MsgType REPORT_REQUEST_CANCELLED = MsgType.get("Report Request Cancelled");
    public static final MsgType REPORT_REQUEST_COMPLETED = MsgType.get("Report Request Completed");
    public static final MsgType GENERATE_REPORT = MsgType.get("Generate Report");
    public static final MsgType REPORT_REQUEST_STATUS = MsgType.get("Report Request Status");

    /**
     * Thirty entries: the thirteen request steps first, then seventeen formats. The aliases
     * XHTML_FORMAT and XHTML_ABSOLUTE_FORMAT are not separate entries, and EXCEL_FORMAT is absent.
     */
    public static final MsgType[] RR_SERVICE_MSGTYPES = {
    	REPORT_REQUEST,
        REPORT_REQUEST_ACCEPTED, 
        REPORT_REQUEST_REJECTED, 
        REPORT_REQUEST_QUEUING,
        REPORT_REQUEST_START,
        REPORT_REQUEST_PROGRESS_UPDATE, 
        REPORT_REQUEST_PAUSE, 
        REPORT_REQUEST_PAUSED, 
        REPORT_REQUEST_CANCEL, 
        REPORT_REQUEST_CANCELLED,
        REPORT_REQUEST_COMPLETED,
        GENERATE_REPORT,
        REPORT_REQUEST_STATUS,
        JGF_FORMAT,
        PDF_FORMAT,
        CSV_FORMAT,
        ER3X_XHTML_FORMAT,
        PRINT_FORMAT,
        XML_FORMAT,
        XHTML_MOBILE_FORMAT,
        POSTSCRIPT_FORMAT,
        RML_PAGED_FORMAT,
        RML_NONPAGED_FORMAT,
        HTML_FORMAT,
        XLS_FORMAT,
        GLINT_FORMAT,
        GLINT_MOBILE_FORMAT,
        LPT_FORMAT,
        RTF_FORMAT,
        PNG_FORMAT
    };
    
    /**
     * The step IDs run in steps of one, from 10400 for REPORT_REQUEST to 10412 for
     * REPORT_REQUEST_STATUS, in the same order as the MsgType declarations.
     */
    public static final int ID_REPORT_REQUEST = 10400;
    public static final int ID_REPORT_REQUEST_ACCEPTED = 10401;
    public static final int ID_REPORT_REQUEST_REJECTED = 10402;
    public static final int ID_REPORT_REQUEST_QUEUING = 10403;
    public static final int ID_REPORT_REQUEST_START = 10404;
    public static final int ID_REPORT_REQUEST_PROGRESS_UPDATE = 10405;
    public static final int ID_REPORT_REQUEST_PAUSE = 10406;
    public static final int ID_REPORT_REQUEST_PAUSED = 10407;
    public static final int ID_REPORT_REQUEST_CANCEL = 10408;
    public static final int ID_REPORT_REQUEST_CANCELLED = 10409;
    public static final int ID_REPORT_REQUEST_COMPLETED = 10410;
    public static final int ID_GENERATE_REPORT = 10411;
    public static final int ID_REPORT_REQUEST_STATUS = 10412;

    /**
     * The format IDs count down from 10505 to 10489, giving seventeen distinct values with no
     * gaps. They do not overlap the step range 10400 to 10412.
     */
    public static final int ID_PNG_FORMAT =  10505;
    public static final int ID_RTF_FORMAT =  10504; 
    public static final int ID_LPT_FORMAT = 10503;
    public static final int ID_GLINT_FORMAT =   10502;
    public static final int ID_GLINT_MOBILE_FORMAT =   10501;
    public static final int ID_XLS_FORMAT =  10500;
    public static final int ID_JGF_FORMAT = 10499;
    public static final int ID_PDF_FORMAT = 10498;
    public static final int ID_CSV_FORMAT =   10497;
	public static final int ID_ER3X_XHTML_FORMAT =  10496;
	/**
	 * ID_XHTML_FORMAT reuses 10496, mirroring the XHTML_FORMAT alias.
	 */
	public static final int ID_XHTML_FORMAT =  ID_ER3X_XHTML_FORMAT;
    public static final int ID_PRINT_FORMAT = 10495;
	public static final int ID_XML_FORMAT =  10494;
    public static final int ID_XHTML_MOBILE_FORMAT =   10493;
    public static final int ID_POSTSCRIPT_FORMAT = 10492;
    public static final int ID_RML_PAGED_FORMAT =  10491; 
    public static final int ID_RML_NONPAGED_FORMAT =  10490;  
    public static final int ID_HTML_FORMAT =   10489;
    /**
     * ID_XHTML_ABSOLUTE_FORMAT reuses 10489, mirroring the XHTML_ABSOLUTE_FORMAT alias.
     */
    public static final int ID_XHTML_ABSOLUTE_FORMAT = ID_HTML_FORMAT;

    /**
     * This array must keep the same order and length as RR_SERVICE_MSGTYPES. For example, index 13
     * is ID_JGF_FORMAT (10499), which pairs with JGF_FORMAT at index 13 there. Adding an entry to
     * one array without the other shifts every later pairing.
     */
    public static final int[] ID_RR_SERVICE_MSGTYPES = {
        ID_REPORT_REQUEST,
        ID_REPORT_REQUEST_ACCEPTED, 
        ID_REPORT_REQUEST_REJECTED, 
        ID_REPORT_REQUEST_QUEUING,
        ID_REPORT_REQUEST_START,
        ID_REPORT_REQUEST_PROGRESS_UPDATE, 
        ID_REPORT_REQUEST_PAUSE, 
        ID_REPORT_REQUEST_PAUSED, 
        ID_REPORT_REQUEST_CANCEL,
        ID_REPORT_REQUEST_CANCELLED,
        ID_REPORT_REQUEST_COMPLETED,
        ID_GENERATE_REPORT,
        ID_REPORT_REQUEST_STATUS,       
        ID_JGF_FORMAT,
        ID_PDF_FORMAT,
        ID_CSV_FORMAT,
		ID_ER3X_XHTML_FORMAT,
		ID_PRINT_FORMAT,
		ID_XML_FORMAT,
        ID_XHTML_MOBILE_FORMAT,
        ID_POSTSCRIPT_FORMAT,
        ID_RML_PAGED_FORMAT,
        ID_RML_NONPAGED_FORMAT,
        ID_HTML_FORMAT,
        ID_XLS_FORMAT,
        ID_GLINT_FORMAT,
        ID_GLINT_MOBILE_FORMAT,
        ID_LPT_FORMAT,
        ID_RTF_FORMAT,
        ID_PNG_FORMAT
    };
}
