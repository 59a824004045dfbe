/*
 * An empty FileProvider subclass used as its own separate provider class.
 */
package com.ixvivik;

import androidx.core.content.FileProvider;

public class ImagePickerProvider extends FileProvider {
}
