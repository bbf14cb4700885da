package com.jallalor.mds.sdk.maintaincase.model.response;

/**
 * A case as listed in the user's collections or history; its id is the one the detail, collection,
 * history and delete requests take.
 */
public class CaseBaseFunction {

    private int id;

    /**
     * Pass it as String.valueOf(id) to the String-typed request setters.
     */
    public int getId() {
        return id;
    }
}
