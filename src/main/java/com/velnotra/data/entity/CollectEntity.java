/*
 * Holds one locally collected community post: its id, title, author and collection time. Gson
 * stores it by field name, so renaming a field stops entries that are already stored from
 * restoring that value.
 */
package com.velnotra.data.entity;

/**
 * 本地收藏的社区动态，以 Gson 存入 prefs。
 */
public class CollectEntity {
	private long id;
	private String title;
	private String author;
	private String collectTime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getCollectTime() {
		return collectTime;
	}

	public void setCollectTime(String collectTime) {
		this.collectTime = collectTime;
	}
}
