/*
 * Declares an empty class with no fields or methods.
 */
package com.nortavel.bibliatakatifu;

public class TopSheetDialog {
}
