/*
 * Builds a web-view screen for one diagnostic report: it sets the inherited page address from the
 * given id and sets a fixed title.
 */
package com.belvevia.formaintenance.v4.repair.report

import com.belvevia.formaintenance.v4.web.WebViewFragment

class DiagnosisReportFragment : WebViewFragment() {

    companion object {
        fun create(diagnosticId: String): DiagnosisReportFragment {
            val url = "http://share.example/report/h5?sn=${diagnosticId}"
            return DiagnosisReportFragment().apply {
                this.url = url
                this.title = "检测报告"
            }
        }
    }
}
