package com.alvator.report.server.net;

import com.alvator.util.Assert;

import java.util.HashMap;
import java.util.Map;

/**
 *	The RoutingTable is manage the Key type location map.
 *	It does not persist between the JVM.
 */
public final class RoutingTable {

	public static final long SerialVersionUID = 1L;
	
	public static RoutingTable current() {
		return m_Singleton;
	}
	
	public RoutingTable() {
		// Only one instance is allowed; a second construction fails the assertion. current()
		// returns null until the first instance exists.
		Assert.isNull(m_Singleton);
		m_Singleton = this;
	}
	
	/**
	 *	Add the key-type map into location table. Key-type map is embedded
	 *	into Key object (java.lang.Object).
	 *  @param key	the key that will be using for identity by system. It could be
	 *	            user name, or terminal name or others.
	 *  @param location	based the key, this location can be targeted by system.
	 *	@return boolean true added successfully, false otherwise.	 
	 */
	public synchronized boolean addLocationMap(Object key, Entry location) {
		if (key == null || location == null) {
			return false;
		} else if (m_Locations.containsKey(key)) {
			return false;
		} else {
			return replaceLocationMap(key, location);
		}
	}
	
	/**
	 *	Add the key-type map into location table. Key-type map is embedded
	 *	into Key object (java.lang.Object).
	 *  @param key	the key that will be using for identity by system. It could be
	 *	            user name, or terminal name or others.
	 *  @param location	the name used for the searching in address book.
	 *	@return true if can be found and successfully added the locaiton
	 *		    map based on the location specification. Otherwise false.	 
	 */
	public synchronized boolean addLocationMap(Object key, String location) {
		if (key == null || location == null) {
			return false;
		} else if (m_Locations.containsKey(key)) {
			return false;
		} else {
			return replaceLocationMap(key, location);
		}
	}
	
	
	
	/**
	 *	The method will put the new location into the table no matter if it 
	 *	is there or not.
	 *  @param key	the key that will be using for identity by system. It could be
	 *	       user name, or terminal name or others.
	 *  @param location	based the key, this location can be targeted by system.
	 *	@return boolean true added successfully, false otherwise.	 
	 */
	public synchronized boolean replaceLocationMap(Object key, Entry location) {
		if (key == null || location == null) {
			return false;
		} else {
			m_Locations.put(key, location);
			return true;
		}
	}
	
	/**
	 *	@param key	the key that will be using for identity by system. It could be
	 *	       user name, or terminal name or others.
	 *  @param location	this location can be targeted by system. it is in String
	 *			format and will be used as the name for the searching in
	 *			address book.
	 *	@return true if can be found and successfully replaced the locaiton
	 *		    map based on the location specification. Otherwise false.	 
	 */
	public synchronized boolean replaceLocationMap(Object key, 
												   String location) {
		if (key == null || location == null) {
			return false;
		} else {
			// This needs AddressBook.init to have run, or it throws a NullPointerException.
			Entry entry = AddressBook.current().getAddressEntry(location);
			if (entry == null) {
				return false;
			} else {
				// The Entry is stored as it is now. Later changes to the address book do not
				// update this mapping.
				m_Locations.put(key, entry);
				return true;
			}
		}
	}
	
	/**
	 *	Remove the key-type map from location table. 
	 *	@param key	the key that will be using for identity by system. It could be
	 *	       user name, or terminal name or others.
	 *  @return boolean true removed successfully, false otherwise.
	 */
	public synchronized boolean removeLocationMap(Object key) {
		// A null key is allowed here and simply returns false unless a null key was somehow
		// stored.
		if (m_Locations.remove(key) != null) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 *	Get the location that is associated the key given.
	 *	@param key	the key that will be using for identity by system. It could be
	 *				user name, or terminal name or others.	
	 *	@return Entry if found otherwise is null.
	 */
	public synchronized Entry getLocation(Object key) {
		Object obj = m_Locations.get(key);
		if (obj == null) {
			return null;
		} else {
			return (Entry)obj;
		}
	}
		
	private Map m_Locations = new HashMap();
	private static RoutingTable m_Singleton;
	
}
