/*
 * Extension helpers that style a CharSequence with one span, join styled text, and turn nullable
 * strings into display or numeric values with fallbacks. Each span helper copies the receiver into
 * a new SpannableStringBuilder, so the receiver itself is left untouched and calls can be chained,
 * each adding one span on top of those already copied. Whole-text spans cover 0..length as
 * inclusive-exclusive, so text inserted at the very start would also be styled but text appended
 * at the end would not.
 */
@file:JvmName("StringKt")
package com.belvevia.formaintenance.module.common.kt

import android.graphics.Bitmap
import android.graphics.MaskFilter
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.style.AbsoluteSizeSpan
import android.text.style.AlignmentSpan
import android.text.style.BackgroundColorSpan
import android.text.style.BulletSpan
import android.text.style.DrawableMarginSpan
import android.text.style.ForegroundColorSpan
import android.text.style.IconMarginSpan
import android.text.style.ImageSpan
import android.text.style.LeadingMarginSpan
import android.text.style.MaskFilterSpan
import android.text.style.QuoteSpan
import android.text.style.RelativeSizeSpan
import android.text.style.ScaleXSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.TabStopSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan

import java.io.File

    fun CharSequence.foregroundColorSpan(@ColorInt color:Int):CharSequence{
        val span= SpannableStringBuilder(this)
        span.setSpan(ForegroundColorSpan(color),0,length,SPAN_INCLUSIVE_EXCLUSIVE)
        return span
    }
    fun CharSequence.underlineSpan():CharSequence{
        val span= SpannableStringBuilder(this)
        span.setSpan(UnderlineSpan(),0,length,SPAN_INCLUSIVE_EXCLUSIVE)
        return span
    }
    fun CharSequence.urlSpan(url:String):CharSequence{
        val span= SpannableStringBuilder(this)
        span.setSpan(URLSpan(url),0,length,SPAN_INCLUSIVE_EXCLUSIVE)
        return span
    }
    fun CharSequence.strikethroughSpan():CharSequence{
        val span= SpannableStringBuilder(this)
        span.setSpan(StrikethroughSpan(),0,length,SPAN_INCLUSIVE_EXCLUSIVE)
        return span
    }
    /**
     * The where argument is the tab stop offset in pixels, applied to every paragraph of the text.
     */
    fun CharSequence.tabStopSpanStandard(where:Int):CharSequence{
        val span= SpannableStringBuilder(this)
        span.setSpan(TabStopSpan.Standard(where),0,length,SPAN_INCLUSIVE_EXCLUSIVE)
        return span
    }
    /**
     * A proportion of 2f draws each glyph twice as wide while height stays the same; 1f leaves
     * text unchanged.
     */
    fun CharSequence.scaleXSpan(proportion:Float):CharSequence{
        val span= SpannableStringBuilder(this)
        span.setSpan(ScaleXSpan(proportion),0,length,SPAN_INCLUSIVE_EXCLUSIVE)
        return span
    }
    /**
     * The style is a Typeface constant such as Typeface.BOLD or Typeface.BOLD_ITALIC.
     */
    fun CharSequence.styleSpan(style:Int):CharSequence{
        val span= SpannableStringBuilder(this)
        span.setSpan(StyleSpan(style),0,length,SPAN_INCLUSIVE_EXCLUSIVE)
        return span
    }

    fun CharSequence.relativeSizeSpan(proportion:Float):CharSequence{
        val span= SpannableStringBuilder(this)
        span.setSpan(RelativeSizeSpan(proportion),0,length,SPAN_INCLUSIVE_EXCLUSIVE)
        return span
    }

    fun CharSequence.quoteSpan(@ColorInt color:Int):CharSequence{
        val span= SpannableStringBuilder(this)
        span.setSpan(QuoteSpan(color),0,length,SPAN_INCLUSIVE_EXCLUSIVE)
        return span
    }
    fun CharSequence.maskFilterSpan(filter: MaskFilter):CharSequence{
        val span= SpannableStringBuilder(this)
        span.setSpan(MaskFilterSpan(filter),0,length,SPAN_INCLUSIVE_EXCLUSIVE)
        return span
    }
    fun CharSequence.leadingMarginSpanStandard(first:Int,rest:Int):CharSequence{
        val span= SpannableStringBuilder(this)
        span.setSpan(LeadingMarginSpan.Standard(first,rest),0,length,SPAN_INCLUSIVE_EXCLUSIVE)
        return span
    }
    /**
     * Only the single character at start is covered, and the image is drawn in its place; start +
     * 1 must not exceed length or setSpan throws IndexOutOfBoundsException, so an empty receiver
     * always fails.
     */
    fun CharSequence.imageSpan(imageSpan: ImageSpan,start:Int=0):CharSequence{
        val span= SpannableStringBuilder(this)
        span.setSpan(imageSpan,start,start+1,SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }
    /**
     * Like imageSpan, this marks one character at start; the icon is drawn in the leading margin
     * of that paragraph, separated from the text by pad pixels.
     */
    fun CharSequence.iconMarginSpan(b: Bitmap, pad:Int, start:Int=0): CharSequence{
        val span= SpannableStringBuilder(this)
        span.setSpan(IconMarginSpan(b,pad),start,start+1,SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }
    /**
     * Same one-character rule as iconMarginSpan, using a Drawable instead of a Bitmap.
     */
    fun CharSequence.drawableMarginSpan(drawable:Drawable,pad:Int,start:Int=0):CharSequence{
        val span= SpannableStringBuilder(this)
        span.setSpan(DrawableMarginSpan(drawable,pad),start,start+1,SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }
    fun CharSequence.bulletSpan(gapWidth:Int,@ColorInt color:Int):CharSequence{
        val span= SpannableStringBuilder(this)
        span.setSpan(BulletSpan(gapWidth,color),0,length,SPAN_INCLUSIVE_EXCLUSIVE)
        return span
    }
    fun CharSequence.backgroundColorSpan(@ColorInt color:Int):CharSequence{
        val span= SpannableStringBuilder(this)
        span.setSpan(BackgroundColorSpan(color),0,length,SPAN_INCLUSIVE_EXCLUSIVE)
        return span
    }
    fun CharSequence.alignmentSpanStandard(align:Layout.Alignment):CharSequence{
        val span= SpannableStringBuilder(this)
        span.setSpan(AlignmentSpan.Standard(align),0,length,SPAN_INCLUSIVE_EXCLUSIVE)
        return span
    }
    fun CharSequence.absoluteSizeSpan(px:Int):CharSequence{
        val span= SpannableStringBuilder(this)
        span.setSpan(AbsoluteSizeSpan(px),0,length,SPAN_INCLUSIVE_EXCLUSIVE)
        return span
    }


    /**
     * A null argument appends the literal text "null", so "A" + null gives "Anull"; spans of both
     * sides are copied. With a String receiver, the member String.plus wins over this extension
     * and returns a plain String, so spans survive only when the left side is not a String.
     */
    operator fun CharSequence.plus(other:CharSequence?): CharSequence {
        val span = SpannableStringBuilder()
        span.append(this)
        span.append ( other ?: "null" )
        return span
    }

    /**
     * Both a real null and the four-letter text "null" become an empty string; any other value,
     * including blank text, is returned unchanged.
     */
    fun String?.safeValue():String {
        return if (this == null || "null" == this) "" else this
    }

    /**
     * Function form of String?.safeValue(), for callers that pass the value in.
     */
    @JvmName("safeValueOf")
    fun safeValue(value: String?): String {
        // The JvmName rename is required because the extension above already compiles to a static
        // safeValue(String) with the same JVM signature.
        return value.safeValue()
    }

    /**
     * Same null rules as safeValue, but the fallback is the placeholder "-- --" for display.
     */
    fun String?.safeValueDef():String {
        return if (this == null || "null" == this) "-- --" else this
    }

    /**
     * The empty string is rejected before touching the file system; a relative path is resolved
     * against the process working directory.
     */
    fun String.isLocalFile() : Boolean{
        return length > 0 && File(this).exists()
    }

    /**
     * Null gives 0.0 and text that does not parse, such as "abc", is caught and also gives 0.0, so
     * a result of 0.0 does not tell a real zero from bad input; "1e3" parses to 1000.0.
     */
    fun String?.safeDouble():Double{
        return try {
        if (this != null)
            toDouble()
            else 0.0
        }catch (e:NumberFormatException){
            e.printStackTrace()
            0.0
        }
    }

    /**
     * Same fallback rules as safeDouble: null or unparsable text yields 0f after the stack trace
     * is printed.
     */
    fun String?.safeFloat():Float{
        return try {
            if (this != null)
                toFloat()
            else 0f
        }catch (e:NumberFormatException){
            e.printStackTrace()
            0f
        }
    }
