/*
 * Bundles one weather payload with its score data on top of BaseJsonObject; only accessors are
 * defined.
 */
package com.ixnono.entity;

/**
 * 天气信息实体类
 * @ClassName: WeatherInfoMessage
 */
public class WeatherInfoMessage  extends BaseJsonObject{
	
	/**
	 * Fixes the stream identifier Java serialization uses, so adding compatible fields does not by
	 * itself break reading earlier serialized instances.
	 */
	private static final long serialVersionUID = 1L;
	private WeatherAllJsonObject weatherInfo;
	private PublicScores scores;
	
	public WeatherAllJsonObject getWeatherInfo() {
		return weatherInfo;
	}
	public void setWeatherInfo(WeatherAllJsonObject weatherInfo) {
		this.weatherInfo = weatherInfo;
	}
	public PublicScores getScores() {
		return scores;
	}
	public void setScores(PublicScores scores) {
		this.scores = scores;
	}

}
