package com.alvator.report.server.process;

import com.alvator.util.Assert;

import java.util.EventObject;

/**
 * Represents an event involving process status, such as Initialised, Start, Pause, Stop and Error
 * created by a process.
 */
public class ProcessStatusEvent extends EventObject implements IProcessStatus {
    
    /**
     * Create ProcessStatusEvent of initialised status of registered
     * object source under the specified message.
     * 
     * @param Object source
     * @param String message
     * @return ProcessStatusEvent
     */
    public static ProcessStatusEvent createInitialisedEvent(Object source, String message) {
        // Every factory rejects a null source and a null message, so getMessage never returns null
        // for events built through them.
        Assert.notNull(source);
        Assert.notNull(message);
        return new ProcessStatusEvent(source, INITIALISED, message);
    }
    
    /**
     * Create ProcessStatusEvent of started status of registered
     * object source under the specified message.
     * 
     * @param Object source
     * @param String message
     * @return ProcessStatusEvent
     */
    public static ProcessStatusEvent createStartedEvent(Object source, String message) {
        Assert.notNull(source);
        Assert.notNull(message);
        return new ProcessStatusEvent(source, STARTED, message);
    }
    
    /**
     * Create ProcessStatusEvent of paused status of registered
     * object source under the specified message.
     * 
     * @param Object source
     * @param String message
     * @return ProcessStatusEvent
     */
    public static ProcessStatusEvent createPauseEvent(Object source, String message) {
        Assert.notNull(source);
        Assert.notNull(message);
        return new ProcessStatusEvent(source, PAUSED, message);
    }
    
    /**
     * Create ProcessStatusEvent of stopped status of registered
     * object source under the specified message.
     * 
     * @param Object source
     * @param String message
     * @return ProcessStatusEvent
     */
    public static ProcessStatusEvent createStopEvent(Object source, String message) {
        Assert.notNull(source);
        Assert.notNull(message);
        return new ProcessStatusEvent(source, STOPPED, message);
    }
    
    /**
     * Create ProcessStatusEvent of error status of registered
     * object source under the specified message.
     * 
     * @param Object source
     * @param String message
     * @return ProcessStatusEvent
     */
    public static ProcessStatusEvent createErrorEvent(Object source, String message) {
        Assert.notNull(source);
        Assert.notNull(message);
        return new ProcessStatusEvent(source, ERROR, message);
    }
    
    /**
     * Create a status event
     * @param Object source
     * @param int status
     * @param String message
     */
    protected ProcessStatusEvent(Object source, int status, String message) {
        // The constructor itself validates nothing; subclasses calling it directly must check
        // their own arguments.
        super(source);
        m_Status = status;
        m_Message = message;
    }
    
    /**
     * Get status of the process
     * @return int
     */
    public int getStatus() {
        return m_Status;
    } 
    
    /**
     * @return message
     */
    public String getMessage() {
        return m_Message;
    } 
    
    /**
     * Get status string
     * @return String
     */
    public String getStatusString() {
    	// Codes outside the six defined constants yield "Unknown" rather than an exception.
    	return StatusUtil.getStatusString(m_Status);
    } 
    
    private int m_Status;     //The state of the process
    private String m_Message; //A message used by each process.
}
