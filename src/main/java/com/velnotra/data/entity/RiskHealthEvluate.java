/*
 * Turns two JSON payloads into one in-memory model: getRiskEvluateQuestionForBuild builds a
 * questionnaire of Question objects, each holding its QuestItem answers, and
 * getRiskHealthEvluateResult builds a list of ResultEvluate scores. Both parsers catch every
 * exception and return null instead, so callers must null-check. The list setters append rather
 * than replace and create their list on first use, so each list getter returns null until
 * something has been added. Question, QuestItem and ResultEvluate are inner classes created
 * through an enclosing instance, so serializing one also serializes that enclosing object.
 */
package com.velnotra.data.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RiskHealthEvluate implements Serializable {
	
	private static final long serialVersionUID = 299955111592994675L;
	private String title;
	/** 说明 */
	private String memo;
	private List<Question> questionList;
	private int type;
	private List<ResultEvluate> resultEvluates;
	private int sId;
	
	/**
	 * Expects a JSON array of section objects. Each element overwrites title, memo and sId, so
	 * after the loop they hold the last element's values, while questions from every element pile
	 * up in the one questionList. A missing required key, a wrong type or a non-object element
	 * (optJSONObject gives null and the next read throws) makes the whole result null. An empty
	 * array yields an object whose title and questionList are null.
	 */
	public static RiskHealthEvluate getRiskEvluateQuestionForBuild(
			String content) {
		RiskHealthEvluate riskEvluate = null;
		JSONObject jsonObj = null;
		JSONArray jsonArr = null;

		try {
			jsonArr = new JSONArray(content);
			riskEvluate = new RiskHealthEvluate();
			for(int i = 0;i<jsonArr.length();i++){
				jsonObj = jsonArr.optJSONObject(i);
				riskEvluate.setTitle(jsonObj.getString("title"));
				riskEvluate.setMemo(jsonObj.getString("memo"));
				riskEvluate.setsId(jsonObj.getInt("sId"));
				JSONArray jsonQuest = jsonObj.getJSONArray("questions");
				JSONObject questObj;
				JSONObject itemObj;
				for(int k = 0;k<jsonQuest.length();k++){
					questObj = jsonQuest.getJSONObject(k);
					Question question = riskEvluate.new Question();
					question.setTitle(questObj.getString("title"));
					question.setsId(questObj.getInt("sId"));
					question.setQstId(questObj.getInt("qstId"));
					JSONArray itemArr = questObj.getJSONArray("qstItems");
					for(int j = 0;j<itemArr.length();j++){
						itemObj = itemArr.getJSONObject(j);
						QuestItem qusetItem = riskEvluate.new QuestItem();
						qusetItem.setsId(itemObj.getInt("sId"));
						qusetItem.setTitle(itemObj.getString("title"));
						qusetItem.setQstId(itemObj.getInt("qstId"));
						// qstItemId is read as a number and kept as text, so 12 becomes "12"; a
						// value org.json cannot coerce to int makes the whole parse return null.
						qusetItem.setQstItemId(String.valueOf(itemObj.getInt("qstItemId")));
						qusetItem.setQuestItemList(qusetItem);
						question.setItemList(qusetItem);
					}
					riskEvluate.setQuestionList(question);
				}
			}
			
			

		} catch (Exception e) {
			riskEvluate = null;
		}
		return riskEvluate;
	}
	
	
	/**
	 * Expects an object with a required int "type" and a required "content" array, while each
	 * entry's fields are optional: a missing string becomes an empty string. Any failure returns
	 * null, even though an object was already created before the try.
	 */
	public static RiskHealthEvluate getRiskHealthEvluateResult(
			String content) {
		RiskHealthEvluate riskEvluate = new RiskHealthEvluate();
		JSONObject jsonObj = null;

		try {
			jsonObj = new JSONObject(content);
			riskEvluate.setType(jsonObj.getInt("type"));
			JSONArray jsonArr = jsonObj.getJSONArray("content");
			for(int i = 0;i<jsonArr.length();i++){
				JSONObject contObj = jsonArr.getJSONObject(i);
				ResultEvluate resultEvluate = riskEvluate.new ResultEvluate();
				resultEvluate.setCategory(contObj.optString("category"));
				// optDouble gives NaN for a missing or non-numeric key, so absent scores must be
				// checked with Double.isNaN, not compared with ==.
				resultEvluate.setScore(contObj.optDouble("score"));
				resultEvluate.setIdeal(contObj.optDouble("ideal"));
				resultEvluate.setDesc(contObj.optString("desc"));
				resultEvluate.setSummary(contObj.optString("summary"));
				riskEvluate.setResultEvluates(resultEvluate);
			}
			

		} catch (Exception e) {
			riskEvluate = null;
		}
		return riskEvluate;
	}
	

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public int getsId() {
		return sId;
	}

	public void setsId(int sId) {
		this.sId = sId;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public List<Question> getQuestionList() {
		return questionList;
	}


	public void setQuestionList(Question question) {
		if(questionList==null){
			questionList = new ArrayList<RiskHealthEvluate.Question>();
		}
		questionList.add(question);
	}


	public int getType() {
		return type;
	}


	public void setType(int type) {
		this.type = type;
	}
	
	public List<ResultEvluate> getResultEvluates() {
		return resultEvluates;
	}


	public void setResultEvluates(ResultEvluate resultEvluate) {
		if(resultEvluates==null){
			this.resultEvluates = new ArrayList<RiskHealthEvluate.ResultEvluate>();
		}
		resultEvluates.add(resultEvluate);
	}




	/**
	 * Holds one question and the items parsed from its qstItems array, in input order.
	 */
	public class Question implements Serializable{
		
		private String title;
		private int qstId;
		private int sId;
		private List<QuestItem> itemList;
		
		
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public int getQstId() {
			return qstId;
		}
		public void setQstId(int qstId) {
			this.qstId = qstId;
		}
		public int getsId() {
			return sId;
		}
		public void setsId(int sId) {
			this.sId = sId;
		}
		public List<QuestItem> getItemList() {
			return itemList;
		}
		public void setItemList(QuestItem questItem) {
			if(itemList==null){
				itemList = new ArrayList<RiskHealthEvluate.QuestItem>();
			}
			itemList.add(questItem);
		}
		
	
	}
	
	
	public class QuestItem implements Serializable{
		
		private String qstItemId;
		private int qstId;
		private int sId;
		private String title;
		/**
		 * Neither parser sets this, so it is false on every parsed item.
		 */
		public boolean checked;
		
		private List<QuestItem> questItemList;
		
		
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getQstItemId() {
			return qstItemId;
		}
		public void setQstItemId(String qstItemId) {
			this.qstItemId = qstItemId;
		}
		public int getQstId() {
			return qstId;
		}
		public void setQstId(int qstId) {
			this.qstId = qstId;
		}
		public int getsId() {
			return sId;
		}
		public void setsId(int sId) {
			this.sId = sId;
		}
		public List<QuestItem> getQuestItemList() {
			return questItemList;
		}
		public void setQuestItemList(QuestItem questItem) {
			if(questItemList == null){
				questItemList = new ArrayList<RiskHealthEvluate.QuestItem>();
			}
			questItemList.add(questItem);
		}
	
	}
	
	public class ResultEvluate implements Serializable{
		
		private String category;
		private double score;
		private String summary;
		private double ideal;
		private String desc;
		public String getCategory() {
			return category;
		}
		public void setCategory(String category) {
			this.category = category;
		}
		public double getScore() {
			return score;
		}
		public void setScore(double score) {
			this.score = score;
		}
		public String getSummary() {
			return summary;
		}
		public void setSummary(String summary) {
			this.summary = summary;
		}
		public double getIdeal() {
			return ideal;
		}
		public void setIdeal(double ideal) {
			this.ideal = ideal;
		}
		public String getDesc() {
			return desc;
		}
		public void setDesc(String desc) {
			this.desc = desc;
		}
		
		
	}

}
