/*
 * Holds one questionnaire item: its id, its title, the constitution type it scores toward, and the
 * score the user selected. All of these are set through plain setters, and selectedItem stays 0
 * until it is set.
 */
package com.velnotra.data.entity;

import java.io.Serializable;

/**
 * 体质辨识题目，来自本地问卷库 zytzbs.db。
 */
public class PhysicalQuestion implements Serializable {
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -1538240467789260379L;

	private int id;
	private String title;
	/** 所属体质，如 平和质 */
	private String type;
	/** 所选分值 */
	private int selectedItem;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
	}
}
