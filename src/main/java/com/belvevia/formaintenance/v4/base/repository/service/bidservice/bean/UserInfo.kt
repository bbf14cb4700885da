/*
 * Holds one user's identity, display and contact fields in a mutable data class.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * Only anonymity and userName are non-null; every other field accepts null.
 */
data class UserInfo(
    //是否匿名0-否，1-是
    var anonymity:Int,
    var userId:String? ,
    var userName: String,
    var userHead: String? ,
    var createTime:Long? ,
    var tel: String?
)
