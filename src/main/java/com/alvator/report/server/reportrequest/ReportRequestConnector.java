package com.alvator.report.server.reportrequest;

import com.alvator.msg.Message;
import com.alvator.msg.MsgType;
import com.alvator.report.server.ServerConnector;
import com.alvator.report.server.net.CommunicationException;
import com.alvator.report.server.net.Connector;
import com.alvator.report.server.net.IDataConvertor;
import com.alvator.report.server.net.IMsgTypes;

/**
 * ReportRequestConnector is the client side of the Report Request Service.
 * It sends a report request to the server and waits for the generated result.
 */
public class ReportRequestConnector extends ServerConnector implements IReportRequestConstant {
    
    /**
     * Clone a report request connector
     * @return Connector
     */
    public Connector cloneConnector() {
        // A new connector is returned without copying the peer or state of this one.
        return new ReportRequestConnector();
    }
    
    /**
     * Report request generation
     * @param ReportRequest request
     * @return ReportRequest
     */
    public ReportRequest generateReport(ReportRequest request) throws CommunicationException {
        Message msg = null;
        MsgType type = null;
        // The convertor is set before any send so the request object in the messages is handled by
        // ReportRequestDataConvertor.
        m_Peer.setDataConvertor(m_RRConvertor);
        m_Peer.sendMessage(new Message(REPORT_REQUEST, null, null));
        // The server must answer READY before the request is sent; other message types are not
        // accepted at this step.
        m_Peer.receiveMessage(new MsgType[]{IMsgTypes.READY});
        m_Peer.sendMessage(new Message(GENERATE_REPORT, null, request));
        msg = m_Peer.receiveMessage(new MsgType[]{REPORT_REQUEST_REJECTED, REPORT_REQUEST_ACCEPTED});
        type = msg.getType();
        // On rejection the original request is returned unchanged, so callers must tell that case
        // apart from a completed result.
        if (type == REPORT_REQUEST_ACCEPTED) {
            // A READY is sent after acceptance and after each progress update, keeping the
            // exchange in lock step with the server.
            m_Peer.sendReady();
            // The loop has no limit and ends only when a completion message arrives or
            // receiveMessage throws.
            while (true) {
                msg = m_Peer.receiveMessage(new MsgType[]{REPORT_REQUEST_PROGRESS_UPDATE, REPORT_REQUEST_COMPLETED});
                type = msg.getType();
                if (type == REPORT_REQUEST_PROGRESS_UPDATE) {
                    m_Peer.sendReady();
                } else if (type == REPORT_REQUEST_COMPLETED) {
                    // The returned object is the server's copy, not the one passed in.
                    request = (ReportRequest)(msg.getData());
                    return request;
                }
            }
        }
        return request;
    }

    private IDataConvertor m_RRConvertor = new ReportRequestDataConvertor();
}
