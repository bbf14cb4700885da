/*
 * Empty model that only marks the class as an IBaseModel and adds no members.
 */
package com.belvevia.formaintenance.module.wash;

import com.jallalor.framework.mvp.IBaseModel;

public class WashHomeModel implements IBaseModel
{
}
