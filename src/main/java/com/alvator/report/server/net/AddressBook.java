package com.alvator.report.server.net;

import com.alvator.msg.ApplicationBus;
import com.alvator.msg.Message;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

/**
 *	The AddressBook is an application bus card object to handle all address 
 *	entries such as remote system, data file server, TCP listener.
 *	It does not persist between the JVM.
 */
public final class AddressBook implements ApplicationBus.ICard, Serializable {

	public static final String NAME = "Elixir.AddressBook";
	public static final long serialVersionUID = 1L;
	
	public static AddressBook current() {
		return m_Singleton;
	}
	
	/**
	 *	Creates the singleton book once and registers it as a card with
	 *	the ApplicationBus.
	 */
	public static void init() {
		// This check is not synchronized, so concurrent first calls could construct and register
		// two books.
		if (m_Singleton == null) { 
			m_Singleton = new AddressBook();
		} 
	}
	
	private AddressBook() {
		// Registration happens in the constructor, so every instance, even one later discarded,
		// becomes a bus card.
		ApplicationBus.addCard(this);	
	}
	
	public String getCardName() {
		return AddressBook.NAME;
	}
	
	public void update(Message msg) {
	}

	public Action[] getActions() {
		return null;
	}
	
	/**
	 *	Add the given address into address map.
	 *  @param name	the key to store the entry to the map
	 *  @param host	host name or ip address that need to be added to map.
	 *	@param port	the port number of the address.
	 *  @throws UnknownHostException if given address is not a correct address
	 *	@return the Entry stored under the name.
	 */
	public synchronized Entry addAddressEntry(String name, 
											  String host,
											  int port) 
													throws UnknownHostException {
		Object entry = m_AddressEntries.get(name);
		// An existing name keeps its first entry: the new host and port are ignored and the stored
		// Entry is returned.
		if (entry == null) {
			// Name resolution can block here while the book's lock is held.
			InetAddress hostaddress = getInetAddress(host);
			entry = new Entry(hostaddress, port);
			m_AddressEntries.put(name, entry);
		}
		return (Entry)entry;
	}

	/**
	 *	Get the Entry that associate with the given address map name.
	 *  @param name	the address map name that has been registered with
	 *	    the the address book and point to a valid Entry.
	 *  @return Entry if it is contained in the address book otherwise null
	 */
	public synchronized Entry getAddressEntry(String name) {
		return (Entry)m_AddressEntries.get(name);
	}

	/**
	 *	Remove the given address from address map.
	 *  @param name the name of the entry to be removed from the address book.
	 */
	public synchronized boolean removeAddressEntry(String name) {
		if (m_AddressEntries.remove(name) != null) {
			return true;
		} else {
			return false;
		}
	}
	
	private InetAddress getInetAddress(String host) 
										throws UnknownHostException {
		// The InetAddress class has no public constructor, an instance of this
		// class can be obtained by calling the getAllByName() static method,
		// passing the host name as a string.		
		InetAddress[] addresses = InetAddress.getAllByName(host);
		if (addresses.length > 0) {
			// Only the first resolved address is used; later addresses of a multi-homed host are
			// ignored.
			return addresses[0];
		} else {
			throw new UnknownHostException(host);
		}
	}

	private Map m_AddressEntries = new HashMap();
	private static AddressBook m_Singleton;
}
