/*
 * Holds one entry of the registered-serial list as four strings: ctsId, serial, title and
 * subTitle. Each field is null until its setter is called, and the getters return it as stored.
 */
package com.ixriren.animal.books.phone.study.data;

/**
 * 등록된 일련번호 한 건 (서버 목록의 항목)
 */
public class SerialListInfo {
	private String ctsId;
	private String serial;
	private String title;
	private String subTitle;

	public String getCtsId() {
		return ctsId;
	}

	public void setCtsId(String ctsId) {
		this.ctsId = ctsId;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
}
