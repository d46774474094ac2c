/*
 * A checked exception that carries only a text message.
 */
package com.alvator.report.server.workspace;

public class WorkspaceException extends Exception {
    public WorkspaceException(String msg) {
        super(msg);
    }
}
