package com.alvator.report.server.process;

/**
 * Store a number of utility functions for ProcessStatus.
 */
public class StatusUtil {
    
    /**
     * Empty private constructor to prevent instantiation.
     */
    private StatusUtil() {

    }
    
    /**
     * Get status
     * @param int state
     * @return String
     */
    public static String getStatusString(int state) {
        // A switch is needed because the codes are powers of two and cannot index STATUS_STRING
        // directly; adding a status needs both a new case and a new array entry.
        switch (state) {
            case IProcessStatus.NOT_INITIALISED: return IProcessStatus.STATUS_STRING[0];
            case IProcessStatus.INITIALISED: return IProcessStatus.STATUS_STRING[1];
            case IProcessStatus.STARTED: return IProcessStatus.STATUS_STRING[2];
            case IProcessStatus.PAUSED: return IProcessStatus.STATUS_STRING[3];
            case IProcessStatus.STOPPED: return IProcessStatus.STATUS_STRING[4]; 
            case IProcessStatus.ERROR: return IProcessStatus.STATUS_STRING[5];
            default: return "Unknown";
        }
    }
}
