/*
 * Pairs each repair service mode code with the label shown for it.
 */
package com.belvevia.formaintenance.module.common.enumdef

//0-全部，1-上门维修，2-到店维修
enum class RepiarMode constructor(val value: Int, val repairMode: String) {
    ALL(0, "上门到店"),//全部
    INDOOR(1, "上门服务"),//上门维修
    INSTORE(2, "到店服务"),//到店维修
}
