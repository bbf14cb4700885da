/*
 * RxJava Observer base that maps server result codes to fixed messages through a static table. The
 * table is filled once when the class loads and is shared by all instances. Subclasses still
 * implement the Observer callbacks, and the constructors keep an optional title and message.
 */
package com.belvevia.formaintenance.okhttp;

import android.content.Context;

import io.reactivex.Observer;

import java.util.HashMap;

public abstract class NetWorkCheckSubscriber<T> implements Observer<T> {

    /**
     * Keys are code strings, so lookups need the exact text, such as "1001", rather than a number.
     */
    private static HashMap<String, String> map = new HashMap<>();

    static {
        map.put("9999", "查询时间内无行驶数据");
        map.put("1001", "帐号不存在");
        map.put("1002", "密码输入错误");
        map.put("1010", "该用户名已被使用");
        map.put("1011", "该SN已被注册");
        map.put("1012", "字段不能为空");
        map.put("1013", "设备校验码错误");
        map.put("1014", "手机号错误");
        map.put("1015", "运维服务器不可用");
        map.put("1016", "SN不存在");
        map.put("1017", "设备校验码和SN不匹配");
        map.put("1018", "手机号不能为空");
        map.put("1019", "设备校验码错误");
        map.put("1021", "该手机号已经被注册");
        map.put("1304", "查询日期内无行驶数据");
        map.put("1404", "修改用户名错误");
        map.put("1405", "更新昵称错误");
        map.put("1406", "更新用户电话错误");
        map.put("1407", "更新用户地址错误");
        map.put("1408", "保存历史油价错误");
        map.put("1500", "手机校验码错误");
        map.put("1501", "手机校验码超时");
        map.put("1601", "重新绑定SN错误");
        map.put("1602", "查询时间内无行驶数据");
        map.put("1604", "无行驶数据");
    }

    private String message = null;
    private String title = null;

    public NetWorkCheckSubscriber(Context context, String title, String message) {
        this.title = title;
        this.message = message;
    }

    public NetWorkCheckSubscriber(Context context) {
        this(context, null, null);
    }

    /**
     * Returns null when code is null or has no entry; the match is exact, so "1001" hits while "
     * 1001" does not.
     */
    public String getResultMsg(String code) {
        String s = null;
        if (code != null) {
            s = map.get(code);
        }
        return s;
    }
}
