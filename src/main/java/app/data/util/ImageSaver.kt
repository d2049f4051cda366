/*
 * Writes a bitmap to disk and returns the absolute path of the written file. saveCroppedImage
 * creates a new timestamped PNG in a hidden folder under the app's external files directory.
 * saveCroppedImageWithOldPath overwrites a file chosen by the caller with a full-quality JPEG.
 */
package app.data.util

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ImageSaver {
    companion object {
        fun saveCroppedImage(mContext: Context, bitmap: Bitmap): String {
            var out: FileOutputStream? = null
            var file: File? = null
            try {
                var path: File? = null
                // The folder is created only when external storage is mounted; otherwise path
                // stays null and the file name is used on its own as a relative path.
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    path = File(
                        mContext.getExternalFilesDir("New Translator")!!.absolutePath + File.separator + ".Edited Images" + File.separator
                    )
                    path.mkdirs()
                }
                // The millisecond timestamp gives each call its own file name unless two calls
                // fall in the same millisecond.
                val fileName = "EditedImage${System.currentTimeMillis()}.png"
                file = File(path, fileName)
                out = FileOutputStream(file)
                // PNG is lossless, so the quality value 95 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 95, out)
                out.flush()
            } catch (e: Exception) {
                e.printStackTrace()
                // The exception is logged and rethrown so the caller sees the failure, and finally
                // still closes the stream.
                throw e
            } finally {
                out?.close()
            }

            return file!!.absolutePath


        }

        @Throws(IOException::class)
        fun saveCroppedImageWithOldPath(bitmap: Bitmap, file: File): String {
            val out = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()


            return file.absolutePath

        }

    }
}
