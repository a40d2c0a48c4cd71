/*
 * Holds one favorites reply as Gson maps it in ShangPinListActivity: a status code, where only 1
 * lets the list be used, and the page of ShangPinItem entries.
 */
package com.dormerex.konggang.personal.collect;

import java.io.Serializable;
import java.util.List;

public class ShangPinAll implements Serializable{
	private static final long serialVersionUID = 241131880826277589L;

	private int status;
	
	/**
	 * Gson leaves this null when the reply has no "list" field.
	 */
	private List<ShangPinItem> list;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<ShangPinItem> getList() {
		return list;
	}

	public void setList(List<ShangPinItem> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "ShangPinAll [status=" + status + ", list=" + list + "]";
	}
	
	
}
