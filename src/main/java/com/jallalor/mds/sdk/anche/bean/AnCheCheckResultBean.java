/*
 * Holds one vehicle check result as a flat set of String properties, each with a plain getter and
 * setter and no logic between them. Every field starts as an empty string, so a getter returns ""
 * rather than null until a setter stores something else. A setter stores whatever reference it is
 * given, null included, without checking or trimming. No field depends on another, so callers may
 * fill and read the bean field by field in any order.
 */
package com.jallalor.mds.sdk.anche.bean;

/**
 * Nothing here parses or formats values. Counts, mileages, check codes and ratios all stay as
 * text, so any numeric comparison must parse them in the caller and handle the "" default.
 */
public class AnCheCheckResultBean {
    /**
     * cmd, rylx and hphm also appear under the same names in the data-stream and activate-path
     * beans of this package. Here they lead the field list together with jcjg and jssj, and are
     * kept exactly as the setters receive them.
     */
    private String cmd = "";
    private String rylx = "";
    private String hphm = "";
    private String jcjg = "";
    private String jssj = "";
    /**
     * The identification block from vin down to qtcvn pairs each calid field with a matching cvn
     * field. The pairing exists only in the names; no code checks that both members of a pair are
     * set together.
     */
    private String vin = "";                //车辆VIN
    private String obdxh = "";              //OBD序号
    private String ljxslc = "";             //累计行驶里程
    private String fdjcalid = "";           //发动机校验码
    private String fdjcalcvn = "";          //发动机CVN
    private String hcccalid = "";           //后处理校验码
    private String hcccvn = "";             //后处理CVN
    private String qtcalid = "";            //其他控制器校验码
    private String qtcvn = "";              //其他控制器CVN
    /**
     * gzdm, milxslc, obdxtgzzsqbj and obdxtgzzsq have no descriptive comment. Like every other
     * field they are stored verbatim, so their format is set entirely by whoever calls the
     * setters.
     */
    private String gzdm = "";
    private String milxslc = "";
    private String jxzt = "";               //OBD就绪状态
    private String jxwwcxm = "";            //OBD就绪状态未完成项目
    private String obdxtgzzsqbj = "";
    /**
     * txjg and txyy are independent fields. Setting txjg neither requires nor clears txyy, so a
     * reader should not assume txyy is filled whenever txjg holds any particular value.
     */
    private String txjg = "";               //通信结果
    private String txyy = "";               //通信失败原因
    private String obdxtgzzsq = "";
    /**
     * From here to the end of the field list, properties come in triples per monitor: a wccs
     * count, a fhcs count and an iupr value. The bean never computes iupr from the two counts. For
     * example, after setNmhcwccs("10") and setNmhcfhcs("8"), getNmhciupr() still returns "" until
     * setNmhciupr is called.
     */
    private String nmhcwccs = "";           //NMHC（非甲烷总烃）完成次数
    private String nmhcfhcs = "";           //NMHC（非甲烷总烃）符合次数
    private String nmhciupr = "";           //NMHC（非甲烷总烃）IUPR
    private String noxwccs = "";            //NOX（氮氧化物）完成次数
    private String noxfhcs = "";            //NOX（氮氧化物）符合次数
    private String noxiupr = "";            //NOX（氮氧化物）IUPR
    private String noxxfwccs = "";          //NOX吸附（氮氧化物吸附）完成次数
    private String noxxffhcs = "";          //NOX吸附（氮氧化物吸附）符合次数
    private String noxxfiupr = "";          //NOX吸附（氮氧化物吸附）IUPR
    private String pmwccs = "";             //PM(颗粒捕集器)完成次数
    private String pmfhcs = "";             //PM(颗粒捕集器)符合次数
    private String pmiupr = "";             //PM(颗粒捕集器)IUPR
    private String fqwccs = "";             //废气传感器完成次数
    private String fqfhcs = "";             //废气传感器符合次数
    private String fqiupr = "";             //废气传感器IUPR
    private String egrvvtwccs = "";         //EGR&VVT完成次数
    private String egrvvtfhcs = "";         //EGR&VVT符合次数
    private String egrvvtiupr = "";         //EGR&VVT IUPR
    private String zyylwccs = "";           //增压压力完成次数
    private String zyylfhcs = "";           //增压压力符合次数
    private String zyyliupr = "";           //增压压力IUPR
    /**
     * Numbered monitors such as chq1/chq2 and qycq1/qycq2 are separate triples, one per group.
     * Group 2 is not derived from or defaulted to group 1, so a vehicle with a single group simply
     * leaves the group-2 fields at "".
     */
    private String chq1wccs = "";           //催化器监测(组)1完成次数
    private String chq1fhcs = "";           //催化器监测(组)1符合次数
    private String chq1iupr = "";           //催化器监测(组)1IUPR
    private String chq2wccs = "";           //催化器监测(组)2完成次数
    private String chq2fhcs = "";           //催化器监测(组)2符合次数
    private String chq2iupr = "";           //催化器监测(组)2IUPR
    private String qycq1wccs = "";          //前氧传感器监测(组)1完成次数
    private String qycq1fhcs = "";          //前氧传感器监测(组)1符合次数
    private String qycq1iupr = "";          //前氧传感器监测(组)1IUPR
    private String qycq2wccs = "";          //前氧传感器监测(组)2完成次数
    private String qycq2fhcs = "";          //前氧传感器监测(组)2符合次数
    private String qycq2iupr = "";          //前氧传感器监测(组)2IUPR
    private String hycq1wccs = "";          //后氧传感器监测(组)1完成次数
    private String hycq1fhcs = "";          //后氧传感器监测(组)1符合次数
    private String hycq1iupr = "";          //后氧传感器监测(组)1IUPR
    private String hycq2wccs = "";          //后氧传感器监测(组)2完成次数
    private String hycq2fhcs = "";          //后氧传感器监测(组)2符合次数
    private String hycq2iupr = "";          //后氧传感器监测(组)2IUPR
    private String evapwccs = "";           //燃油蒸气清除系统完成次数
    private String evapfhcs = "";           //燃油蒸气清除系统符合次数
    private String evapiupr = "";           //燃油蒸气清除系统IUPR
    private String gpf1wccs = "";           //GPF(汽油颗粒过滤器)监测（组）1完成次数
    private String gpf1fhcs = "";           //GPF(汽油颗粒过滤器)监测（组）1符合次数
    private String gpf1iupr = "";           //GPF(汽油颗粒过滤器)监测（组）1IUPR
    private String gpf2wccs = "";           //GPF(汽油颗粒过滤器)监测（组）2完成次数
    private String gpf2fhcs = "";           //GPF(汽油颗粒过滤器)监测（组）2符合次数
    private String gpf2iupr = "";           //GPF(汽油颗粒过滤器)监测（组）2IUPR
    /**
     * The eckqpsxt triple follows the same wccs, fhcs and iupr suffix pattern as the groups above
     * and has the same empty-string default.
     */
    private String eckqpsxtwccs = "";
    private String eckqpsxtfhcs = "";
    private String eckqpsxtiupr = "";

    /**
     * The accessors below map one-to-one to the fields, in declaration order, and none of them
     * reads or changes any other field.
     */
    public String getCmd() {
        return cmd;
    }

    /**
     * Passing null here replaces the "" default, after which getCmd returns null; the same holds
     * for every setter in this bean.
     */
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getRylx() {
        return rylx;
    }

    public void setRylx(String rylx) {
        this.rylx = rylx;
    }

    public String getHphm() {
        return hphm;
    }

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

    /**
     * Returns the VIN exactly as stored. No length or character check is applied, and a bean never
     * given a VIN yields "".
     */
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

    public String getLjxslc() {
        return ljxslc;
    }

    public void setLjxslc(String ljxslc) {
        this.ljxslc = ljxslc;
    }

    /**
     * Returns the stored text unchanged; it is not compared against getFdjcalcvn or any other
     * field.
     */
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

    /**
     * Reads txjg alone; getTxyy must be called separately to get the accompanying reason, if one
     * was set.
     */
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

    /**
     * Like every wccs getter, this returns text. Turning it into a number is left to the caller,
     * which must also cope with the "" default.
     */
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
     * Returns the stored IUPR string, not a ratio computed from getNmhcwccs and getNmhcfhcs.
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

    /**
     * Returns whatever was passed to setChq1iupr. It is neither checked against chq1wccs and
     * chq1fhcs nor limited to any range.
     */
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
     * The evap triple behaves like every other monitor triple: three independent strings with ""
     * defaults.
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

    /**
     * Group-2 GPF IUPR is read independently of gpf1iupr. An unset group-2 value stays "" even
     * when group 1 is filled.
     */
    public String getGpf2iupr() {
        return gpf2iupr;
    }

    public void setGpf2iupr(String gpf2iupr) {
        this.gpf2iupr = gpf2iupr;
    }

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

    public String getEckqpsxtiupr() {
        return eckqpsxtiupr;
    }

    /**
     * This is the last accessor pair. A new monitor triple needs three fields, plus a getter and a
     * setter for each, added the same way.
     */
    public void setEckqpsxtiupr(String eckqpsxtiupr) {
        this.eckqpsxtiupr = eckqpsxtiupr;
    }
}
