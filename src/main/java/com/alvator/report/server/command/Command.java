package com.alvator.report.server.command;

import com.alvator.msg.Message;
import com.alvator.msg.MsgType;
import com.alvator.report.jgf.InvalidFormatException;
import com.alvator.report.jgf.JGFModel;
import com.alvator.report.jgf.swingviewer.JJGFPanel;
import com.alvator.report.server.IServerConstant;
import com.alvator.report.server.ServerDataConvertor;
import com.alvator.report.server.net.CommunicationException;
import com.alvator.report.server.net.Entry;
import com.alvator.report.server.net.ICommunicator;
import com.alvator.report.server.net.IDataConvertor;
import com.alvator.report.server.net.IMsgTypes;
import com.alvator.report.server.net.MsgTypeIndex;
import com.alvator.report.server.reportrequest.IReportRequestConstant;
import com.alvator.report.server.reportrequest.ReportRequest;
import com.alvator.report.server.reportrequest.ReportRequestConnector;
import com.alvator.report.server.security.ISecurityConstant;
import com.alvator.report.server.workspace.IWorkspaceConstant;
import com.alvator.report.server.workspace.WorkspaceDataConvertor;
import com.alvator.util.Assert;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JPanel;

/**
 * Client side of the report server protocol. Every server call logs on, opens a service, exchanges
 * one request and reply, then disconnects, on both success and failure, so no connection outlives
 * a single call.
 */
public class Command implements ICommand,
                                 IServerConstant,
                                 IWorkspaceConstant,
                                 IReportRequestConstant,
                                 ISecurityConstant
{
  public Command()
  {
    // The message type maps must be registered before any message is sent or received, so this
    // runs before the connector is made.
    MsgTypeIndex.init();
    MsgTypeIndex.addMsgTypeMap(SERVER_ADMIN_MSGTYPES, ID_SERVER_ADMIN_MSGTYPES);
    MsgTypeIndex.addMsgTypeMap(WS_SERVICE_MSGTYPES, ID_WS_SERVICE_MSGTYPES);
    MsgTypeIndex.addMsgTypeMap(RR_SERVICE_MSGTYPES, ID_RR_SERVICE_MSGTYPES);
    MsgTypeIndex.addMsgTypeMap(SECURITY_MSGTYPES, ID_SECURITY_MSGTYPES);
    m_Connector = new ReportRequestConnector();
  }

  public void setServerHost(String hostname, String port) throws CommunicationException
  {
    Assert.notNull(hostname);
    Assert.notNull(port);
    try {
      // Only the first address the name resolves to is used. A port that is not a number throws
      // NumberFormatException, which is not wrapped in CommunicationException.
      m_ServerEntry = new Entry(InetAddress.getAllByName(hostname)[0], Integer.parseInt(port));
      //must change username and password for new host
      m_User = null;
      m_Password = null;
    } catch (UnknownHostException ex) {
      throw new CommunicationException(ex.toString());
    }
  }

  public Entry getServerHost()
  {
    return m_ServerEntry;
  }

  public void setUserInfor(String name, String password)
  {
    Assert.notNull(name);
    Assert.notNull(password);
    m_User = name;
    m_Password = password;
  }

  /**
   * Stores the credentials, logs on once to check them, and always disconnects. On failure the
   * stored credentials stay in place.
   */
  public void validateUser(String name, String password) throws CommunicationException
  {
    try {
      setUserInfor(name, password);
      logon();
    } catch (CommunicationException ex) {
      throw ex;
    } finally {
      disconnect();
    }
  }

  /**
   * Uses the credentials already stored. With none stored, null user and password are passed to
   * logon.
   */
  public void validateUser() throws CommunicationException
  {
    try {
      logon();
    } finally {
      disconnect();
    }
  }

  public String getUserName()
  {
    return m_User;
  }

  //Connect and issue log command
  public void logon() throws CommunicationException
  {
    try {
      // The timeout must be set before connect so it also covers the connect and logon exchange. A
      // value of 0 is passed through unchanged.
      m_Connector.setSocketTimeout(m_SocketTimeout);
      m_Connector.connect(m_ServerEntry);
      // set communicator for exchanging server messages
      m_Connector.getCommunicator().setDataConvertor(m_ServerDC);
      m_Connector.logon(m_User, m_Password);
    } catch (CommunicationException ex) {
      // if there is exception, then disconnect everything
      disconnect();
      throw ex;
    }
  }

  //disconnect
  public void disconnect()
  {
    try {
      m_Connector.disconnect();
    }catch (CommunicationException e) {}
  }

  public String[] getWorkspaces() throws CommunicationException
  {
    // Opens the workspace service, waits for ready, then switches to the workspace convertor.
    // Service replies can only be decoded after that switch.
    logon();
    // after connecting and authenticating, we now have a communicator
    ICommunicator communicator = m_Connector.getCommunicator();
    try {
      // submit the message
      communicator.sendMessage(WORKSPACE_REQUEST_MESSAGE);
      // get an expected ready message
      communicator.expectReady();
      // now you can pass in different convertor
      communicator.setDataConvertor(m_WorkspaceDC);
      //make Service request
      communicator.sendMessage(GET_ALL_WORKSPACES_MESSAGE);
      // receive the response from server
      Message msg = communicator.receiveMessage(new MsgType[] {GET_ALL_WORKSPACES_RESULT});
      // disconnect everything
      disconnect();
      // The reply data is cast to String[]. Any other payload type throws ClassCastException.
      return (String[])msg.getData();
    } catch (CommunicationException ex) {
      disconnect();
      throw ex;
    }
  }

  public String[] getTemplates(String workspace) throws CommunicationException
  {
    Assert.notNull(workspace);
    // The same workspace-service sequence as getWorkspaces, with the workspace name carried as the
    // message data.
    logon();
    // after connecting and authenticating, we now have a communicator
    ICommunicator communicator = m_Connector.getCommunicator();
    try {
      // submit the message
      communicator.sendMessage(WORKSPACE_REQUEST_MESSAGE);
      // get an expected ready message
      communicator.expectReady();
      // now you can pass in different convertor
      communicator.setDataConvertor(m_WorkspaceDC);
      //make Service request
      communicator.sendMessage(new Message(GET_ALL_TEMPLATES, null, workspace));
      // receive the response from server
      Message msg = communicator.receiveMessage(new MsgType[] {GET_ALL_TEMPLATES_RESULT});
      // disconnect everything
      disconnect();
      return (String[])msg.getData();
    } catch (CommunicationException ex) {
      disconnect();
      throw ex;
    }
  }

  //reload repository by reloading the workspaces
  public void reloadWorkspaces() throws CommunicationException
  {
    // This is an admin service. It needs the server-admin opening message and only an OK reply
    // counts as success.
    logon();
    // after connecting and authenticating, we now have a communicator
    ICommunicator communicator = m_Connector.getCommunicator();
    try {
      // submit the message
      communicator.sendMessage(new Message(SERVER_ADMIN, null, null));
      // get an expected ready message
      communicator.expectReady();
      //make report builder service request
      communicator.sendMessage(new Message(RELOAD_WORKSPACES, null, null));
      // receive the response from server, should receive an OK
      communicator.receiveMessage(new MsgType[] {IMsgTypes.OK});
      // disconnect everything
      disconnect();
    } catch (CommunicationException ex) {
      disconnect();
      throw ex;
    }
  }

  //shutdown the server
  public void shutDown() throws CommunicationException
  {
    logon();
    // after connecting and authenticating, we now have a communicator
    ICommunicator communicator = m_Connector.getCommunicator();
    try {
      // submit the message
      communicator.sendMessage(new Message(SERVER_ADMIN, null, null));
      // get an expected ready message
      communicator.expectReady();
      //make report builder service request
      communicator.sendMessage(new Message(SHUTDOWN, null, null));
      // receive the response from server, should receive an OK
      communicator.receiveMessage(new MsgType[] {IMsgTypes.OK});
      // disconnect everything
      disconnect();
    } catch (CommunicationException ex) {
      disconnect();
      throw ex;
    }
  }

  public ReportRequest generateReport(ReportRequest request) throws CommunicationException
  {
    Assert.notNull(request);
    // The connector handles the whole generate exchange, so no convertor is switched here.
    logon();
    m_Connector.getCommunicator();
    try {
      request = m_Connector.generateReport(request);
      // A PDF request that produced no content is given a blank PDF page instead of an empty byte
      // array.
      if (request.getContentSize()<1 &&
          request.getFormat() == PDF_FORMAT) // for PDF, if nothing is generated
                                             // create an empty page
        request.setContent(getEmptyPDF());
      disconnect();
    } catch (CommunicationException ex) {
      disconnect();
      throw ex;
    }
    return request;
  }

  /**
   * Shared by all instances and filled lazily. Concurrent first calls may each load the resource,
   * which is harmless because the result is the same.
   */
  private static byte[] m_EmptyPDFArray = null;
  public byte[] getEmptyPDF()
  {
    if (m_EmptyPDFArray != null)
      return m_EmptyPDFArray;
    
    try {
      // If the resource is missing, is is null, and the resulting exception leads to the
      // empty-array fallback.
      InputStream is = getClass().getResourceAsStream("/empty.pdf");
      ByteArrayOutputStream pdfByteArray = new ByteArrayOutputStream();
      for (int byteVal = is.read(); byteVal != -1; byteVal = is.read())
        pdfByteArray.write(byteVal);
      m_EmptyPDFArray = pdfByteArray.toByteArray();
      is.close();
      pdfByteArray.close();
    } catch (Exception ex) {
      System.err.println(new StringBuffer("getEmptyPDF error").append(ex).toString());
      ex.printStackTrace(System.err);
      // Any failure caches an empty array, so the resource is never retried for the life of the
      // class.
      return m_EmptyPDFArray = new byte[0];
    }
    return m_EmptyPDFArray;
  }

  
  public JPanel getReportViewerPanel(byte[] content) throws IOException, InvalidFormatException
  {
    ByteArrayInputStream bytin=new ByteArrayInputStream(content);
    JGFModel jm = new JGFModel();
    try {
      jm.read(bytin);
    } catch (Exception ex) {
      // Any read failure, including a runtime one, is reported as InvalidFormatException and the
      // cause is dropped.
      throw new InvalidFormatException("Unable to read format");
    }
    JJGFPanel jpnl = new JJGFPanel(jm);
    jpnl.setModel(jm);
    return jpnl;
  }

  public void setTimeout(int timeout)
  {
    m_SocketTimeout = timeout;
  }

  private int m_SocketTimeout = 0; //timeout in milisecond for the socket

  private Entry m_ServerEntry;

  private String m_User;
  private String m_Password;

  private ReportRequestConnector m_Connector;
  private IDataConvertor m_ServerDC = new ServerDataConvertor();
  private IDataConvertor m_WorkspaceDC = new WorkspaceDataConvertor();

  private boolean m_IsConnected = false;
}
