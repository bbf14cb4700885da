/*
 * Adds no members to AddSchemeItemResp, so it carries the same MaintainItemBean list in data.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

public class AddEditSchemeItemResp extends AddSchemeItemResp {
}
