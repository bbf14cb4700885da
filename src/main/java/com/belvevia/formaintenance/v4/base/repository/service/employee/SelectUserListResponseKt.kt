@file:JvmName("SelectUserListResponseKt")

package com.belvevia.formaintenance.v4.base.repository.service.employee

fun EmployeeBean.getButtons(): List<ControllerButton>{
    val buttons = mutableListOf<ControllerButton>()
    // Null or blank codes give an empty list, and optionBtnDesc is not read.
    if(optionBtn.isNullOrBlank()){
        return buttons
    }
    // optionBtn and optionBtnDesc are parallel comma-separated lists; a code without a
    // description gets an empty one.
    val optionBtns = optionBtn!!.split(",")
    val optionBtnDescs = optionBtnDesc?.split(",").orEmpty()
    // Buttons keep code order: "a,b" with "X,Y" gives a/X, then b/Y.
    for(index in optionBtns.indices){
        buttons.add(ControllerButton(optionBtns[index], optionBtnDescs.getOrElse(index) { "" }))
    }
    return buttons
}
