/*
 * Reports edits to one entry's work price, material price, material name, material count and
 * project name, each tagged with a wzType.
 */
package com.belvevia.formaintenance.interfaceclass;

public interface IPirceTotalCallBack {
       void priceWorkCallBack(float work_price, int wzType);
       void priceMatCallBack(float mat_price, int wzType);
       void nameMatCallBack(String name, int wzType);
       void countMatCallBack(String count, int wzType);
       void nameProjectCallBack(String name,int wztype);
}
