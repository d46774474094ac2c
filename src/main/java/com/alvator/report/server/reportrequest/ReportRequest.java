package com.alvator.report.server.reportrequest;

import com.alvator.msg.MsgType;
import com.alvator.util.Assert;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Holds a request to execute report templates, together with the generated
 * content and the completion status of the request.
 */
public class ReportRequest implements IReportRequestConstant {
	
    /**
     * These completion codes are separate from the process status codes in IProcessStatus, and
     * ERROR here is 3, not 32.
     */
    public static final int NOT_SERVICED = 0;
    public static final int COMPLETED_OK = 1;
    public static final int COMPLETED_WITH_WARNING = 2;
    public static final int ERROR = 3;
    
    /**
     * Default Constructor
     */
    public ReportRequest() {
        // The default request has no job id set and one empty template name, with JGF as the
        // format.
        this("", "", "", JGF_FORMAT);
    } 
    
    /**
     * Create a report request object
     * @param String name
     * @param String workspace
     * @param String template
     * @param MsgType format
     */
    public ReportRequest(String name, String workspace, String template, MsgType format) {
        // A single template is wrapped in a one-element array, so getReportTemplate still works.
        this(name, workspace, new String[] { template }, format);
    } 
    
    /**
     * Create a report request object
     * @param String name
     * @param String workspace
     * @param String[] templates
     * @param MsgType format
     */
    public ReportRequest(String name, String workspace, String[] templates, MsgType format) {
        // This constructor does not check for nulls; a null templates array makes
        // getReportTemplate and toString throw.
        m_UserName = name;
        m_Workspace = workspace;
        m_ReportTemplates = templates;
        m_Format = format;
    } 
    
    /**
     * Set the job id
     * @param String value
     */
    public void setJobID(String value) {
        m_JobID = value;
    } 
    
    /**
     * Return the job id
     * @return String
     */
    public String getJobID() {
        return m_JobID;
    } 
    
    /**
     * Set user name
     * @param String value
     */
    public void setUserName(String value) {
        m_UserName = value;
    } 
    
    /**
     * Return user name
     * @return String
     */
    public String getUserName() {
        return m_UserName;
    }  
    
    /**
     * Set report template
     * @param String workspace
     * @param String tem
     */
    public void setReportTemplate(String workspace, String tem) {
        setReportTemplate(workspace, new String[] { tem });
    } 
    
    /**
     * Set report templates
     * @param String workspace
     * @param String[] temps
     */
    public void setReportTemplate(String workspace, String[] temps) {
        Assert.notNull(workspace);
        Assert.notNull(temps);
        m_Workspace = workspace;
        m_ReportTemplates = temps;
    } 
    
    /**
     * Return workspace
     * @return String
     */
    public String getWorkspace() {
        return m_Workspace;
    }  
    
    /**
     * Return report template name
     * @return String
     */
    public String getReportTemplate() {
        // Only the first template is returned; an empty templates array makes this throw
        // ArrayIndexOutOfBoundsException.
        return m_ReportTemplates[0];
    }  
    
    /**
     * Return report templates
     * @return String[]
     */
    public String[] getReportTemplates() {
        // The stored array itself is returned, so changes by the caller change this request.
        return m_ReportTemplates;
    } 
    
    /**
     * Set format
     * @param MsgType value
     */
    public void setFormat(MsgType value) {
        m_Format = value;
    }  
    
    /**
     * Return format
     * @return MsgType
     */
    public MsgType getFormat() {
        return m_Format;
    }  
    
    /**
     * Set byte stream content
     * @param byte[] value
     */
    public void setContent(byte[] value) {
        Assert.notNull(value);
        // The content array is kept as given, and getContentSize reports its length.
        m_Content = value;
    } 
    
    /**
     * Return byte content
     * @return byte[]
     */
    public byte[] getContent() {
        return m_Content;
    } 
    
    /**
     * Return content size
     * @return int
     */
    public int getContentSize() {
        return m_Content.length;
    }  
    
    /**
     * Set page number
     * @param int value
     */
    public void setPageCount(int value) {
        m_PageCount = value;
    }

    /**
     * Return page count
     * @return int
     */
    public int getPageCount() {
        return m_PageCount;
    }

    /**
     * Set data source name
     * @param String filepath
     */
    public void setDataSourcePath(String filepath) {
        m_DataSourcePath = filepath;
    } 
    
    /**
     * Return data source path
     * @return String
     */
    public String getDataSourcePath() {
        return m_DataSourcePath;
    }  
    
    /**
     * Set template paths
     * @param String[] values
     */
    public void setTemplatePaths(String[] values) {
        m_TemplatePaths = values;
    } 
    
    /**
     * Return template paths
     * @return String[]
     */
    public String[] getTemplatePaths() {
        return m_TemplatePaths;
    } 
    
    /**
     * Set dynamic parameters
     * @param Properties value
     */
    public void setDynamicParameters(Properties value) {
        m_DynamicParameters = value;
    } 
    
    /**
     * Return parameter
     * @return Properties
     */
    public Properties getDynamicParameters() {
        return m_DynamicParameters;
    }  

    /**
     * Report request's successful completion
     */
    public void completedOk() {
        // Each completion method may run only once, and only from NOT_SERVICED; a second
        // completion of any kind fails the assertion.
        Assert.isTrue(m_Status == NOT_SERVICED);
        m_Status = COMPLETED_OK;
    } 
    
    /**
     * Report request's completion with warning
     * @param String message
     */
    public void completedWithWarning(String message) {
        Assert.isTrue(m_Status == NOT_SERVICED);
        m_Status = COMPLETED_WITH_WARNING;
        // The message is stored only for warning and error outcomes; a successful completion keeps
        // the previous message.
        m_Message = message;
    }  
    
    /**
     * Report request errored out
     * @param String message
     */
    public void error(String message) {
        Assert.isTrue(m_Status == NOT_SERVICED);
        m_Status = ERROR;
        m_Message = message;
    } 
    
    /**
     * Return report request status
     * @return int
     */
    public int getStatus() {
        return m_Status;
    }  
    
    /**
     * Return message
     * @return String
     */
    public String getMessage() {
        return m_Message;
    } 
    
    /**
     * Test if two objects are equal by their job id
     * @param Object obj
     * @return boolean
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof ReportRequest) {
            // Equality uses only the job id, so two default requests with the empty job id count
            // as equal; a null job id on the other side throws.
            return ((ReportRequest) obj).m_JobID.equals(m_JobID);
        } else {
            return false;
        }
    } 
    
    /**
     * Get the string information of this object
     * @return String
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Job ID:").append(m_JobID).append("\n");
        sb.append("User Name:").append(m_UserName).append("\n");
        // Throws NullPointerException if the format was set to null.
        sb.append("Format:").append(m_Format.getName()).append("\n");
        sb.append("Job Name:").append(getWorkspace()).append(".").append(getReportTemplate()).append("\n");
        sb.append("Content Size:").append(getContentSize()).append("\n");
        sb.append("Page Count:").append(getPageCount()).append("\n");
        sb.append("DsnPath:").append(m_DataSourcePath).append("\n");
        sb.append("TemplatePath:").append(Arrays.asList(m_TemplatePaths)).append("\n");
        sb.append("Parameters:");
        // Throws NullPointerException if the parameters were set to null.
        Enumeration enumeration = m_DynamicParameters.keys();
        String key = null;
        String value = null;
        while (enumeration.hasMoreElements()) {
            // The cast assumes every key is a String; a non-string key put through Hashtable
            // methods throws ClassCastException.
            key = (String)(enumeration.nextElement());
            value = m_DynamicParameters.getProperty(key);
            // Each pair is followed by a comma, leaving a trailing comma after the last one.
            sb.append(key).append("=").append(value).append(",");
        }
        sb.append("\n");
        sb.append("Status:").append(m_Status).append("\n");
        sb.append("Message:").append(m_Message);
        return sb.toString();
    }
    
    private String m_UserName = ""; //The name of the user
    private String m_JobID = "";
    private String m_Workspace = ""; 
    private String[] m_ReportTemplates = new String[0]; 
    private String m_DataSourcePath = ""; 
    private String[] m_TemplatePaths = new String[0]; 
    private String m_Message = ""; 
    private MsgType m_Format; 
    private byte[] m_Content = new byte[0]; 
    private int m_PageCount = 0; 
    private Properties m_DynamicParameters = new Properties(); 
    private int m_Status = NOT_SERVICED; 
}
