package com.belvevia.formaintenance.v4.base.repository.service.common.bean

import java.io.Serializable

/**
 * One picture of a shop's or a technician's style gallery. imageType says which slot it fills
 * (10 shop front ... 50 rest area), styleType whose picture it is (1 shop), verifyState the review
 * (10 passed, 20 reviewing, -10 refused).
 */
data class StyleImage(
        var id: Int,
        var businessId: String?,
        var technicianId: Int,
        var styleImage: String?,
        var styleType: Int,
        var imageType: Int,
        var verifyState: Int
) : Serializable {
    /**
     * This is declared outside the constructor, so the data-class equals, hashCode, toString and
     * copy ignore it, and a copy starts with null.
     */
    var verifyStateString: String? = null
}
