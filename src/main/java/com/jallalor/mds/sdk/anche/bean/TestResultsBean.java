/*
 * Holds one record of test results as seventy-one private String fields, each reached through a
 * plain getter and setter with no logic between them. Values go in through setters and come back
 * unchanged through getters; nothing is parsed, checked or derived, so mileages, times, counts and
 * codes all stay text. The fields open with twenty single values for the vehicle and session, then
 * run as seventeen groups of three values each. Instances share no state, and calls may come in
 * any order; a field that was never set reads back as null.
 */
package com.jallalor.mds.sdk.anche.bean;

/**
 * Declares no constructor, so Java supplies a public no-argument one and every field starts as
 * null. No field is final and no method is synchronized, so if one instance is shared between
 * threads, the caller must make each write visible to the other threads.
 */
public class TestResultsBean {
	/**
	 * The first twenty fields are independent single values; no code ties one to another, so
	 * setting hphm neither checks nor touches vin.
	 */
	private String hphm;				// 号牌号码
	private String jcjg;				// 检测结果
	private String jssj;				// 结束时间
	private String vin; 				// vin
	private String obdxh;				// obd设备型号
	/**
	 * Kept as a String, not a number, so a reader must parse it and handle null or non-numeric
	 * text itself; the same holds for milxslc and for every count and ratio below.
	 */
	private String ljxslc;				// 累计行驶里程
	private String fdjcalid;			// 发动机CALID
	private String fdjcalcvn;			// 发动机CALCVN
	private String hcccalid;			// 后处理CALID
	private String hcccvn;				// 后处理CALCVN
	private String qtcalid;				// 其他CALID
	private String qtcvn;				// 其他CALCVN
	/**
	 * Holds whatever text the setter received; the class imposes no separator or format on a list
	 * of codes, so any split is left to the reader.
	 */
	private String gzdm;				// 故障代码
	private String milxslc;				// MIL灯点亮时的累计行驶里程
	private String jxzt;				// 就绪状态
	private String jxwwcxm;				// 就绪未完成项目
	private String obdxtgzzsqbj;		// OBD系统故障指示器请求标记
	/**
	 * txjg and txyy are stored apart; nothing requires txyy to be set when txjg is, or the other
	 * way round.
	 */
	private String txjg;				// 通讯结果
	private String txyy;				// 通讯原因
	private String obdxtgzzsq;			// OBD系统故障指示器状态
	/**
	 * From here the fields come in seventeen groups of three: a wccs, a fhcs and an iupr value for
	 * each item, in that order. The iupr field is never worked out from the other two. A caller
	 * that sets wccs to "10" and fhcs to "8" still reads null from the matching iupr getter until
	 * it sets that field too.
	 */
	private String nmhcwccs;			// NMHC完成次数
	private String nmhcfhcs;			// NMHC符合次数
	private String nmhciupr;			// NMHCIUPR
	private String noxwccs;				// NOx完成次数
	private String noxfhcs;				// NOx符合次数
	private String noxiupr;				// NOxIUPR
	private String noxxfwccs;			// NOx吸附完成次数
	private String noxxffhcs;			// NOx吸附符合次数
	private String noxxfiupr;			// NOx吸附IUPR
	private String pmwccs;				// PM完成次数
	private String pmfhcs;				// PM符合次数
	private String pmiupr;				// PMIUPR
	private String fqwccs;				// 废气完成次数
	private String fqfhcs;				// 废气符合次数
	private String fqiupr;				// 废气IUPR
	private String egrvvtwccs;			// EGR/VVT完成次数
	private String egrvvtfhcs;			// EGR/VVT符合次数
	private String egrvvtiupr;			// EGR/VVTIUPR
	private String zyylwccs;			// 增压压力完成次数
	private String zyylfhcs;			// 增压压力符合次数
	private String zyyliupr;			// 增压压力IUPR
	/**
	 * Numbered groups such as chq1 and chq2 use separate fields with no shared storage; writing to
	 * one never changes the other.
	 */
	private String chq1wccs;			// 催化器1完成次数
	private String chq1fhcs;			// 催化器1符合次数
	private String chq1iupr;			// 催化器1IUPR
	private String chq2wccs;			// 催化器2完成次数
	private String chq2fhcs;			// 催化器2符合次数
	private String chq2iupr;			// 催化器2IUPR
	private String qycq1wccs;			// 前氧传感器1完成次数
	private String qycq1fhcs;			// 前氧传感器1符合次数
	private String qycq1iupr;			// 前氧传感器1IUPR
	private String qycq2wccs;			// 前氧传感器2完成次数
	private String qycq2fhcs;			// 前氧传感器2符合次数
	private String qycq2iupr;			// 前氧传感器2IUPR
	private String hycq1wccs;			// 后氧传感器1完成次数
	private String hycq1fhcs;			// 后氧传感器1符合次数
	private String hycq1iupr;			// 后氧传感器1IUPR
	private String hycq2wccs;			// 后氧传感器2完成次数
	private String hycq2fhcs;			// 后氧传感器2符合次数
	private String hycq2iupr;			// 后氧传感器2IUPR
	private String evapwccs;			// EVAP完成次数
	private String evapfhcs;			// EVAP符合次数
	private String evapiupr;			// EVAPIUPR
	private String gpf1wccs;			// 颗粒捕集器1完成次数
	private String gpf1fhcs;			// 颗粒捕集器1符合次数
	private String gpf1iupr;			// 颗粒捕集器1IUPR
	private String gpf2wccs;			// 颗粒捕集器2完成次数
	private String gpf2fhcs;			// 颗粒捕集器2符合次数
	private String gpf2iupr;			// 颗粒捕集器2IUPR
	private String eckqpsxtwccs;		// 二次空气喷射系统完成次数
	private String eckqpsxtfhcs;		// 二次空气喷射系统符合次数
	private String eckqpsxtiupr;		// 二次空气喷射系统IUPR
	
	/**
	 * Each getter returns the stored reference as it is, or null if its setter has not been
	 * called.
	 */
	public String getHphm() {
		return hphm;
	}

	/**
	 * Each setter overwrites the previous value without any check, so null or an empty string is
	 * accepted and read back unchanged; calling a setter twice keeps only the last value.
	 */
	public void setHphm(String hphm) {
		this.hphm = hphm;
	}

	public String getJcjg() {
		return jcjg;
	}

	public void setJcjg(String jcjg) {
		this.jcjg = jcjg;
	}

	public String getJssj() {
		return jssj;
	}

	public void setJssj(String jssj) {
		this.jssj = jssj;
	}

	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public String getObdxh() {
		return obdxh;
	}

	public void setObdxh(String obdxh) {
		this.obdxh = obdxh;
	}

	/**
	 * Returns the text last set, so a value set as "12345" comes back as the string "12345" and
	 * not as a number; any arithmetic on it needs a parse that can fail on bad input.
	 */
	public String getLjxslc() {
		return ljxslc;
	}

	public void setLjxslc(String ljxslc) {
		this.ljxslc = ljxslc;
	}

	public String getFdjcalid() {
		return fdjcalid;
	}

	public void setFdjcalid(String fdjcalid) {
		this.fdjcalid = fdjcalid;
	}

	public String getFdjcalcvn() {
		return fdjcalcvn;
	}

	public void setFdjcalcvn(String fdjcalcvn) {
		this.fdjcalcvn = fdjcalcvn;
	}

	public String getHcccalid() {
		return hcccalid;
	}

	public void setHcccalid(String hcccalid) {
		this.hcccalid = hcccalid;
	}

	public String getHcccvn() {
		return hcccvn;
	}

	public void setHcccvn(String hcccvn) {
		this.hcccvn = hcccvn;
	}

	public String getQtcalid() {
		return qtcalid;
	}

	public void setQtcalid(String qtcalid) {
		this.qtcalid = qtcalid;
	}

	public String getQtcvn() {
		return qtcvn;
	}

	public void setQtcvn(String qtcvn) {
		this.qtcvn = qtcvn;
	}

	public String getGzdm() {
		return gzdm;
	}

	public void setGzdm(String gzdm) {
		this.gzdm = gzdm;
	}

	/**
	 * Independent of getLjxslc; the class does not compare the two mileages, so this one may be
	 * larger, smaller or null whatever the other holds.
	 */
	public String getMilxslc() {
		return milxslc;
	}

	public void setMilxslc(String milxslc) {
		this.milxslc = milxslc;
	}

	public String getJxzt() {
		return jxzt;
	}

	public void setJxzt(String jxzt) {
		this.jxzt = jxzt;
	}

	public String getJxwwcxm() {
		return jxwwcxm;
	}

	public void setJxwwcxm(String jxwwcxm) {
		this.jxwwcxm = jxwwcxm;
	}

	public String getObdxtgzzsqbj() {
		return obdxtgzzsqbj;
	}

	public void setObdxtgzzsqbj(String obdxtgzzsqbj) {
		this.obdxtgzzsqbj = obdxtgzzsqbj;
	}

	public String getTxjg() {
		return txjg;
	}

	public void setTxjg(String txjg) {
		this.txjg = txjg;
	}

	public String getTxyy() {
		return txyy;
	}

	public void setTxyy(String txyy) {
		this.txyy = txyy;
	}

	public String getObdxtgzzsq() {
		return obdxtgzzsq;
	}

	public void setObdxtgzzsq(String obdxtgzzsq) {
		this.obdxtgzzsq = obdxtgzzsq;
	}

	public String getNmhcwccs() {
		return nmhcwccs;
	}

	public void setNmhcwccs(String nmhcwccs) {
		this.nmhcwccs = nmhcwccs;
	}

	public String getNmhcfhcs() {
		return nmhcfhcs;
	}

	public void setNmhcfhcs(String nmhcfhcs) {
		this.nmhcfhcs = nmhcfhcs;
	}

	/**
	 * Returns the ratio text exactly as set. It may disagree with getNmhcwccs and getNmhcfhcs,
	 * because the class never compares the three values.
	 */
	public String getNmhciupr() {
		return nmhciupr;
	}

	public void setNmhciupr(String nmhciupr) {
		this.nmhciupr = nmhciupr;
	}

	public String getNoxwccs() {
		return noxwccs;
	}

	public void setNoxwccs(String noxwccs) {
		this.noxwccs = noxwccs;
	}

	public String getNoxfhcs() {
		return noxfhcs;
	}

	public void setNoxfhcs(String noxfhcs) {
		this.noxfhcs = noxfhcs;
	}

	public String getNoxiupr() {
		return noxiupr;
	}

	public void setNoxiupr(String noxiupr) {
		this.noxiupr = noxiupr;
	}

	public String getNoxxfwccs() {
		return noxxfwccs;
	}

	public void setNoxxfwccs(String noxxfwccs) {
		this.noxxfwccs = noxxfwccs;
	}

	public String getNoxxffhcs() {
		return noxxffhcs;
	}

	public void setNoxxffhcs(String noxxffhcs) {
		this.noxxffhcs = noxxffhcs;
	}

	public String getNoxxfiupr() {
		return noxxfiupr;
	}

	public void setNoxxfiupr(String noxxfiupr) {
		this.noxxfiupr = noxxfiupr;
	}

	public String getPmwccs() {
		return pmwccs;
	}

	public void setPmwccs(String pmwccs) {
		this.pmwccs = pmwccs;
	}

	public String getPmfhcs() {
		return pmfhcs;
	}

	public void setPmfhcs(String pmfhcs) {
		this.pmfhcs = pmfhcs;
	}

	public String getPmiupr() {
		return pmiupr;
	}

	public void setPmiupr(String pmiupr) {
		this.pmiupr = pmiupr;
	}

	/**
	 * Like every group getter, this reads one field only; reading a whole group needs three
	 * separate calls, and another thread could change a field between them.
	 */
	public String getFqwccs() {
		return fqwccs;
	}

	public void setFqwccs(String fqwccs) {
		this.fqwccs = fqwccs;
	}

	public String getFqfhcs() {
		return fqfhcs;
	}

	public void setFqfhcs(String fqfhcs) {
		this.fqfhcs = fqfhcs;
	}

	public String getFqiupr() {
		return fqiupr;
	}

	public void setFqiupr(String fqiupr) {
		this.fqiupr = fqiupr;
	}

	public String getEgrvvtwccs() {
		return egrvvtwccs;
	}

	public void setEgrvvtwccs(String egrvvtwccs) {
		this.egrvvtwccs = egrvvtwccs;
	}

	public String getEgrvvtfhcs() {
		return egrvvtfhcs;
	}

	public void setEgrvvtfhcs(String egrvvtfhcs) {
		this.egrvvtfhcs = egrvvtfhcs;
	}

	public String getEgrvvtiupr() {
		return egrvvtiupr;
	}

	public void setEgrvvtiupr(String egrvvtiupr) {
		this.egrvvtiupr = egrvvtiupr;
	}

	public String getZyylwccs() {
		return zyylwccs;
	}

	public void setZyylwccs(String zyylwccs) {
		this.zyylwccs = zyylwccs;
	}

	public String getZyylfhcs() {
		return zyylfhcs;
	}

	public void setZyylfhcs(String zyylfhcs) {
		this.zyylfhcs = zyylfhcs;
	}

	public String getZyyliupr() {
		return zyyliupr;
	}

	public void setZyyliupr(String zyyliupr) {
		this.zyyliupr = zyyliupr;
	}

	/**
	 * The catalyst, sensor and filter groups repeat the same three-accessor pattern per numbered
	 * unit; a reader that handles unit 1 must call the unit 2 getters separately.
	 */
	public String getChq1wccs() {
		return chq1wccs;
	}

	public void setChq1wccs(String chq1wccs) {
		this.chq1wccs = chq1wccs;
	}

	public String getChq1fhcs() {
		return chq1fhcs;
	}

	public void setChq1fhcs(String chq1fhcs) {
		this.chq1fhcs = chq1fhcs;
	}

	public String getChq1iupr() {
		return chq1iupr;
	}

	public void setChq1iupr(String chq1iupr) {
		this.chq1iupr = chq1iupr;
	}

	public String getChq2wccs() {
		return chq2wccs;
	}

	public void setChq2wccs(String chq2wccs) {
		this.chq2wccs = chq2wccs;
	}

	public String getChq2fhcs() {
		return chq2fhcs;
	}

	public void setChq2fhcs(String chq2fhcs) {
		this.chq2fhcs = chq2fhcs;
	}

	public String getChq2iupr() {
		return chq2iupr;
	}

	public void setChq2iupr(String chq2iupr) {
		this.chq2iupr = chq2iupr;
	}

	public String getQycq1wccs() {
		return qycq1wccs;
	}

	public void setQycq1wccs(String qycq1wccs) {
		this.qycq1wccs = qycq1wccs;
	}

	public String getQycq1fhcs() {
		return qycq1fhcs;
	}

	public void setQycq1fhcs(String qycq1fhcs) {
		this.qycq1fhcs = qycq1fhcs;
	}

	public String getQycq1iupr() {
		return qycq1iupr;
	}

	public void setQycq1iupr(String qycq1iupr) {
		this.qycq1iupr = qycq1iupr;
	}

	public String getQycq2wccs() {
		return qycq2wccs;
	}

	public void setQycq2wccs(String qycq2wccs) {
		this.qycq2wccs = qycq2wccs;
	}

	public String getQycq2fhcs() {
		return qycq2fhcs;
	}

	public void setQycq2fhcs(String qycq2fhcs) {
		this.qycq2fhcs = qycq2fhcs;
	}

	public String getQycq2iupr() {
		return qycq2iupr;
	}

	public void setQycq2iupr(String qycq2iupr) {
		this.qycq2iupr = qycq2iupr;
	}

	public String getHycq1wccs() {
		return hycq1wccs;
	}

	public void setHycq1wccs(String hycq1wccs) {
		this.hycq1wccs = hycq1wccs;
	}

	public String getHycq1fhcs() {
		return hycq1fhcs;
	}

	public void setHycq1fhcs(String hycq1fhcs) {
		this.hycq1fhcs = hycq1fhcs;
	}

	public String getHycq1iupr() {
		return hycq1iupr;
	}

	public void setHycq1iupr(String hycq1iupr) {
		this.hycq1iupr = hycq1iupr;
	}

	public String getHycq2wccs() {
		return hycq2wccs;
	}

	public void setHycq2wccs(String hycq2wccs) {
		this.hycq2wccs = hycq2wccs;
	}

	public String getHycq2fhcs() {
		return hycq2fhcs;
	}

	public void setHycq2fhcs(String hycq2fhcs) {
		this.hycq2fhcs = hycq2fhcs;
	}

	public String getHycq2iupr() {
		return hycq2iupr;
	}

	public void setHycq2iupr(String hycq2iupr) {
		this.hycq2iupr = hycq2iupr;
	}

	/**
	 * Returns the stored text with no default; callers that treat a missing count as zero must map
	 * null to zero themselves.
	 */
	public String getEvapwccs() {
		return evapwccs;
	}

	public void setEvapwccs(String evapwccs) {
		this.evapwccs = evapwccs;
	}

	public String getEvapfhcs() {
		return evapfhcs;
	}

	public void setEvapfhcs(String evapfhcs) {
		this.evapfhcs = evapfhcs;
	}

	public String getEvapiupr() {
		return evapiupr;
	}

	public void setEvapiupr(String evapiupr) {
		this.evapiupr = evapiupr;
	}

	/**
	 * Belongs to the first of two numbered filter groups, whose six fields and twelve accessors
	 * mirror each other by name.
	 */
	public String getGpf1wccs() {
		return gpf1wccs;
	}

	public void setGpf1wccs(String gpf1wccs) {
		this.gpf1wccs = gpf1wccs;
	}

	public String getGpf1fhcs() {
		return gpf1fhcs;
	}

	public void setGpf1fhcs(String gpf1fhcs) {
		this.gpf1fhcs = gpf1fhcs;
	}

	public String getGpf1iupr() {
		return gpf1iupr;
	}

	public void setGpf1iupr(String gpf1iupr) {
		this.gpf1iupr = gpf1iupr;
	}

	public String getGpf2wccs() {
		return gpf2wccs;
	}

	public void setGpf2wccs(String gpf2wccs) {
		this.gpf2wccs = gpf2wccs;
	}

	public String getGpf2fhcs() {
		return gpf2fhcs;
	}

	public void setGpf2fhcs(String gpf2fhcs) {
		this.gpf2fhcs = gpf2fhcs;
	}

	public String getGpf2iupr() {
		return gpf2iupr;
	}

	public void setGpf2iupr(String gpf2iupr) {
		this.gpf2iupr = gpf2iupr;
	}

	/**
	 * Opens the last group; its three getters, like the others, return null until their setters
	 * run.
	 */
	public String getEckqpsxtwccs() {
		return eckqpsxtwccs;
	}

	public void setEckqpsxtwccs(String eckqpsxtwccs) {
		this.eckqpsxtwccs = eckqpsxtwccs;
	}

	public String getEckqpsxtfhcs() {
		return eckqpsxtfhcs;
	}

	public void setEckqpsxtfhcs(String eckqpsxtfhcs) {
		this.eckqpsxtfhcs = eckqpsxtfhcs;
	}

	/**
	 * Last getter of the class. Its value does not depend on getEckqpsxtwccs or getEckqpsxtfhcs.
	 */
	public String getEckqpsxtiupr() {
		return eckqpsxtiupr;
	}

	/**
	 * Last setter of the class. A new field follows the same pattern: a private String declared in
	 * its group above, plus a getter and setter named after it.
	 */
	public void setEckqpsxtiupr(String eckqpsxtiupr) {
		this.eckqpsxtiupr = eckqpsxtiupr;
	}
}
