/*
 * Extends the contact type RTContact with one header string, read and written through a plain
 * getter and setter.
 */
package cn.com.velbevan.chat.domain;

import cn.com.velbevan.chat.RTContact;

public class User extends RTContact {
	private String header;

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
