/*
 * An IView that adds no members, used as the argument of every IOrderOperation method.
 */
package com.belvevia.formaintenance.v4.bid.order

import com.jallalor.arch.framework.view.IView

interface IOrderOperationContext : IView {


}
