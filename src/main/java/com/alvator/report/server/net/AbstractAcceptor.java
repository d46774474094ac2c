package com.alvator.report.server.net;

import com.alvator.util.Assert;

import java.io.IOException;
import java.net.Socket;

/**
 *	AbstractAcceptor implements complete "handleRequest" function and provide
 *	protected method "listenForInitDialog" and "listenForEndDialog".
 *	The normally task of the acceptor is to wrap the accepted socket in
 *	a ICommunicator object and than allow other agents to start "work" with
 *	the communication.
 */
public abstract class AbstractAcceptor implements Acceptor, IMsgTypes {
	/**
	 *	dc is the IDataConvertor used by the peers created for accepted sockets.
	 */
	public AbstractAcceptor(IDataConvertor dc) {
		Assert.notNull(dc);
		m_Convertor = dc;
	}
	
	/**	
	 *	Wraps the accepted socket into a CommunicationPeer without time out.
	 */
	public void handleRequest(Socket s) throws CommunicationException {
		Assert.notNull(s);
		// The socket is kept as well as wrapped, so subclasses can reach it directly; a second
		// call replaces both fields.
		m_Socket = s;
		try {
			// A timeout of 0 means the accepted socket never times out, so listenForInitDialog can
			// block for as long as the client stays silent.
			m_Peer = new CommunicationPeer(m_Socket, m_Convertor, 0);
		} catch (IOException ex) {
			throw new CommunicationException(ex.getMessage());
		}
	}

	/**
	 *	Listen for initial dialog and send "Ready" message as responsible. 
	 *	It will block until a complete Message received within	the reader 
	 *	receive time out else throw the CommunicationException if any process
	 *	fails.
	 */
	protected void listenForInitDialog() throws CommunicationException {
		// Needs handleRequest to have run first; before that m_Peer is null. The Ready reply is
		// sent only after Init Dialog arrives.
		m_Peer.expectInitDialog();
		m_Peer.sendReady();
	}
	
	
	/**
	 *	Listen for "end dialog" and send "Bye" message. Blocks the thread of 
	 *	caller.
	 */
	protected void listenForEndDialog() throws CommunicationException {
		// Bye is sent only after End Dialog has been received; the peer is not closed here.
		m_Peer.expectEndDialog();
		m_Peer.sendBye();
	}
	
	protected Socket m_Socket;
	protected ICommunicator	m_Peer;
	protected IDataConvertor m_Convertor;
}
