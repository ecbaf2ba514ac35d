/*
 * Empty FileProvider subclass that takes all its file-sharing behaviour from the androidx base
 * class.
 */
package tech.norvifen.imagepicker;

public class ImagePickerProvider extends androidx.core.content.FileProvider
{
}
