package com.alvator.report.server.net;

import java.io.Serializable;
import java.net.InetAddress;

public final class Entry implements Serializable {

	/**
	 * No checks are made here; a null address makes equals, hashCode and toString throw.
	 */
	public Entry(InetAddress address, int port) {
		m_Address = address;
		m_Port = port;
	}
	
	public InetAddress getAddress() {
		return m_Address;
	}

	public int getPortNumber() {
		return m_Port;
	}

	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} else if (obj instanceof Entry) {
			Entry entry = (Entry)obj;
			if (m_Address.equals(entry.getAddress()) &&
			    m_Port == entry.getPortNumber()) {
				return true;
			} else {
				return false;
			}
		}else {
			return false;
		}
	}

	public int hashCode() {
		// The hash comes from the IP address string plus the port, which agrees with equals on
		// the address and the port.
		return new StringBuffer(m_Address.getHostAddress())
			    .append(m_Port)
			    .toString()
			    .hashCode();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(m_Address.getHostAddress()).append(",").append(m_Port);
		return sb.toString();
	}
	
	private InetAddress m_Address;
	private int m_Port;
}
