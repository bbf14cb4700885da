/*
 * Adds nothing to LoadItemResp, so it carries the same MaintainItemBean list under its own type.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

public class LoadSchemeItemResp extends LoadItemResp {
}
