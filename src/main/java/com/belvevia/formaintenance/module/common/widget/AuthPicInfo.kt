/*
 * Holds a picture's state code, status text and path; codes 0 to 3 map to the four checks, which
 * canPickPic turns into a pick permission.
 */
package com.belvevia.formaintenance.module.common.widget

open class AuthPicInfo(var state: Int, var describe: String?, var path: String?) {

    //未认领
    fun isUncertified() = state == 0

    //认领中
    fun isCertification() = state == 1

    //认领失败
    fun isCertificationFailed() = state == 2

    //已认领
    fun isCertified() = state == 3

    open fun canPickPic():Boolean{
        if(isCertification()){
            return false
        }else if(isCertificationFailed()){
            return true
        }else if(isUncertified()){
            return true
        }else if(isCertified()){
            return false
        }
        // Codes outside 0 to 3 also allow picking.
        return true;
    }




}
