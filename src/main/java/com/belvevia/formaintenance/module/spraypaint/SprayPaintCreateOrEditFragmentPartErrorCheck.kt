/*
 * Adapts SprayPart3.checkError to a (Int, SprayPart3) -> String? callback, so it can be passed
 * where an index-and-item validator is expected.
 */
package com.belvevia.formaintenance.module.spraypaint

import com.belvevia.formaintenance.module.common.repository.bean.SprayPart3
import com.belvevia.formaintenance.module.common.repository.bean.checkError

/**
 * Per-item check for a scheme part. The index is ignored and only the part's own error counts;
 * null means no error.
 */
internal object SprayPaintCreateOrEditFragmentPartErrorCheck : (Int, SprayPart3) -> String? {
    override fun invoke(i: Int, sprayPart3: SprayPart3): String? =
        sprayPart3.checkError()
}
