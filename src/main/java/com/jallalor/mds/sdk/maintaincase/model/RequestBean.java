/*
 * Builds the parameter map for a case request. toParam clears one reused map, puts method and guid
 * into it, then uses reflection to copy every field declared on the runtime class as a string,
 * turning null into an empty string.
 */
package com.jallalor.mds.sdk.maintaincase.model;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 案例页请求参数封装类
 */

public class RequestBean {
    // 使用Map存储请求参数
    private Map<String, Object> param;
    // 接口返回结果的guid
    private String guid;
    // 标识接口请求
    private String method;


    public RequestBean(String method) {
        this.method = method;
        param = new HashMap<>();
    }

    public RequestBean() {
        param = new HashMap<>();
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * 请求类中的字段作为参数对象
     *
     * @return param
     */
    public Map<String, Object> toParam() {
        System.out.println("class = " + this.getClass().getSimpleName());
        // getDeclaredFields returns only the runtime class's own fields, so a subclass adds its
        // fields but not these three. For a plain RequestBean, param, guid and method are read as
        // well, which replaces the method and guid entries with their string forms.
        Field[] declaredFields = this.getClass().getDeclaredFields();
        param.clear();
        param.put("method", method);
        param.put("guid", guid);
        System.out.println("field method value = " + method);
        System.out.println("field guid value = " + guid);
        for (Field field : declaredFields) {
            System.out.println("field = " + field.getName());
            try {
                field.setAccessible(true);
                Object value = field.get(this);
                System.out.println("field value = " + (value == null ? "" : value.toString()));
                param.put(field.getName(), value == null ? "" : value.toString());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // The same map comes back on every call, so a later toParam clears and refills any map a
        // caller kept from an earlier call.
        return param;
    }
}
