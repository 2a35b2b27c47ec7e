/*
 * Adds nothing to FileProvider; it exists as a separately registrable class.
 */
package com.drarelia.common.image;

import androidx.core.content.FileProvider;

public class ImagePickerProvider extends FileProvider {
}
