/*
 * Empty public class with no fields or methods, so it declares nothing.
 */
package com.belvevia.formaintenance.share;

public class ShareContent {
}
