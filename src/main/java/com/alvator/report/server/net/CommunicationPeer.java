package com.alvator.report.server.net;

import com.alvator.msg.Message;
import com.alvator.msg.MsgType;
import com.alvator.util.Assert;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

import org.apache.log4j.Logger;

/**
 * To be used primarily as a communication layer in a distributed network
 * this class encapsulates the intricacies of the java.net.* classes.
 * Data is sent and received via the generic Message type.
 */
public final class CommunicationPeer implements ICommunicator, IMsgTypes {

	public static Logger LOGGER = Logger.getLogger("ERS1.CommunicationPeer");

	/**
	 * Construct a direct communication peer from the given socket with given 
	 * Data Convertor to access the data sent/received.
	 * @param s Connected socket.
	 * @param dc IDataConvertor instance used for convertion.
	 * @param timeout The socket time out value.
	 */
	public CommunicationPeer(Socket s, 
							 IDataConvertor dc,
							 int timeout) throws IOException {
		m_Socket = s;
		m_Convertor = dc;
		m_TimeOut = timeout;
		m_Remote = m_Socket.getInetAddress();
		try {
			// A failure to set the timeout is only logged, so the peer keeps the socket's existing
			// timeout.
			m_Socket.setSoTimeout(m_TimeOut); 
		} catch (SocketException ex) {
			LOGGER.error(
				new StringBuffer("Timeout SocketException, ")
				.append(ex).toString());
		}
		in = new DataInputStream(new BufferedInputStream(m_Socket.getInputStream()));
	        out = new DataOutputStream(new BufferedOutputStream(m_Socket.getOutputStream()));
	}

	
	/**
	 *	Writes the id mapped to the message type, then lets the data
	 *	convertor encode the message data, and flushes the stream.
	 */
	public void sendMessage(Message msg) throws CommunicationException {
		// The type must be registered in MsgTypeIndex first; without it, nothing is written.
		int id = MsgTypeIndex.getMsgTypeID(msg.getType());
		if (id == -1) {
			throw new CommunicationException(
						new StringBuffer("Unknown message type: ") 
						.append(msg.getType().getName()).toString());
		}
		try {
			// Wire format is a 4-byte id followed by the payload from the convertor. With Ok as id
			// 19998, a message writes 19998 and then a UTF string.
			out.writeInt(id);
			m_Convertor.writeMessage(msg, out);
			out.flush();
		} catch (Exception ex) {
			// Any failure, including a runtime one from the convertor, becomes a
			// CommunicationException without its cause.
			throw new CommunicationException(ex.getMessage());
		}	
	}
	

	/**
	 * @see ICommunicator#receiveMessage
	 */
	public Message receiveMessage() 
									throws CommunicationException,
									RemoteException {
		try {						
			// getType
			int id = in.readInt();
			// An unknown id gives a null type, which the convertor must handle.
			MsgType type = MsgTypeIndex.getMsgType(id);	
			Message msg = m_Convertor.readMessage(type, in);
			if (msg == null) throw new CommunicationException(
							new StringBuffer("No valid data convertor for msg id: ")
							.append(id).toString());
			// An Error message from the other side is thrown rather than returned.
			if (type == ERROR) {
				throw new RemoteException(msg.getData().toString());
			}
			return msg;
		} catch (InterruptedIOException ex) {
			throw new CommunicationTimeOutException("Communication time out.");
		} catch (IOException ex) {
			throw new CommunicationException(ex.getMessage());
		}	 
	}
	
	
	public Message receiveMessage(MsgType[] expects) 
										throws CommunicationException,
												RemoteException {
		try {						
			// getType
			int id = in.readInt();		
			MsgType type = MsgTypeIndex.getMsgType(id);			
			// An unknown id gives a null type, which the convertor turns into a null message.
			LOGGER.debug(
				new StringBuffer("receiveMessage, ID:")
				.append(id).append(";").append(type == null ? null : type.getName()).toString());
			if (LOGGER.isDebugEnabled()) {
				StringBuffer sb = new StringBuffer("receiveMessage; Expected Message types:");
				for (int i = 0; i < expects.length; i++) {
					sb.append(expects[i].getName()).append(";");
				}
				LOGGER.debug(sb.toString());
			}
			Message msg = m_Convertor.readMessage(type, in);
			if (msg == null) throw new CommunicationException(
							new StringBuffer("No valid data convertor for id: ")
							.append(id).toString());
			if (type == ERROR) {
				throw new RemoteException(msg.getData().toString());
			}
			// The type is matched by identity against the expected list. An empty list rejects
			// every message, after its data has already been read.
			for (int i = 0; i < expects.length; i++) {
				if (expects[i] == type) return msg;
			}
			throw new CommunicationException(
				new StringBuffer("Message type ") 
				.append(msg.getType().getName()).append(" not as expected").toString());
		} catch (InterruptedIOException ex) {
			throw new CommunicationTimeOutException("Communication time out.");
		} catch (IOException ex) {
			throw new CommunicationException(ex.getMessage());
		}	 
	}
	
	
	
	/**
	 *	Provide convertor for convert between stream format and 
	 *	data format.
	 */	 
	public void setDataConvertor(IDataConvertor dc) {
		Assert.notNull(dc);
		m_Convertor = dc;
	}
	
	/**
	 *	Set the time out value in millisecond. Zero means 
	 *	never time out.
	 */
	public void setTimeOut(int timeout) {
		// The live socket timeout is updated too; a failure to set it is only logged.
		Assert.isTrue(timeout >= 0);
		m_TimeOut = timeout;
		try {
			m_Socket.setSoTimeout(m_TimeOut);
		} catch (SocketException ex) {
			LOGGER.error("Timeout SocketException, " + ex);
		}
	}

	/**
	 * Gets the remote endpoint of the peer.
	 * @return the <code>InetAddress</code> from the endpoint.
	 */
	public InetAddress getRemote() {
		return m_Remote;
	}

	/**
	 * Close the underlying connection for the peer.
	 * Closing a <code>CommunicationPeer</code> immediately
	 * releases all socket and stream based resources. 
	 */
	public void close() {
		// Closing the socket also closes its streams; errors are ignored.
		try {
			m_Socket.close();
		} catch (IOException e) {/* IGNORED */}
	}
	
	public void setAuthenticated(boolean status) {
		m_IsAuthenticated = status;
	}
	
	public boolean isAuthenticated() {
		return m_IsAuthenticated;
	}
	
	public void setUserName(String name) {
		m_UserName = name;
	}
	
	public String getUserName() {
		return m_UserName;
	}
	
	
	public void sendInitDialog() throws CommunicationException {
		sendMessage(INIT_DIALOG_MESSAGE);
	}


	public void sendReady() throws CommunicationException {
		sendMessage(READY_MESSAGE);
	}


	public void sendEndDialog() throws CommunicationException {
		sendMessage(END_DIALOG_MESSAGE);
	}
	
	
	public void sendBye() throws CommunicationException {
		sendMessage(BYE_MESSAGE);
	}	

	/**
	 * <b>Blocking</b> method will block until a complete Message received within
	 * the reader receive time out else throw the CommunicationException.
	 */
	public void expectInitDialog() throws CommunicationException { 
		receiveMessage(EXPECT_INIT_DIALOG);
	}
	
	/**
	 * <b>Blocking</b> method will block until a complete Message received within
	 * the reader receive time out else throw the CommunicationException.
	 */
	public void expectReady() throws CommunicationException{
		receiveMessage(EXPECT_READY);
	}
	
	/**
	 * <b>Blocking</b> method will block until a complete Message received within
	 * the reader receive time out else throw the CommunicationException.
	 */	
	public void expectEndDialog() throws CommunicationException {
		receiveMessage(EXPECT_END_DIALOG);
	}
	
	/**
	 * <b>Blocking</b> method will block until a complete Message received within
	 * the reader receive time out else throw the CommunicationException.
	 */	
	public void expectBye() throws CommunicationException {
		receiveMessage(EXPECT_BYE);				
	}
	
	private Socket m_Socket;
	private InetAddress m_Remote;
	private DataInputStream in;
        private DataOutputStream out;
       
	private int m_TimeOut; // zero is no time out
	private IDataConvertor m_Convertor;
	private boolean m_IsAuthenticated = false;
	private String m_UserName;
}
