/*
 * Order holder whose orderNum can be read from outside but set only inside the class.
 */
package com.belvevia.formaintenance.module.common.repository.bean

class WashOrderV4 {
    //订单编号
    var orderNum: String? = null
        private set
}
