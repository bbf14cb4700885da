/*
 * Used as an Rx BiFunction that combines a standard item list and the user's scheme items into one
 * LoadItemResp. The status is chosen first. Only on success are the ids of the standard items
 * cleared and the scheme items merged over them by equality.
 */
package com.belvevia.formaintenance.module.common.repository.service

import com.belvevia.formaintenance.module.common.repository.bean.LoadItemResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeItemResp
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean

import io.reactivex.functions.BiFunction

/**
 * 获取备选项目列表数据结合
 */
internal object IServiceMergeSchemeItems : BiFunction<LoadItemResp, LoadSchemeItemResp, LoadItemResp> {
    /**
     * Merges the standard item list with the user's scheme items into a new response; the standard
     * response's failure takes precedence over the scheme response's status.
     */
    override fun apply(loadItemResp: LoadItemResp, loadSchemeItemResp: LoadSchemeItemResp): LoadItemResp {
        // A fresh response is built, so neither input's code or message changes; the standard
        // items' ids are still cleared on the original objects below.
        val loadItemBeanResponse = LoadItemResp()

        //判断是否请求成功
        if (loadItemResp.isSuccess) {
            // When the standard request succeeds, the scheme response's code decides, so a failed
            // scheme request still fails the merge.
            loadItemBeanResponse.resultCode = loadSchemeItemResp.resultCode
            loadItemBeanResponse.message = loadSchemeItemResp.message
        } else {
            loadItemBeanResponse.resultCode = loadItemResp.resultCode
            loadItemBeanResponse.message = loadItemResp.message
        }

        //当请求成功时进行下一步操作
        if (loadItemBeanResponse.isSuccess) {
            val maintainItemBeans = arrayListOf<MaintainItemBean>() //最终结构：新的数组

            val standardizedItems = loadItemResp.getData()
            val userSchemeItems = loadSchemeItemResp.getData()

            //需要将使用标准项目中的ID去掉
            standardizedItems?.run {
                forEach { item ->
                    item.id = null
                }
                maintainItemBeans.addAll(this)
            }
            userSchemeItems?.run {
                // A scheme item equal to a merged entry replaces it in place, keeping list order;
                // otherwise it is appended. indexOf relies on MaintainItemBean equality and only
                // finds the first match.
                forEachIndexed { _, item ->
                    val index = maintainItemBeans.indexOf(item)
                    if (index != -1) {
                        // For example, standard [A, B] and scheme [B', C], where B' equals B, give
                        // [A, B', C].
                        maintainItemBeans[index] = item
                    } else {
                        maintainItemBeans.add(item)
                    }
                }
            }

            // Data stays unset when either response failed; an empty list results when both lists
            // are null.
            loadItemBeanResponse.data = maintainItemBeans
        }
        return loadItemBeanResponse
    }

}
