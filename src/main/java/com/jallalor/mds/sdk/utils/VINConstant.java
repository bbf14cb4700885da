/*
 * Constants for VIN handling; VINUtil reads the length, check-digit position, year position, start
 * year and YEAR_FLAG. CHECK_CODE_INDEX 9 and CAR_PRODUCTION_DATE_INDEX 10 are 1-based positions,
 * taken with substring(index - 1, index). YEAR_FLAG has 30 characters, so the year codes repeat
 * every 30 years from 2001.
 */
package com.jallalor.mds.sdk.utils;

public class VINConstant {
	/** 车辆制造年份起始年 */
	public static int CAR_START_PRODUCTION_DATE = 2001; 
	
	/** VIN码长度 */
	public static int VIN_CODE_LEN = 17;              
	
    /** 除数 */
	public static int DIVISOR = 11;                
	
	/** 位置码中校验码位索引 */
	public static int CHECK_CODE_INDEX = 9;         

	/** VIN码中代表车辆制造年份的字符位索引 */
	public static int CAR_PRODUCTION_DATE_INDEX = 10;      
	
	/** 四种车型：轿车、MPV、SUV、货车 */
	public static int CAR_DICTIONARY_SIZE_MAX    = 600;
	/**
	 * These limits, like CAR_DICTIONARY_FUELFEED_MAX, are multiples of CAR_DICTIONARY_STEP (100).
	 */
	public static int CAR_DICTIONARY_TYPE_MAX    = 500;
	public static int CAR_DICTIONARY_INTAKE_MAX  = 300;
	public static int CAR_DICTIONARY_GEARBOX_MAX = 200;
	public static int CAR_DICTIONARY_FUELTYPE_MAX = 400;
	
	/** 车型中五位数字个位数与其对字典里序号的差距，加上椅子为对应字典里的数据长度 */
	public static int CAR_DICTIONARY_STEP = 100;
	
	/** VIN码中年份校验位字符串，用该字符位索引加上车辆最大年份的起始字符串即可 */
	public static String YEAR_FLAG = "123456789ABCDEFGHJKLMNPRSTVWXY";
	
	/** 车辆进气方式通用在字典里序号 */
	public static int CAR_DICTIONARY_FUELFEED_MAX = 100;
			
}
