/*
 * Holds one user's profile and activity figures as a single object that ORMLite maps to the
 * t_userinfo table and Gson maps to and from JSON. Each persisted field has a DatabaseField column
 * name from TableColumn and, where it is exchanged as JSON, a SerializedName key from JsonColumn.
 * A record parsed from JSON can therefore be saved directly and read back. Sex is kept as a byte
 * that the boolean constructors and setBoy encode as 0 for a boy and 1 otherwise, and isBoy treats
 * only 0 as a boy.
 */
package com.fentalix.ring.db.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = UserInfo.TABLE_NAME)
public class UserInfo implements Serializable {

	/**
	 * Shared with the DatabaseTable annotation above, so changing it here changes the table
	 * ORMLite uses for this class.
	 */
	public static final String TABLE_NAME = "t_userinfo";
	
	/**
	 * JSON keys used in SerializedName. Several differ from the matching column names, so JSON
	 * keys and column names must not be swapped when parsing responses or building queries.
	 */
	public static final class JsonColumn {
		public static final String JSON_ID = "id";
		public static final String JSON_USERNAME = "username";
		public static final String JSON_NICK_NAME = "nickname";
		public static final String JSON_EMAIL = "email";
		public static final String JSON_PROVINCE = "province";
		public static final String JSON_CITY = "city";
		public static final String JSON_DETAIL_ADDRESS = "detail_address";
		public static final String JSON_DEVICE_KEY = "device_key";
		/**
		 * The JSON key birthday is stored in the birth_date column, and nickname is stored in
		 * nick_name.
		 */
		public static final String JSON_BIRTH_DATE = "birthday";
		public static final String JSON_AVATAR_URL = "avatar_url";
		public static final String JSON_HEIGHT = "height";
		public static final String JSON_WEIGHT = "weight";
		public static final String JSON_STEPS = "steps";
		public static final String JSON_CALORY = "calorie";
		public static final String JSON_DISTANCE = "distance";
		public static final String JSON_TIME = "time";
		/**
		 * The gender value is read straight into the sex byte, so its JSON form uses the same
		 * 0-or-other code that isBoy interprets.
		 */
		public static final String JSON_SEX = "gender";
	}

	/**
	 * Column names referenced by DatabaseField. step_distance and account have no JsonColumn key.
	 */
	public static final class TableColumn {
		public static final String USER_INFO_ID = "";
		public static final String USER_INFO_HEIGHT = "height";
		public static final String USER_INFO_WEIGHT = "weight";
		public static final String USER_INFO_STEP_DISTANCE = "step_distance"; // 步幅
		public static final String USER_INFO_SEX = "sex";
		public static final String USER_INFO_BIRTH_DATE = "birth_date";
		public static final String ACCOUNT = "account";
		public static final String USER_INFO_NICK_NAME = "nick_name";
		/**
		 * Column of the primary key, because userId is marked id = true. Each row needs a distinct
		 * value; a record built with either constructor keeps 0 here until setUserId is called.
		 */
		public static final String ID = "id";
		public static final String USER_INFO_EAMIL = "email";
		public static final String USER_INFO_PROVINCE = "province";
		public static final String USER_INFO_CITY = "city";
		public static final String USER_INFO_DETAIL_ADDRESS = "detail_address";
		public static final String USER_INFO_DEVICE_KEY = "device_key";
		public static final String USER_INFO_AVATAR_URL = "avatar_url";
		public static final String USER_INFO_STEPS = "steps";
		public static final String USER_INFO_CALORY = "calorie";
		public static final String USER_INFO_DISTANCE = "distance";
		public static final String USER_INFO_TIME = "time";
	}
	
	/** 运动类型，默认为0*/
	@Expose
	@DatabaseField(columnName = "run_value")
	private int runValue = 0;
	
	/** 运动当前时间*/
	@Expose
	@DatabaseField(columnName = "run_value_current_time")
	private String currentTime;
	
	/** 身高 */
	@Expose
	@SerializedName(JsonColumn.JSON_HEIGHT)
	@DatabaseField(columnName = TableColumn.USER_INFO_HEIGHT)
	private int height;

	/** 体重 */
	@Expose
	@SerializedName(JsonColumn.JSON_WEIGHT)	
	@DatabaseField(columnName = TableColumn.USER_INFO_WEIGHT)
	private int weight;

	/** 步幅 */
	@DatabaseField(columnName = TableColumn.USER_INFO_STEP_DISTANCE)
	private int stepDistance;

	/** 性别 */
	@Expose
	@SerializedName(JsonColumn.JSON_SEX)
	@DatabaseField(columnName = TableColumn.USER_INFO_SEX)
	private byte sex;

	/** 出生日期 */
	@Expose
	@SerializedName(JsonColumn.JSON_BIRTH_DATE)
	@DatabaseField(columnName = TableColumn.USER_INFO_BIRTH_DATE)
	private long birthDate;

	/** 账号 */
	@DatabaseField(columnName = TableColumn.ACCOUNT)
	private String account;

	/** 用戶昵称 */
	@Expose
	@SerializedName(JsonColumn.JSON_NICK_NAME)
	@DatabaseField(columnName = TableColumn.USER_INFO_NICK_NAME)
	private String nickName;

	/** 用户id */
	@Expose
	@SerializedName(JsonColumn.JSON_ID)
	@DatabaseField(columnName = TableColumn.ID, id = true)
	private int userId;
	
	/** 用户電子郵箱 */
	@Expose
	@SerializedName(JsonColumn.JSON_EMAIL)
	@DatabaseField(columnName = TableColumn.USER_INFO_EAMIL)
	private String email;
	
	/** 用户所在的省 */
	@Expose
	@SerializedName(JsonColumn.JSON_PROVINCE)
	@DatabaseField(columnName = TableColumn.USER_INFO_PROVINCE)
	private String province;
	
	/** 用户所在的市 */
	@Expose
	@SerializedName(JsonColumn.JSON_CITY)
	@DatabaseField(columnName = TableColumn.USER_INFO_CITY)
	private String city;
	
	/** 用户所在的地址 */
	@Expose
	@SerializedName(JsonColumn.JSON_DETAIL_ADDRESS)
	@DatabaseField(columnName = TableColumn.USER_INFO_DETAIL_ADDRESS)
	private String detailAddress;
	
	/** 设备号 */
	@Expose
	@SerializedName(JsonColumn.JSON_DEVICE_KEY)	
	@DatabaseField(columnName = TableColumn.USER_INFO_DEVICE_KEY)
	private String deviceKey;
	
	/** 用戶头像URL */
	@Expose
	@SerializedName(JsonColumn.JSON_AVATAR_URL)
	@DatabaseField(columnName = TableColumn.USER_INFO_AVATAR_URL)
	private String avatarUrl;
	
	/** 步数 */
	@Expose
	@SerializedName(JsonColumn.JSON_STEPS)
	@DatabaseField(columnName = TableColumn.USER_INFO_STEPS)
	private String steps;
	
	/** 卡路里 */
	@Expose
	@SerializedName(JsonColumn.JSON_CALORY)
	@DatabaseField(columnName = TableColumn.USER_INFO_CALORY)
	private String calorie;
	
	/** 距离 */
	@Expose
	@SerializedName(JsonColumn.JSON_DISTANCE)
	@DatabaseField(columnName = TableColumn.USER_INFO_DISTANCE)
	private String distance;
	
	/** 运动时间 */
	@Expose
	@SerializedName(JsonColumn.JSON_TIME)
	@DatabaseField(columnName = TableColumn.USER_INFO_TIME)
	private String time;
	
	/**
	 * No-argument constructor that ORMLite uses to build instances from query rows and that Gson
	 * uses before filling fields from JSON. runValue starts at 0 and every other field at its Java
	 * default.
	 */
	public UserInfo() {

	}

	/**
	 * Builds a local profile from body measurements only. Account, nick name and userId stay
	 * unset, so userId remains 0.
	 */
	public UserInfo(int height, int weight, int stepDistance, boolean isBoy,
			long birthDate) {
		this.height = height;
		this.weight = weight;
		this.stepDistance = stepDistance;
		// Encodes the boolean as 0 for a boy and 1 otherwise, the same rule setBoy uses and isBoy
		// reverses. For example, isBoy=false stores 1, and isBoy() then returns false.
		this.sex = (byte) (isBoy ? 0 : 1);
		this.birthDate = birthDate;
	}

	/**
	 * Same as the five-argument constructor plus account and nick name; userId is still left at 0.
	 */
	public UserInfo(int height, int weight, int stepDistance, boolean isBoy,
			long birthDate, String account, String nickName) {
		this.height = height;
		this.weight = weight;
		this.stepDistance = stepDistance;
		this.sex = (byte) (isBoy ? 0 : 1);
		this.birthDate = birthDate;
		this.account = account;
		this.nickName = nickName;
	}

	/**
	 * Replaces any raw value set through setSex with 0 or 1.
	 */
	public void setBoy(boolean isBoy) {
		this.sex = (byte) (isBoy ? 0 : 1);
	}

	/**
	 * True only for a stored 0. Any other byte, such as one from setSex(2) or a nonzero JSON
	 * gender, reads as not a boy.
	 */
	public boolean isBoy() {
		return sex == 0;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getStepDistance() {
		return stepDistance;
	}

	public void setStepDistance(int stepDistance) {
		this.stepDistance = stepDistance;
	}

	public byte getSex() {
		return sex;
	}

	/**
	 * Stores the raw byte unchecked, outside the 0/1 encoding used by the constructors and setBoy.
	 */
	public void setSex(byte sex) {
		this.sex = sex;
	}

	public long getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(long birthDate) {
		this.birthDate = birthDate;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getUserId() {
		return userId;
	}

	/**
	 * ORMLite identifies the row by this value, so changing it on a loaded record points later
	 * updates at a different row.
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getDeviceKey() {
		return deviceKey;
	}

	public void setDeviceKey(String deviceKey) {
		this.deviceKey = deviceKey;
	}
	
	public String getAvatarUrl() {
		return avatarUrl;
	}
	
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	
	/**
	 * Steps, calorie, distance and time are kept as strings exactly as received or set, so callers
	 * must parse them before doing arithmetic.
	 */
	public String getSteps() {
		return steps;
	}
	
	public void setSteps(String steps) {
		this.steps = steps;
	}
	
	public String getCalorie() {
		return calorie;
	}
	
	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}
	
	public String getDistance() {
		return distance;
	}
	
	public void setDistance(String distance) {
		this.distance = distance;
	}
	
	public String getTime() {
		return time;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
	
	public int getRunValue() {
		return runValue;
	}
	
	public void setRunValue(int runValue) {
		this.runValue = runValue;
	}
	
	public String getCurrentTime() {
		return currentTime;
	}
	
	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

}
