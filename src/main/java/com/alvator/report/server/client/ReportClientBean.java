package com.alvator.report.server.client;

import com.alvator.msg.MsgType;
import com.alvator.report.server.command.Command;
import com.alvator.report.server.net.CommunicationException;
import com.alvator.report.server.reportrequest.IReportRequestConstant;
import com.alvator.report.server.reportrequest.ReportRequest;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Properties;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * ReportClientBean provides a client interface of the report server
 */
public class ReportClientBean implements Serializable {
    /**
     * Key names for the result table filled by generateReport.
     */
    public static class FormatInfo{
        public final String PAGE_SIZE      = "PageSize";
        public final String CONTENT_SIZE   = "ContentSize";
        public final String MIME_TYPE      = "Mime";
    }
    /**
     * BasicConfigurator runs below when the class loads, so log4j output is set up even if the
     * host has not configured it.
     */
    public static FormatInfo FORMAT_INFO = new FormatInfo();
    private static Logger LOGGER = Logger.getLogger("ERS1.client.ReportClientBean");

    /** List of formats */
    private static String[] m_Formats = {
            "print", "jgf", "pdf", "csv", "text", 
            "xhtml", "xml", "xhtml-mobile", "xhtml-absolute", "xls", 
            "glint", "glint mobile", "rml-logical-paged", "rml-logical-non-paged", "postscript",
            "lpt", "rtf", "png", "html", "er3x-xhtml"
    };
    /** A convert between format and what on server */
    private static Hashtable m_FormatOnServer = new Hashtable(17);
    /** A convert between format and MIME type */
    private static Hashtable m_MimeFormat = new Hashtable(17);

    static {
        BasicConfigurator.configure();
        m_FormatOnServer.put(m_Formats[0], IReportRequestConstant.PRINT_FORMAT);
        m_FormatOnServer.put(m_Formats[1], IReportRequestConstant.JGF_FORMAT);
        m_FormatOnServer.put(m_Formats[2], IReportRequestConstant.PDF_FORMAT);
        m_FormatOnServer.put(m_Formats[3], IReportRequestConstant.CSV_FORMAT);
        // "text" is sent to the server as CSV, but labeled text/plain.
        m_FormatOnServer.put(m_Formats[4], IReportRequestConstant.CSV_FORMAT);
        m_FormatOnServer.put(m_Formats[5], IReportRequestConstant.XHTML_FORMAT);
        m_FormatOnServer.put(m_Formats[6], IReportRequestConstant.XML_FORMAT);
        m_FormatOnServer.put(m_Formats[7], IReportRequestConstant.XHTML_MOBILE_FORMAT);
        m_FormatOnServer.put(m_Formats[8], IReportRequestConstant.XHTML_ABSOLUTE_FORMAT);
        m_FormatOnServer.put(m_Formats[9], IReportRequestConstant.XLS_FORMAT);
        m_FormatOnServer.put(m_Formats[10], IReportRequestConstant.GLINT_FORMAT);
        m_FormatOnServer.put(m_Formats[11], IReportRequestConstant.GLINT_MOBILE_FORMAT);
        m_FormatOnServer.put(m_Formats[12], IReportRequestConstant.RML_PAGED_FORMAT);
        m_FormatOnServer.put(m_Formats[13], IReportRequestConstant.RML_NONPAGED_FORMAT);
        m_FormatOnServer.put(m_Formats[14], IReportRequestConstant.POSTSCRIPT_FORMAT);
        m_FormatOnServer.put(m_Formats[15], IReportRequestConstant.LPT_FORMAT);
        m_FormatOnServer.put(m_Formats[16], IReportRequestConstant.RTF_FORMAT);
        m_FormatOnServer.put(m_Formats[17], IReportRequestConstant.PNG_FORMAT);
        m_FormatOnServer.put(m_Formats[18], IReportRequestConstant.HTML_FORMAT);
        m_FormatOnServer.put(m_Formats[19], IReportRequestConstant.ER3X_XHTML_FORMAT);
        m_MimeFormat.put(m_Formats[0], "text/html");
        m_MimeFormat.put(m_Formats[1], "application/x-jgf");
        m_MimeFormat.put(m_Formats[2], "application/pdf");
        m_MimeFormat.put(m_Formats[3], "text/csv");
        m_MimeFormat.put(m_Formats[4], "text/plain");
        m_MimeFormat.put(m_Formats[5], "application/zip");
        m_MimeFormat.put(m_Formats[6], "text/xml");
        m_MimeFormat.put(m_Formats[7], "application/zip");
        m_MimeFormat.put(m_Formats[8], "application/zip");
        m_MimeFormat.put(m_Formats[9], "application/vnd.ms-excel");
        m_MimeFormat.put(m_Formats[10], "application/x-glint");
        m_MimeFormat.put(m_Formats[11], "application/x-glint");
        m_MimeFormat.put(m_Formats[12], "application/x-rml-logical");
        m_MimeFormat.put(m_Formats[13], "application/x-rml-logical");
        m_MimeFormat.put(m_Formats[14], "application/postscript");
        m_MimeFormat.put(m_Formats[15], "text/x-lpt");
        m_MimeFormat.put(m_Formats[16], "application/rtf");
        m_MimeFormat.put(m_Formats[17], "image/png");
        m_MimeFormat.put(m_Formats[18], "application/zip");
        m_MimeFormat.put(m_Formats[19], "application/zip");
    }

    /** The remote object of report server */
    private Command m_Invoke;

    /**
     * Provides a list of format string for report request
     * @return The list of format
     */
    public static String[] getFormats() {
        // Returns the shared array itself, so changes made by a caller affect every later call.
        return m_Formats;
    }

    /**
     * Opens a connection to invoke a report server
     */
    public void openConnection(String host, String port) throws Exception {
        try {
            m_Invoke = new Command();
            m_Invoke.setServerHost(host, port);
        }
        catch (CommunicationException ex) {
            LOGGER.error("CommunicationException: " + ex);
            throw new Exception("Unable to open a connection to server");
        }
    }
    
    /**
     * Closes a previously opened connection
     */
    public void closeConnection() {
        // Errors are logged and ignored; if disconnect fails the command object is kept.
        try {
            m_Invoke.disconnect();
            m_Invoke = null;
        }
        catch (Exception ex) {
            LOGGER.error("closeConnection Exception: " + ex);
        }
    }

    /**
     * Set user/password
     * @param user user to login
     * @param password password to authenticate
     */
    public void setUserPassword(String user, String password) throws Exception {
        try {
            m_Invoke.setUserInfor(user, password);
        }
        catch (Exception ex) {
            LOGGER.error("setUserPassword CommunicationException: " + ex);
            throw ex;
        }
    }

    /**
     * Provide a list of workspaces
     * @return The list of available workspaces
     */
    public String[] getWorkspaces() {
        // Any failure, including no open connection, produces an empty array instead of an
        // exception.
        try {
            return m_Invoke.getWorkspaces();
        }
        catch (Exception ex) {
            LOGGER.error("getWorkspaces Exception: " + ex);
            return new String[0];
        }
    }
    /**
     * Provide a list of template collection in the workspace
     * @param workspace the workspace to invoke the list of template
     */
    public String[] getTemplates(String workspace) throws Exception {
        // Like getWorkspaces, failures give an empty array even though the method declares
        // Exception.
        try {
            return m_Invoke.getTemplates(workspace);
        }
        catch (Exception ex) {
            LOGGER.error("getWorkspaces Exception: " + ex);
            return new String[0];
        }
    }

    /**
     * Null for a format name that is not in the list.
     */
    public static String getMimeType(String type) {
        return (String)m_MimeFormat.get(type);
    }

    /**
     * Generates report
     * @param workspace the workspace containing the template
     * @param template the template name of the template being requested
     * @param type the format type requested
     * @param dynamicproperties the dynamic parameters
     * @param result receives information about the output {size, type,...}
     * @return The report data if success, an empty array otherwise
     */
    public byte[] generateReport(String workspace, String template, String type, Properties dynamicproperties
            , Hashtable result) throws Exception {
        try {
            ReportRequest request = new ReportRequest();
            request.setReportTemplate(workspace, template);
            request.setDynamicParameters(dynamicproperties);
            // An unknown type name leaves the format as null.
            request.setFormat((MsgType)m_FormatOnServer.get(type));
            request = m_Invoke.generateReport(request);
            // Only COMPLETED_OK counts as success. On failure the sizes are set to 0, MIME_TYPE is not
            // written, and an empty array is returned. Exceptions are logged and rethrown.
            if (request.getStatus() == ReportRequest.COMPLETED_OK) {
                result.put(FORMAT_INFO.PAGE_SIZE, new Integer(request.getPageCount()));
                result.put(FORMAT_INFO.CONTENT_SIZE, new Integer(request.getContentSize()));
                result.put(FORMAT_INFO.MIME_TYPE, getMimeType(type));
                return request.getContent();
            }
            result.put(FORMAT_INFO.PAGE_SIZE, new Integer(0));
            result.put(FORMAT_INFO.CONTENT_SIZE, new Integer(0));
            return new byte[0];
        }
        catch (Exception ex) {
            LOGGER.error("generateReport Exception: " + ex);
            throw ex;
        }
    }

    /**
     * Generates a merging report
     * @param workspace the workspace containing the templates
     * @param templates the names of the templates being requested
     * @param type the format type requested
     * @param dynamicproperties the dynamic parameters
     * @param result receives information about the output {size, type,...}
     * @return The report data if success, an empty array otherwise
     */
    public byte[] generateReport(String workspace, String[] templates, String type, Properties dynamicproperties
                    , Hashtable result) throws Exception {
        try {
            // A null templates array throws here; that exception is logged and rethrown.
            LOGGER.debug("Number of report to merge: " + templates.length);
            ReportRequest request = new ReportRequest();
            request.setReportTemplate(workspace, templates);
            request.setDynamicParameters(dynamicproperties);
            request.setFormat((MsgType)m_FormatOnServer.get(type));
            request = m_Invoke.generateReport(request);
            // Same result handling as the single-template version.
            if (request.getStatus() == ReportRequest.COMPLETED_OK) {
                result.put(FORMAT_INFO.PAGE_SIZE, new Integer(request.getPageCount()));
                result.put(FORMAT_INFO.CONTENT_SIZE, new Integer(request.getContentSize()));
                result.put(FORMAT_INFO.MIME_TYPE, getMimeType(type));
                return request.getContent();
            }
            result.put(FORMAT_INFO.PAGE_SIZE, new Integer(0));
            result.put(FORMAT_INFO.CONTENT_SIZE, new Integer(0));
            return new byte[0];
        }
        catch (Exception ex) {
            LOGGER.error("generateReport Exception: " + ex);
            throw ex;
        }
    }

    /**
     * Set the time out on connection
     */
    public void setTimeout(int timeout) {
        // Requires openConnection to have been called first.
        m_Invoke.setTimeout(timeout);
    }
}
