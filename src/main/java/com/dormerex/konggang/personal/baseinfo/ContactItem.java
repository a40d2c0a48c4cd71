/*
 * Serializable saved contact: an int id, a name and a card number, with getters only, so
 * deserialization or reflection fills it.
 */
package com.dormerex.konggang.personal.baseinfo;

import java.io.Serializable;

public class ContactItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private int contacts_id;
	private String name;
	private String cardno;

	public int getContacts_id() {
		return contacts_id;
	}

	public String getName() {
		return name;
	}

	public String getCardno() {
		return cardno;
	}
}
