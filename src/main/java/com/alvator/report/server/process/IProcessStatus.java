package com.alvator.report.server.process;

/**
 * This interface to act as the the status information of an process. The
 * status can be either one of following values: not initiated, initiated, started, paused, 
 * stopped or error. With the exception of the error state, any one of the other five values 
 * indicates a valid status.
 */
public interface IProcessStatus {
	
	/**
	 * The codes are distinct powers of two, so they can also be combined or tested as bit flags.
	 */
	public static final int NOT_INITIALISED = 1; //Constant to indicate that the process has not been initiated.
	public static final int INITIALISED = 2;     //Constant to indicate that the process has initiated.
	public static final int STARTED = 4;         //Constant to indicate that the process has started.
	public static final int PAUSED = 8;          //Constant to indicate that the process has paused.
	public static final int STOPPED = 16;        //Constant to indicate that the process has stopped.
	public static final int ERROR = 32;          //Constant to indicate that the process has errored.
	/**
	 * Entries follow the order of the codes above, not their numeric values; StatusUtil maps each
	 * code to its index by hand.
	 */
	public static final String[] STATUS_STRING = {"Not Initialised", "Initialised", "Started", "Pause", "Stop", "Error"};
	
	/**
	 * Get the status of the process
	 * @return int
	 */
	public int getStatus();
	
	/**
	 * Get the status of the process
	 * @return String
	 */
	public String getStatusString();
}
