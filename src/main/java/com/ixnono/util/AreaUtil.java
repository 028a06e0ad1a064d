/*
 * Holds two fixed tables: community names paired by index with numeric ids, which initAreaNames
 * turns into AreaInfo objects, and a map from server state codes to user-facing messages. The JSON
 * helpers read a response's "stateCode" field to decide success. On failure they use the server's
 * own "errorMsg" text if present, then the code table, then a fixed unknown-error message. The
 * code table is shared static state that setHashMap can replace for every caller.
 */
package com.ixnono.util;

import android.util.Log;

import com.ixnono.entity.AreaInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaUtil {

	/**
	 * Keyed by exact state-code strings such as "error-001" and filled once in the static block;
	 * getMessage and getErrorMsg read it, so "error-1" or "ERROR-001" would not match.
	 */
	private static HashMap<String, String> hashMap = new HashMap<String, String>();
	
	/**
	 * Parallel to areaId: initAreaNames pairs entry i here with areaId[i], so both arrays must
	 * keep the same order and length.
	 */
	private static String[] areaName = {
		"合作社区",
		"石羊社区",
		"桂溪社区",
		"芳草社区",
		"肖家河社区",
		"中和社区",
		"西园社区",
		"其它社区"
	};
	
	/**
	 * The first seven names get ids 1 to 7 and the last name gets id 0; initAreaNames takes its
	 * loop length from this array.
	 */
	private static int[] areaId = {
				1,2,3,4,5,6,7,0
			};
	
	
	static{
		// Runs once when the class loads, so the table is full before any static method is called;
		// numbers with no entry, such as error-060, fall through to the unknown-error message.
		hashMap.put("error-001", "获取系统最新版本信息失败");
		hashMap.put("error-002", "获取社区列表失败");
		hashMap.put("error-003", "非法的参数");
		hashMap.put("error-004", "无效的参数");
		hashMap.put("error-005", "获取系统消息失败");
		hashMap.put("error-006", "获取资讯列表失败");
		hashMap.put("error-007", "获取资讯失败");
		hashMap.put("error-008", "消息推送失败");
		hashMap.put("error-009", "参数缺失");
		hashMap.put("error-010", "没有医生列表信息");
		hashMap.put("error-011", "加载医生排班表失败");
		hashMap.put("error-012", "您未在该社区建立个人档案，请前往社区咨询办理");
		hashMap.put("error-013", "预约挂号失败");
		hashMap.put("error-014", "你还未进行预约，请先预约");
		hashMap.put("error-015", "取消预约失败");
		hashMap.put("error-016", "获取就诊记录失败");
		hashMap.put("error-017", "帐号不存在，请先注册");
		hashMap.put("error-018", "密码错误");
		hashMap.put("error-019", "非法的设备参数");
		hashMap.put("error-020", "帐号已经存在，请重新填写");
		hashMap.put("error-021", "无效的姓名");
		hashMap.put("error-022", "无效的身份证号码");
		hashMap.put("error-023", "无效的电话号码");
		hashMap.put("error-024", "无效的性别");
		hashMap.put("error-025", "无效的天府通号");
		hashMap.put("error-026", "无效的社区");
		hashMap.put("error-027", "无效的邮箱");
		hashMap.put("error-028", "无效的出生日期");
		hashMap.put("error-029", "无效的积分");
		hashMap.put("error-030", "帐号密码有效长度6-18位");
		hashMap.put("error-031", "修改密码失败");
		hashMap.put("error-032", "您未登录，请先登录");
		hashMap.put("error-033", "修改个人信息失败");
		hashMap.put("error-034", "注册失败");
		hashMap.put("error-035", "退出登录失败");
		hashMap.put("error-036", "请先完善个人信息");
		hashMap.put("error-037", "建档审核未通过");
		hashMap.put("error-038", "已是建档用户，无需再次审核");
		hashMap.put("error-039", "查询个人档案失败");
		hashMap.put("error-040", "您已经挂号，请查看挂号通知单");
		hashMap.put("error-041", "只能获取未来一周的医生排班信息");
		hashMap.put("error-042", "获取药品列表失败");
		hashMap.put("error-043", "获取药品信息列表失败");
		hashMap.put("error-044", "没有医生评价信息");
		hashMap.put("error-045", "评价失败");
		hashMap.put("error-046", "已经评价");
		hashMap.put("error-047", "由于您多次爽约，已被系统纳入黑名单");
		hashMap.put("error-048", "读取社区经纬度信息失败");
		hashMap.put("error-049", "系统繁忙，请稍后再试");
		hashMap.put("error-050", "获取验证码失败");
		hashMap.put("error-051", "验证码错误");
		hashMap.put("error-052", "未查询到接种信息");
		hashMap.put("error-053", "获取医生的所有评价信息失败");
		hashMap.put("error-054", "账户、密码只能包含数字或字母,且字母开头");
		hashMap.put("error-055", "你已经是建档用户");
		hashMap.put("error-056", "无效的名族");
		hashMap.put("error-057", "该身份证已被注册");
		hashMap.put("error-058", "该日无指标记录");
		hashMap.put("error-059", "今日提交已达上限");
		hashMap.put("error-062", "请勿反复登录");
		hashMap.put("error-063", "图片过大,请上传100kb以内的图片");
		hashMap.put("error-064", "上传头像失败");
		hashMap.put("error-065", "图片格式错误");
		hashMap.put("error-068", "正在审核中");
		hashMap.put("error-069", "已审核通过");
		hashMap.put("error-070", "审核未通过");
		hashMap.put("error-071", "审核未失败");
		hashMap.put("error-072", "建档失败");
		hashMap.put("error-073", "提交成功，请等待审核");
		hashMap.put("error-074", "提交失败");
		hashMap.put("error-075", "您已在社区建立临时档案,请进行身份审核");
		hashMap.put("error-076", "您建立了社区临时档案，只能进行预约功能");
		hashMap.put("error-077", "平台已帮您建立了临时档案,只能进行预约功能");
		hashMap.put("error-078", "您还不是平台正式用户，请先进行一次预约");
		hashMap.put("error-079", "预约失败，请检查信息是否完善");
		hashMap.put("error-080", "没有数据");
		hashMap.put("error-081", "请先前往医院临柜");
		hashMap.put("error-089", "查询数据失败");
		hashMap.put("error-090", "不能使用自己的推广码");
		hashMap.put("error-091", "该用户已完成推广");
		hashMap.put("error-092", "该手机已完成推广");
		hashMap.put("error-093", "数据更新失败");
		hashMap.put("error-094", "提供的推广码异常");
		hashMap.put("error-095", "推广码不正确");
		hashMap.put("error-096", "无好友信息");
		hashMap.put("error-097", "无签约医生");
		hashMap.put("error-098", "医生签约失败");
		hashMap.put("error-099", "提问失败");
		hashMap.put("error-100", "无问题列表");
		hashMap.put("error-101", "推广码不存在");
		hashMap.put("error-102", "电话号码无效");
		hashMap.put("error-103", "验证码错误,请重新获取");
		hashMap.put("error-104", "消息发送次数过多");
		hashMap.put("error-105", "短消息发送失败");
		hashMap.put("error-106", "推广失败");
		hashMap.put("error-107", "分享用户不正确");
		hashMap.put("error-110", "请检查填写的手机号是否和注册时一致");
		hashMap.put("error-111", "已向该专家发起过相同提问");
		hashMap.put("error-112", "医生提问记录不存在");
		hashMap.put("error-113", "已转诊不能再次发起转诊");
		hashMap.put("error-114", "转诊确认过程中不能再次发起转诊");
		hashMap.put("error-115", "当前存在未处理的转诊单不能结束咨询");
		hashMap.put("error-117", "家庭成员为空");
		
		// Codes with letter prefixes share the same map and are matched only by their full key
		// text.
		hashMap.put("error-n001", "信息不存在");
		
		hashMap.put("error-s001", "数据查询失败");
		hashMap.put("error-s003", "该信息已被更改");
		
		hashMap.put("error-hx01", "网络错误注册环信失败");
		hashMap.put("error-hx02", "环信账号不存在");
		hashMap.put("error-hx03", "环信密码更新错误");
		
		hashMap.put("error-116", "尚未注册his医生，无法进行预约");
		hashMap.put("error-118", "其他成员为空");
		hashMap.put("error-119", "验证失败");
		hashMap.put("error-120", "保存失败");
		hashMap.put("error-121", "所属家庭为空");
		hashMap.put("error-122", "成员信息获取失败");
		hashMap.put("error-123", "初始化权限信息失败");
		
		// error-126 and error-127 carry identical text, so either code shows the same message.
		hashMap.put("error-126", "列表为空");
		hashMap.put("error-127", "列表为空");
		hashMap.put("error-128", "对象信息为空");
		hashMap.put("error-129", "文章对象创建失败");
		hashMap.put("error-130", "图片保存失败");
		
		// A HashMap ignores insertion order, so putting 133 before 132 changes nothing.
		hashMap.put("error-131", "点赞失败");
		hashMap.put("error-133", "已经点赞");
		hashMap.put("error-132", "文章Id错误,文章获取失败");
		
		hashMap.put("error-135", "该家庭成员已经存在");
		
	}
	
	/**
	 * 初始化社区列表
	 */
	public static List<AreaInfo> initAreaNames(){
		// A new list is built on each call, so a caller can modify it without affecting later
		// calls; with the current arrays it holds eight entries in array order.
		List<AreaInfo> areaInfos = new ArrayList<AreaInfo>();
		// A shorter areaName array would throw ArrayIndexOutOfBoundsException here.
		for(int i = 0; i < areaId.length; i++){
			AreaInfo areaInfo = new AreaInfo();
			areaInfo.setAreaName(areaName[i]);
			areaInfo.setAreaId(areaId[i]);
			areaInfos.add(areaInfo);
		}
		return areaInfos;
	}
	
	/**
	 * 转换错误编码
	 */
	public static String getMessage(String result){
		// An unknown or null code returns null from the map and is replaced by the fixed fallback
		// text, so this method never returns null.
		String msg = hashMap.get(result);
		if(msg == null){
			msg = new String("未知错误");
		}
		return msg;
	}
	
	public static boolean isRightData(String json){
		// Starts empty so that a parse failure or a missing stateCode leaves "" and the check
		// below returns false.
		String result = new String();
		try {
			// getString throws JSONException when the text is not a JSON object or has no
			// stateCode; every parsed state code is logged at error level.
			result = new JSONObject(json).getString("stateCode");
			Log.e("result", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Substring test, not equality: "success" or "op-success" count as success, while
		// "error-001" does not.
		return result.contains("success");
	}
	
	public static String getErrorMsg(String json){
		String msg = null;
		// Successful responses skip this block and return null, so callers must check for null.
		if(!isRightData(json)){
			try {
				// getString throws when errorMsg is absent, which leaves msg null and sends
				// control to the code lookup below.
				msg = new JSONObject(json).getString("errorMsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(msg == null){
				// The text is parsed again here; a parse failure leaves "", which is not a key, so
				// the fallback text is used.
				String result = new String();
				try {
					result = new JSONObject(json).getString("stateCode");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Same lookup as getMessage: for example, stateCode "error-018" with no errorMsg
				// yields the text registered under error-018.
				msg = hashMap.get(result);
				if(msg == null){
					msg = new String("未知错误");
				}
			}
		}
		return msg;
	}
	
	/**
	 * Returns the live map, not a copy, so a put through it changes messages for every caller.
	 */
	public static HashMap<String, String> getHashMap() {
		return hashMap;
	}

	/**
	 * Replaces the table used by every later getMessage and getErrorMsg call; passing null makes
	 * those lookups throw NullPointerException.
	 */
	public static void setHashMap(HashMap<String, String> hashMap) {
		AreaUtil.hashMap = hashMap;
	}
	
	
	
}
