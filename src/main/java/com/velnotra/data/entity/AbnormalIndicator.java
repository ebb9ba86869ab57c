/*
 * Serializable holder for one abnormal check: range and result text, plus the abnormal site, its
 * explanation, advice and the consequences of leaving it untreated. It stores plain strings
 * through getters and setters and does no parsing or checking.
 */
package com.velnotra.data.entity;

import java.io.Serializable;

/**
 * 异常检测
 */
public class AbnormalIndicator implements Serializable {
	
	private static final long serialVersionUID = 3744847281286965631L;
	/**
	 * Kept as text, so any numeric comparison of range and result is left to callers.
	 */
	private String range;
	private String result;
	//异常部位
	private String abnormalPlace;
	//解读
	private String explain;
	//建议
	private String advice;
	// 不处理可能导致的后果.
	private String consequences;

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getAbnormalPlace() {
		return abnormalPlace;
	}

	public void setAbnormalPlace(String abnormalPlace) {
		this.abnormalPlace = abnormalPlace;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getAdvice() {
		return advice;
	}

	public void setAdvice(String advice) {
		this.advice = advice;
	}

	public String getConsequences() {
		return consequences;
	}

	public void setConsequences(String consequences) {
		this.consequences = consequences;
	}
}
