// Stand-in for the image editor library's editor (an editor outgrows all its callers): it saves
// the source image unchanged to the output path and returns it.
package iamutkarshtiwari.github.io.ananas.editimage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import java.io.File

class EditImageActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val output = intent.getStringExtra(OUTPUT_PATH)!!
        File(intent.getStringExtra(SOURCE_PATH)!!).copyTo(File(output), overwrite = true)
        setResult(RESULT_OK, Intent().putExtra(OUTPUT_PATH, output).putExtra("is_image_edited", false))
        finish()
    }

    companion object {
        const val SOURCE_PATH = "source_path"
        const val OUTPUT_PATH = "output_path"

        @JvmStatic
        fun start(activity: Activity, intent: Intent, requestCode: Int) {
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
