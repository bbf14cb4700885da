package com.jallalor.mds.sdk.utils;

import java.util.Calendar;

/**
 * @Description: 车架号工具类
 */
public class VINUtil {
	
	/**
	 * 车架号检测方法(无对应情形)
	 * 
	 * @param code
	 *            带检测的车架号
	 * @return 是否符合车架号规则
	 */
	public static boolean checkVIN(String code) {
		if (code == null || "".equals(code)) {
			return false;
		}
		// 大于 或者 小于17位 ,则该VIN码不符合规则,直接返回
		if (code.length() != VINConstant.VIN_CODE_LEN) {
			return false;
		}
		String checkCode = code.substring(VINConstant.CHECK_CODE_INDEX - 1,
				VINConstant.CHECK_CODE_INDEX);// 提取VIN码校验码位

		if (!checkCode.equals(getCheckDigit(code))) {// 校验码不符合规则
			return false;
		}
		return true;
	}

	/**
	 * 车架号校验码计算方法
	 * 
	 * @param code
	 *            待计算的车架号
	 * @return 校验码的值
	 */
	public static String getCheckDigit(String code) {
		char[] c = code.toCharArray();
		int sum = 0;
		for (int i = 1; i <= c.length; i++) {
			if (i != 9) {
				sum += getCodeValue(c[i - 1]) * getWeight(i);
			}
		}
		Integer check = sum % 11;
		return check == 10 ? "X" : check.toString();
	}

	/**
	 * 通过车架号字符取该字符的值
	 * 
	 * @param c
	 * @return
	 */
	private static int getCodeValue(char c) {
		if (c >= '0' && c <= '9') {
			return c - '0';
		} else if (c >= 'A' && c <= 'R') {
			int code = c % 9;
			if (code == 0)
				return c / 9;
			if (code == 1)
				return 9;
			else
				return code - 1;
		} else if (c >= 'S' && c <= 'Z') {
			int code = c % 9;
			if (code == 0)
				return 9;
			else
				return code;
		} else {
			return 0;
		}
	}

	/**
	 * 根据车架号取该车生产年份
	 * 
	 * @param code 
	 * 			车架号
	 * @return 车辆生产年份, at most next year; -1 when the year character is not in the table
	 */
	public static int getCarProductionDate(String code) {
		Calendar c = Calendar.getInstance();
		int curYear = c.get(Calendar.YEAR);
		int labLength = VINConstant.YEAR_FLAG.length();
		int labCount = (curYear - VINConstant.CAR_START_PRODUCTION_DATE)/ labLength ;
		int index = VINConstant.YEAR_FLAG.indexOf(code.substring(VINConstant.CAR_PRODUCTION_DATE_INDEX - 1, VINConstant.CAR_PRODUCTION_DATE_INDEX));
		if (index < 0) {
			return -1;
		}
		int productionDate = VINConstant.CAR_START_PRODUCTION_DATE + labCount * labLength + index;
		//年份晚于明年时，属于上一个年份标识周期
		if (productionDate - 1 > curYear) {
			productionDate -= labLength;
		}
		return productionDate;
	}

	/**
	 * 获取VIN识别码前三位
	 * 
	 * @param code
	 * 			车架号
	 * @return 车架号前三位
	 */
	public static String getWMI(String code) {
		if(code.length()<17)
			return null;
		return code.substring(0, 3);
	}
	
	
	/**
	 * 获取VIN识别码中间5位
	 * 
	 * @param code 
	 * 			车架号
	 * @return 车架号中间五位
	 */
	public static String getVDS(String code){
		if(code.length()<17)
			return null;
		return code.substring(3,8);
	}
	
	private static int getWeight(int i) {
		if (i >= 10){
			return 19 - i;
		} else {
			int j=9-i;
			return j==1?10:j;
		}
		
	}
}
