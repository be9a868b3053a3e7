/*
 * Mutable holder that carries one musics-table row between the database code and the lists, with
 * no checks: the ints start at 0 and the strings at null until set.
 */
package com.garberex.blue.bean;

/**
 * One row of the musics table. iscollect, isplay and isrecently are the strings "0" or "1" as
 * stored, and stay null until set. id is only written, never read back.
 */
public class MusicDevelopInfoBean {
	private int id;
	private int number;
	private int pic;
	private String classes;
	private String type;
	private String group;
	private String name;
	private String singer;
	/**
	 * The flags are strings, so a test compares content, e.g. "1".equals(getIscollect()), which is
	 * also false for the null default.
	 */
	private String iscollect;
	private String isplay;
	private String isrecently;
	public void setId(int id) {
		this.id = id;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public int getPic() {
		return pic;
	}
	public void setPic(int pic) {
		this.pic = pic;
	}
	public String getClasses() {
		return classes;
	}
	public void setClasses(String classes) {
		this.classes = classes;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getGroup() {
		return group;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSinger() {
		return singer;
	}
	public void setSinger(String singer) {
		this.singer = singer;
	}
	public String getIscollect() {
		return iscollect;
	}
	public void setIscollect(String iscollect) {
		this.iscollect = iscollect;
	}
	public String getIsplay() {
		return isplay;
	}
	public void setIsplay(String isplay) {
		this.isplay = isplay;
	}
	public String getIsrecently() {
		return isrecently;
	}
	public void setIsrecently(String isrecently) {
		this.isrecently = isrecently;
	}

}
