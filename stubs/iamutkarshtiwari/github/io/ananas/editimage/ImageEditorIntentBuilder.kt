// Stand-in for the image editor library's intent builder: an intent for the stand-in
// EditImageActivity with the source and output paths and the chosen features.
package iamutkarshtiwari.github.io.ananas.editimage

import android.content.Context
import android.content.Intent

class ImageEditorIntentBuilder(context: Context, sourcePath: String, outputPath: String) {
    private val intent = Intent(context, EditImageActivity::class.java)
        .putExtra(EditImageActivity.SOURCE_PATH, sourcePath)
        .putExtra(EditImageActivity.OUTPUT_PATH, outputPath)

    fun withAddText() = apply { intent.putExtra("add_text", true) }

    fun withPaintFeature() = apply { intent.putExtra("paint", true) }

    fun withCropFeature() = apply { intent.putExtra("crop", true) }

    fun setSupportActionBarVisibility(visible: Boolean) = apply { intent.putExtra("action_bar", visible) }

    fun forcePortrait(portrait: Boolean) = apply { intent.putExtra("portrait", portrait) }

    fun build() = intent
}
