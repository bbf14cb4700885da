package com.jallalor.mds.sdk.maintaincase.model.response;

/**
 * A case as listed in the user's collections or history.
 */
public class CaseBaseFunction {
}
