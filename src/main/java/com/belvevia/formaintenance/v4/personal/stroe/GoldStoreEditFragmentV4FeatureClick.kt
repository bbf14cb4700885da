/*
 * Round-trips the store feature text through GoldStoreFeatureFragment. The current text of
 * edtFeature is passed in, and featureResult writes the returned text back into the same field.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.view.View
import android.widget.EditText
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.value

/**
 * Opens the feature editor with the current feature text and copies the edited text back into the
 * field.
 */
internal class GoldStoreEditFragmentV4FeatureClick(private val fragment: GoldStoreEditFragmentV4) : (View) -> Unit {

    override fun invoke(view: View) {
        val feature = GoldStoreFeatureFragment()
        val edtFeature: EditText = fragment.view!!.findViewById(R.id.edtFeature)
        // The editor gets the field's text as it is at click time; later edits to the field are
        // not passed in.
        feature.feature = edtFeature.value
        // The view is looked up again inside the callback because it runs after returning from the
        // editor.
        feature.featureResult = { featureText ->
            val etFeature: EditText = fragment.view!!.findViewById(R.id.edtFeature)
            etFeature.setText(featureText)
        }
        fragment.startWithRoot(feature)
    }
}
