/*
 * Wraps one day's weather summary together with the fields inherited from BaseJsonObject. day can
 * be set but has no getter here, while the summary can be both set and read.
 */
package com.ixnono.entity;

public class WeatherInfoHisJsonObject extends BaseJsonObject {
	private String day;
	private WeatherAllJsonObject weatherInfoMessage;

	public void setDay(String day) {
		this.day = day;
	}

	public WeatherAllJsonObject getWeatherInfoMessage() {
		return weatherInfoMessage;
	}

	public void setWeatherInfoMessage(WeatherAllJsonObject weatherInfoMessage) {
		this.weatherInfoMessage = weatherInfoMessage;
	}
}
