/*
 * Serializable bundle of arteriosclerosis risk inputs: sex, age, height, weight, blood pressure,
 * fasting glucose, total and HDL cholesterol, and smoking and diabetes flags. It has plain getters
 * and setters and does no checks or calculation.
 */
package com.velnotra.data.entity;

import java.io.Serializable;

/**
 * 动脉硬化
 */
public class AssessmentData implements Serializable {
	
	private static final long serialVersionUID = 7873433932637585580L;
	//	性别
	private Integer sex;
	//	年龄
	private Integer age;
	//	身高
	private float height;
	//	体重
	private float weight;
	//	血压
	private Integer bp;
	//	空腹血糖
	private float dm;
	//	总胆固醇
	private float tc;
	//	好胆固醇
	private float hdl;

	//	是否吸烟
	private Integer isSomke;
	//	是否糖尿病
	private Integer isDiabetes;

	public Integer getIsDiabetes() {
		return isDiabetes;
	}

	public void setIsDiabetes(Integer isDiabetes) {
		this.isDiabetes = isDiabetes;
	}

	/**
	 * Leaves the Integer fields null and the floats 0, so unboxing a getter such as getAge() into
	 * an int throws until that field is set.
	 */
	public AssessmentData(){}

	/**
	 * Arguments follow the field order. height and weight share the float type, as do dm, tc and
	 * hdl, so swapping two of them still compiles but stores the wrong values.
	 */
	public AssessmentData(Integer sex,Integer age,float height,float weight,Integer bp,
						  float dm,float tc,float hdl,Integer isSomke,Integer isDiabetes){
		this.sex = sex;
		this.age = age;
		this.height = height;
		this.weight = weight;
		this.bp = bp;
		this.dm = dm;
		this.tc = tc;
		this.hdl = hdl;
		this.isSomke = isSomke;
		this.isDiabetes = isDiabetes;

	}


	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public Integer getBp() {
		return bp;
	}

	public void setBp(Integer bp) {
		this.bp = bp;
	}

	public float getDm() {
		return dm;
	}

	public void setDm(float dm) {
		this.dm = dm;
	}

	public float getTc() {
		return tc;
	}

	public void setTc(float tc) {
		this.tc = tc;
	}

	public float getHdl() {
		return hdl;
	}

	public void setHdl(float hdl) {
		this.hdl = hdl;
	}

	public Integer getIsSomke() {
		return isSomke;
	}

	public void setIsSomke(Integer isSomke) {
		this.isSomke = isSomke;
	}
}
