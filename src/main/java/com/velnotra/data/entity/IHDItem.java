/*
 * Pairs a form label with its current value. setValue overwrites the prefilled value in place.
 */
package com.velnotra.data.entity;

/**
 * IHD 风险预测表单的一行：标签与预填值。
 */
public class IHDItem {
	private String label;
	private String value;

	public IHDItem(String label, String value) {
		this.label = label;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
