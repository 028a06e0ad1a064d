/*
 * Serializable weather summary for one city with getters only. It holds a score, a single date,
 * three numbered sets of temperature, weather and wind text, a pm reading and cyDes. Every value
 * is a String, so no units are parsed here. With no setters in this class, the fields are filled
 * outside these methods.
 */
package com.ixnono.entity;

import java.io.Serializable;

public class WeatherAllJsonObject implements Serializable {
	private String city;
	private String score;
	/**
	 * There is only one date, even though the temperature, weather and wind sets are numbered 1 to
	 * 3.
	 */
	private String date1;
	private String temperature1;
	private String weather1;
	private String wind1;
	private String temperature2;
	private String weather2;
	private String wind2;
	private String temperature3;
	private String weather3;
	private String wind3;
	private String pm;
	private String cyDes;

	public String getCity() {
		return city;
	}

	public String getScore() {
		return score;
	}

	public String getDate1() {
		return date1;
	}

	public String getTemperature1() {
		return temperature1;
	}

	public String getWeather1() {
		return weather1;
	}

	public String getWind1() {
		return wind1;
	}

	public String getTemperature2() {
		return temperature2;
	}

	public String getWeather2() {
		return weather2;
	}

	public String getWind2() {
		return wind2;
	}

	public String getTemperature3() {
		return temperature3;
	}

	public String getWeather3() {
		return weather3;
	}

	public String getWind3() {
		return wind3;
	}

	public String getPm() {
		return pm;
	}

	public String getCyDes() {
		return cyDes;
	}
}
