/*
 * Has no fields and no base class, so it carries no data at all.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

public class ShoppingCancleResp {
}
