package com.jallalor.mds.sdk.httpbean;

import java.util.List;

/**
 * Answer of ims.vci.power.function.get: the function powers of the devices.
 */
public class GetVciFunctionPowersBean extends com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond {
    /**
     * Elements are untyped, so callers must cast or convert each one.
     */
    private List<Object> list;

    public List<Object> getList() {
        return list;
    }
}
