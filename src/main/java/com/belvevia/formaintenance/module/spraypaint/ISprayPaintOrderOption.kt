package com.belvevia.formaintenance.module.spraypaint

import com.belvevia.formaintenance.module.common.repository.bean.MetalOrder
import com.belvevia.formaintenance.module.main.order.base.IOrderOption

/**
 * The order actions of the spray-paint (metal) order list and details: IOrderOption on MetalOrder.
 */
interface ISprayPaintOrderOption : IOrderOption<MetalOrder>
