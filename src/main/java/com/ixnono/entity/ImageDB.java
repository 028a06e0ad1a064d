package com.ixnono.entity;

import java.io.Serializable;

/**
 * The daily photo of a day; status is the number of health indexes reported that day.
 */
public class ImageDB implements Serializable {
	private Img img;
	private String tm;
	private int status;

	public static class Img implements Serializable {
		private String day;
		private String oldUrl;
		private String newUrl;

		public String getDay() {
			return day;
		}

		public String getOldUrl() {
			return oldUrl;
		}

		public String getNewUrl() {
			return newUrl;
		}
	}

	public Img getImg() {
		return img;
	}

	public String getTm() {
		return tm;
	}

	public int getStatus() {
		return status;
	}
}
