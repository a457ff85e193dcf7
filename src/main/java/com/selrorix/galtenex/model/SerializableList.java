/*
 * Holds a list of any type behind Serializable; writing it only succeeds when the list and its
 * elements are serializable.
 */
package com.selrorix.galtenex.model;

import java.io.Serializable;
import java.util.List;

public class SerializableList implements Serializable {

	private List<?> sList;

	public List<?> getSeralizableList() {
		return sList;
	}

	public void setSeralizableList(List<?> seralizableList) {
		sList = seralizableList;
	}

}
