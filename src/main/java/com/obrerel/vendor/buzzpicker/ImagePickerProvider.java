/*
 * Adds nothing to FileProvider; it is a separately named subclass of it.
 */
package com.obrerel.vendor.buzzpicker;

import androidx.core.content.FileProvider;

public class ImagePickerProvider extends FileProvider {

}
