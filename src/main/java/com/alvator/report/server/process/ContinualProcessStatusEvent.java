package com.alvator.report.server.process;

import com.alvator.util.Assert;

/**
 * A started-status event that also carries the current and maximum values of
 * the progress of a process, for example while downloading files, scrolling
 * through a file, calculating a report or sorting data.
 */
public final class ContinualProcessStatusEvent extends ProcessStatusEvent {
    
    /**
     * Create the events object
     * @param Object source
	 * @param String message
	 * @param int current value
	 * @param int maximum value
     * @return event
     */
    public static ContinualProcessStatusEvent createStatusEvent(Object source, String message, int current, int maximum) {
        Assert.notNull(source);
        Assert.notNull(message);
        // Both bounds may be equal, so a finished task (current == maximum) is accepted, and zero
        // progress with zero maximum is allowed too.
        Assert.isTrue(current >= 0 && maximum >= current);
        return new ContinualProcessStatusEvent(source, message, current, maximum);
    }
    
    /**
     * Create an object of the process
     * @param Object source
	 * @param String message
	 * @param int current value
	 * @param int maximum value
     */
    protected ContinualProcessStatusEvent(Object source, String message, int current, int maximum) {
        // The status is always STARTED; progress events never carry paused, stopped or error
        // states.
        super(source, STARTED, message);
        m_CurrentValue = current;
        m_MaximumValue = maximum;
    } 
    
    /**
     * Set the current progress value
     * @param int value
     */
    public void setCurrentValue(int value) {
		// Unlike the factory, the setters check nothing, so after construction current may exceed
		// maximum or go negative.
		m_CurrentValue = value;
	}
	
    /**
     * Return the current progress value
     * @return int
     */
    public int getCurrentValue() {
		return m_CurrentValue;
	}
	
    /**
     * Set the maximum progress value
     * @param int value
     */
    public void setMaximumValue(int value) {
		// No check ties the new maximum to the current value; callers that compute a percentage
		// must guard against a zero maximum.
		m_MaximumValue = value;
	}
	
    /**
     * Return the maximum progress value
     * @return int
     */
    public int getMaximumValue() {
		return m_MaximumValue;
	}
	
    /**
     * Return the general information of progress events
     * @return String
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // The output is comma separated, so a message that itself holds commas makes the four
        // fields ambiguous to anything that splits this string.
        sb.append(getStatus()).append(",").append(getMessage()).append(",");
        sb.append(m_CurrentValue).append(",").append(m_MaximumValue);
        return sb.toString();
    }

	private int m_CurrentValue; //The value of current progress.
	private int m_MaximumValue; //The maximum value of progress.
}
