/*
 * Binds the generic v4 base presenter to the empty BaseViewV4 contract; the superclass is fully
 * qualified because both classes share one simple name.
 */
package com.belvevia.formaintenance.persenter

class BasePresenterV4: com.belvevia.formaintenance.v4.base.BasePresenterV4<BaseViewV4.View>(),BaseViewV4.Presenter{
}
