package com.alvator.report.server;

import com.alvator.msg.Message;
import com.alvator.msg.MsgType;
import com.alvator.report.server.net.AbstractConnector;
import com.alvator.report.server.net.CommunicationException;
import com.alvator.report.server.net.Connector;
import com.alvator.util.Assert;

/**
 * ServerConnector provides a connection to the report server
 */
public class ServerConnector extends AbstractConnector implements IServerConstant {

  /**
   * Constructs with a ServerDataConvertor.
   */
  public ServerConnector() {
    // Every connector of this type converts messages through a fresh ServerDataConvertor.
    super(new ServerDataConvertor());
  }

  /**
   * Creates and returns a new un-initialized connector of the same type as this one.
   * @return a new un-initialized connector of the same type as this one.
   */
  public Connector cloneConnector() {
    // The copy starts unconnected and not logged on; no user name or password is carried over.
    return new ServerConnector();
  }

  /**
   * Disconnects from the server
   * @throws CommunicationException if disconnection cannot occur
   */
  public void disconnect() throws CommunicationException {
    super.disconnect();
    // The logged-on flag follows the connection state left by the superclass disconnect.
    m_LoggedOn = m_Connected;
  }

  /**
   * Attempts to log in to the server with the given user name and password
   * @param name the user name
   * @param password the password
   * @return true if successful; false otherwise
   * @throws CommunicationException if communication with the server fails
   */
  public boolean logon(String name, String password) throws CommunicationException {
    // Null name or password is rejected; when not connected this returns false without sending
    // anything.
    Assert.notNull(name);
    Assert.notNull(password);
    if(!isConnected())
      return false;
    m_UserName = name;
    m_Password = password;
    // Order matters: the authenticate request and the ready reply must come before the logon
    // message. Any answer other than OK is left to receiveMessage to report, so reaching the next
    // line means success.
    m_Peer.sendMessage(AUTHENTICATE_ACCESS_MESSAGE);
    m_Peer.expectReady();
    m_Peer.sendMessage(new Message(LOGON, null, new String[]{m_UserName, m_Password}));
    m_Peer.receiveMessage(new MsgType[]{OK});
    m_LoggedOn = true;
    return true;
  }

  /**
   * Returns true if connected and logged on with a valid user name and password
   * @return true if connected and logged on with a valid user name and password
   */
  public boolean isLoggedOn() {
    return m_LoggedOn;
  }

  /**
   * Returns the logged on user name
   * @return the logged on user name
   */
  public String getUserName() {
    return m_UserName;
  }

  protected boolean m_LoggedOn = false;
  protected String m_UserName;
  protected String m_Password;
}
