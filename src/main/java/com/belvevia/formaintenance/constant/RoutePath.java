/*
 * Route paths: the add and list routes each extend MAINTAIN by one segment.
 */
package com.belvevia.formaintenance.constant;

/**
 * 描述：路由path.
 * <p/>
 */
public class RoutePath {

    public static final String MAINTAIN = "/maintain";
    public static final String MAINTAIN_ADD = "/maintain/add";
    public static final String MAINTAIN_LIST = "/maintain/list";

}
