package com.belvevia.formaintenance.v4.base.constant

/** Sort order of the bidding list, as the server reads it in orderBy. */
enum class OrderBy(val value: String, val description: String) {
    /**
     * value is sent verbatim as orderBy: the field, a space, then asc or desc.
     */
    CreateTimeDesc("createTime desc", "最新发布"),
    CreateTimeAsc("createTime asc", "最早发布"),
    DistanceAsc("distance asc", "距离最近"),
    DistanceDesc("distance desc", "距离最远"),
    PriceAsc("price asc", "价格最低"),
    PriceDesc("price desc", "价格最高")
}
