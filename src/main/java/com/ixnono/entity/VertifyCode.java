package com.ixnono.entity;

import java.io.Serializable;

/**
 * A verification code issued by vercode.do; sent back with the code the user typed.
 */
public class VertifyCode implements Serializable {
	private int id;
	private String number;
	private String code;

	public void setCode(String code) {
		this.code = code;
	}
}
