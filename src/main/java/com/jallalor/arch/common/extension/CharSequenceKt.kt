/*
 * Extension functions that copy a CharSequence into a new SpannableStringBuilder, add one span,
 * and return the copy, plus a concatenation operator. The receiver is never changed. Spans already
 * on a Spanned receiver travel with the copy, so calls chain, as in
 * text.underlineSpan().foregroundColorSpan(c). Whole-text styles cover 0 until length, while image
 * and margin styles cover one character at a given offset.
 */
package com.jallalor.arch.common.extension

import android.graphics.Bitmap
import android.graphics.MaskFilter
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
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

fun CharSequence.foregroundColorSpan(
        @ColorInt color: Int
): CharSequence = SpannableStringBuilder(this).apply {
    // The span covers the whole text. With SPAN_INCLUSIVE_EXCLUSIVE, text later inserted at the
    // start takes the colour and text appended at the end does not; the other whole-text helpers
    // use the same range and flag.
    setSpan(ForegroundColorSpan(color), 0, this@foregroundColorSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
}

fun CharSequence.underlineSpan(): CharSequence = SpannableStringBuilder(this).apply {
    setSpan(UnderlineSpan(), 0, this@underlineSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
}

fun CharSequence.urlSpan(url: String): CharSequence = SpannableStringBuilder(this).apply {
    setSpan(URLSpan(url), 0, this@urlSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
}

fun CharSequence.strikethroughSpan(): CharSequence = SpannableStringBuilder(this).apply {
    setSpan(StrikethroughSpan(), 0, this@strikethroughSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
}

fun CharSequence.tabStopSpanStandard(where: Int): CharSequence = SpannableStringBuilder(this).apply {
    setSpan(TabStopSpan.Standard(where), 0, this@tabStopSpanStandard.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
}

fun CharSequence.scaleXSpan(proportion: Float): CharSequence = SpannableStringBuilder(this).apply {
    setSpan(ScaleXSpan(proportion), 0, this@scaleXSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
}

/**
 * style is a Typeface style constant such as Typeface.BOLD or Typeface.ITALIC.
 */
fun CharSequence.styleSpan(style: Int): CharSequence = SpannableStringBuilder(this).apply {
    setSpan(StyleSpan(style), 0, this@styleSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
}

/**
 * proportion multiplies the current text size, so 1.5f turns 14px text into 21px.
 */
fun CharSequence.relativeSizeSpan(proportion: Float): CharSequence = SpannableStringBuilder(this).apply {
    setSpan(RelativeSizeSpan(proportion), 0, this@relativeSizeSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
}

fun CharSequence.quoteSpan(@ColorInt color: Int): CharSequence = SpannableStringBuilder(this).apply {
    setSpan(QuoteSpan(color), 0, this@quoteSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
}

fun CharSequence.maskFilterSpan(filter: MaskFilter): CharSequence = SpannableStringBuilder(this).apply {
    setSpan(MaskFilterSpan(filter), 0, this@maskFilterSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
}

fun CharSequence.leadingMarginSpanStandard(
        first: Int, rest: Int
): CharSequence = SpannableStringBuilder(this).apply {
    // first indents the first line of each paragraph and rest indents the following lines, both in
    // pixels.
    setSpan(LeadingMarginSpan.Standard(first, rest), 0, this@leadingMarginSpanStandard.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
}

fun CharSequence.imageSpan(imageSpan: ImageSpan, start: Int = 0): CharSequence = SpannableStringBuilder(this).apply {
    // The image replaces only the one character at start, so start must be less than the length.
    // On empty text the default range 0..1 is out of bounds and setSpan throws.
    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
    setSpan(imageSpan, start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

fun CharSequence.iconMarginSpan(
        b: Bitmap, pad: Int, start: Int = 0
): CharSequence = SpannableStringBuilder(this).apply {
    // Same one-character range rule as imageSpan. The bitmap is drawn in the leading margin of the
    // paragraph holding start, with pad pixels between it and the text.
    setSpan(IconMarginSpan(b, pad), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

fun CharSequence.drawableMarginSpan(
        drawable: Drawable, pad: Int, start: Int = 0
): CharSequence = SpannableStringBuilder(this).apply {
    setSpan(DrawableMarginSpan(drawable, pad), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

fun CharSequence.bulletSpan(
        gapWidth: Int,
        @ColorInt color: Int
): CharSequence = SpannableStringBuilder(this).apply {
    setSpan(BulletSpan(gapWidth, color), 0, this@bulletSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
}

fun CharSequence.backgroundColorSpan(
        @ColorInt color: Int
): CharSequence = SpannableStringBuilder(this).apply {
    setSpan(BackgroundColorSpan(color), 0, this@backgroundColorSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
}

fun CharSequence.alignmentSpanStandard(
        align: Layout.Alignment
): CharSequence = SpannableStringBuilder(this).apply {
    setSpan(AlignmentSpan.Standard(align), 0, this@alignmentSpanStandard.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
}

fun CharSequence.absoluteSizeSpan(
        px: Int
): CharSequence = SpannableStringBuilder(this).apply {
    // false makes px count as plain pixels rather than density-independent pixels.
    setSpan(AbsoluteSizeSpan(px, false), 0, this@absoluteSizeSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
}

/**
 * Both operands are appended to a fresh builder, so neither one changes and spans on a Spanned
 * operand are kept. A null other appends the literal text null, so "a" + null gives "anull".
 */
operator fun CharSequence.plus(other: CharSequence?): CharSequence = SpannableStringBuilder().apply {
    append(this@plus)
    append(other ?: "null")
}
