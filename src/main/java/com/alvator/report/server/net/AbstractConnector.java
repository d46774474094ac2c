package com.alvator.report.server.net;

import com.alvator.util.Assert;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * AbstractConnector provides basic network connecting and disconnecting
 * capability ready to be used. Subclasse can start to implement it's own
 * logic to communicate with the remote peer.
 */
public abstract class AbstractConnector implements Connector, IMsgTypes{

	public static Logger m_Logger = Logger.getLogger("ERS1.AbstractConnector");

	/**
	 *	dc is a IDataConvertor instance for standard IO format to convert the 
	 *	message and object between specific format.
	 */
	public AbstractConnector(IDataConvertor dc) {
		Assert.notNull(dc);
		m_Convertor = dc;
	}

	/**
	 * Create a clone of current object so that the clone object can be
	 * reused by other instances.
	 */
	public abstract Connector cloneConnector();

	/**
	 * This method connects to given address/port of target.
	 * It will send and expect "InitDialog/Ready" messages.
	 * @param target	Entry object contain address/port of target.
	 */
	public void connect(Entry target) throws CommunicationException { 
		Assert.notNull(target);
		InetAddress address = target.getAddress();
		int portNumber = target.getPortNumber(); 
		// A connector holds one connection at a time. Call disconnect before connecting again.
		if (m_Connected) {
			if (m_Logger.isDebugEnabled()) {
				// This is logged at error level but only when debug is enabled, so it is silent at
				// the default levels.
				m_Logger.error(
				new StringBuffer("Attempts to close connector: address ")
				.append(address.getHostName())
				.append(", port ")
				.append(portNumber)
				.toString());
			}
			throw new CommunicationException("Connector in use.");
		} 
		try {
			if (m_Logger.isDebugEnabled()) {
				m_Logger.debug(
					new StringBuffer("Connect to ").append(address.getHostName())
					.append(" port ")
					.append(portNumber)
					.toString());
				m_Logger.debug(
					new StringBuffer("time out in millisecond (zero is infinte timeout):")
					.append(m_TimeOut)
					.toString());
				}
			// The socket is connected before the timeout is applied, so the connect attempt itself
			// is not bounded by m_TimeOut.
			m_Socket = new Socket(target.getAddress(), target.getPortNumber());
			m_Peer = new CommunicationPeer(m_Socket, m_Convertor, m_TimeOut);
			m_Peer.sendInitDialog();
			m_Peer.expectReady();
			// Set only after the Ready reply, so a failed handshake leaves the connector marked as
			// not connected, and the finally below closes the opened socket.
			m_Connected = true;
		} catch (IOException ex) {
			m_Logger.debug("IOException", ex);
			throw new CommunicationException(
			      new StringBuffer("Failed to connect to target:")
			      .append(ex)
			      .toString());
		} catch (SecurityException ex) {
			m_Logger.debug("SecurityException", ex);
			throw new CommunicationException(
			      new StringBuffer("Failed to connect to target:")
			      .append(ex)
			      .toString());
		} finally {
			if (!m_Connected && m_Socket != null) {
				try {
					m_Socket.close();
				} catch (IOException e) {/* IGNORED */}
			}
		}
	}

	/**
	 * This method disconnects from target.
	 * It will send "EndDialog" message and expect "Bye" message.
	 */
	public void disconnect() throws CommunicationException {
		// Disconnecting twice, or disconnecting without a connection, does nothing.
		if (!m_Connected) return;
		try {
			if (m_Logger.isDebugEnabled()) m_Logger.debug("disconnect");
			m_Peer.sendEndDialog();
			m_Peer.expectBye();
			m_Connected = false;
			// The flag is cleared before close, so isConnected reports false even if closing
			// fails.
			m_Peer.close();
		} catch (CommunicationException ex) {
			m_Logger.error("Disconnect CommunicationException", ex);
			// On failure the peer is still closed and the flag cleared before rethrowing, so the
			// connector can be reused.
			m_Peer.close();
			m_Connected = false;
			throw ex;
		}
	}	

	/**
	 * Check the connection status.
	 * @return true if the connection is established.
	 *	false otherwise.
	 */
	public boolean isConnected() {
		return m_Connected;
	}
	
	/**
	 *	This gets the current <code>ICommunicator</code> for the peer
	 *  connections.
	 */
	public ICommunicator getCommunicator() {
		return m_Peer;
	}

	/**
	 *	Set the socket time out in millisecond. Default is zero that means
	 *	never time out.
	 */
	 public void setSocketTimeout(int millisec) {
		 // The value is only read by the next connect; it has no effect on a peer that already
		 // exists.
		 m_TimeOut = millisec;
	 } 
	
	/**
	 *	This method will yield the time out value provided it currently is using.
	 */
	public int getSocketTimeout() {
		 return m_TimeOut;
	}
	
	protected int m_TimeOut = 0; // default is no time out
	protected Socket m_Socket;
	protected ICommunicator m_Peer;
	protected boolean m_Connected = false;
	private IDataConvertor m_Convertor;
}
