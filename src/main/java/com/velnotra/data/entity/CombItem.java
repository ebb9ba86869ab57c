/*
 * Serves as a shared row model whose filled fields depend on the screen. The two-argument
 * constructor sets only title and name and leaves the other fields null.
 */
package com.velnotra.data.entity;

import java.io.Serializable;

/**
 * 通用条目：报告个人信息行（title/name），动态图片（imgUrl）和检验单（reportTitle/reportResult）。
 * 动态详情由 Gson 解析，字段名即 JSON 键。
 */
public class CombItem implements Serializable {
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 6624093517872260948L;

	private String title;
	private String name;
	private String imgUrl;
	private String reportTitle;
	private String reportResult;

	public CombItem() {
	}

	public CombItem(String title, String name) {
		this.title = title;
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getReportTitle() {
		return reportTitle;
	}

	public String getReportResult() {
		return reportResult;
	}
}
