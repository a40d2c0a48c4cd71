/*
 * Serializable invoice entry with an int id, a name and its add time kept as text; it has getters
 * only and no setters.
 */
package com.dormerex.konggang.personal.baseinfo;

import java.io.Serializable;

public class InvoiceItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private int invoice_id;
	private String name;
	private String add_time;

	public int getInvoice_id() {
		return invoice_id;
	}

	public String getName() {
		return name;
	}

	public String getAdd_time() {
		return add_time;
	}
}
