/*
 * Empty response type that carries only the fields inherited from BaseHttpRespond.
 */
package com.jallalor.mds.sdk.technicianinformation.bean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

public class UpdateTechnicianStyleBean extends BaseHttpRespond {
}
