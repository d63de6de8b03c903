/*
 * Declares an empty interface with no methods.
 */
package com.leon.editor.image;

public interface ColorPickerCallback {
}
