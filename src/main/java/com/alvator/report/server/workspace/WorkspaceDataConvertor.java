/*
 * Converts workspace messages to and from data streams and hands every other message type to
 * BasicDataConvertor. Request messages carry no payload: reading one returns a shared constant
 * message, and writing one emits nothing. Result messages are written as an int count followed by
 * one UTF name for each Workspace or ITemplateType. They are read back as a String array of those
 * names, so the receiver gets names rather than objects. GET_ALL_TEMPLATES carries a single UTF
 * string.
 */
package com.alvator.report.server.workspace;

import com.alvator.msg.Message;
import com.alvator.msg.MsgType;
import com.alvator.report.server.net.BasicDataConvertor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class WorkspaceDataConvertor extends BasicDataConvertor
    implements IWorkspaceConstant {

    public WorkspaceDataConvertor() { }

    public Message readMessage(MsgType type, DataInputStream in)
        throws IOException {
        // Types are compared with ==, so only the very constant instances match.
        if (type == WORKSPACE_REQUEST)
            return WORKSPACE_REQUEST_MESSAGE;
        else if (type == WORKSPACE_ADMIN)
            return WORKSPACE_ADMIN_MESSAGE;
        else if (type == GET_ALL_WORKSPACES)
            return GET_ALL_WORKSPACES_MESSAGE;
        else if (type == GET_ALL_WORKSPACES_RESULT ||
                 type == GET_ALL_TEMPLATES_RESULT) {
            // A negative count is rejected before any reads; a count of 2 reads exactly two UTF
            // strings.
            int count = in.readInt();
            if (count < 0)
                throw new IOException("Invalid element count: " + count);
            List values = new ArrayList();
            for (int i = 0; i < count; i++)
                values.add(in.readUTF());
            return new Message(type, null,
                               (String[]) values.toArray(new String[values.size()]));
        } else if (type == GET_ALL_TEMPLATES)
            return new Message(type, null, in.readUTF());
        // Any type not matched above falls through to the base converter.
        return super.readMessage(type, in);
    }

    public void writeMessage(Message msg, DataOutputStream out)
        throws IOException {
        MsgType type = msg.getType();
        if (type == WORKSPACE_REQUEST ||
            type == WORKSPACE_ADMIN) { }
        else if (type == GET_ALL_WORKSPACES) { }
        else if (type == GET_ALL_TEMPLATES)
            out.writeUTF(msg.getData().toString());
        else if (type == GET_ALL_WORKSPACES_RESULT) {
            // The write side casts the data to Workspace[], but the matching read produces a
            // String[] of names.
            Workspace[] ws = (Workspace[]) msg.getData();
            out.writeInt(ws.length);
            for (int i = 0; i < ws.length; i++)
                out.writeUTF(ws[i].getName());
        } else if (type == GET_ALL_TEMPLATES_RESULT) {
            ITemplateType[] t = (ITemplateType[]) msg.getData();
            out.writeInt(t.length);
            for (int i = 0; i < t.length; i++)
                out.writeUTF(t[i].getName());
        } else super.writeMessage(msg, out);
    }
}
