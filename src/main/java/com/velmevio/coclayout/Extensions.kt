package com.velmevio.coclayout

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.view.View

import androidx.core.content.FileProvider

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * Decodes the image at the Uri's file path, saves it again as a PNG in cacheDir and opens a share
 * chooser. Only FileNotFoundException is caught here, so other IO errors reach the caller.
 */
@Throws(IOException::class)
fun Activity.shareCacheDirBitmap(uri: Uri, layoutLink : String?) {
    val fileInputStream = FileInputStream(uri.path) // Obtaining File Input Stream
    val bmp = BitmapFactory.decodeStream(fileInputStream) // Converting Input Stream as Bitmap Object
    fileInputStream.close() // Closing the stream when finished
    //Now storing the bmp as PNG into cacheDir so it can be shared with other apps
    try {
        // The file name is fixed, so each share overwrites the previously cached image.
        val file = File(cacheDir.toString() + "/drawing.png") // Here selecting PNG style & saving drawing
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG,100, it) } // Compressing
        // The authority must match a FileProvider declared as packageName + ".provider", or
        // getUriForFile throws.
        val imageUri = FileProvider.getUriForFile(this,
            packageName + ".provider", file)

        val i = Intent() //Sharing part
        i.action = Intent.ACTION_SEND
        i.putExtra(Intent.EXTRA_TEXT, layoutLink)
        i.putExtra(Intent.EXTRA_STREAM, imageUri)
        i.type = "image/*"
        startActivity(Intent.createChooser(i, "Share Image")) // Calling user to which app he want to send it
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    }
}

val View.bitmap: Bitmap
    get() {
        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw. ARGB_8888 takes 4 bytes per pixel, so a 1080x1920 view needs 8,294,400 bytes.
        val bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(bitmap)
        this.draw(c)
        return bitmap
    }

/**
 * Always writes to images/image.png, replacing any earlier save. The returned Uri is a plain file
 * path, and it is returned even when writing failed.
 */
fun Bitmap.saveToInternalStorage(context: Context): Uri {
    val cw = ContextWrapper(context)
    // Private app directory "images"
    val directory = cw.getDir("images", Context.MODE_PRIVATE)
    // Target file inside the images directory
    val mypath = File(directory, "image.png")

    var fos: FileOutputStream? = null
    try {
        fos = FileOutputStream(mypath)
        // Use the compress method on the BitMap object to write image to the OutputStream
        compress(Bitmap.CompressFormat.PNG, 100, fos)
        fos.flush()
        fos.close()
    } catch (e: IOException) {
        e.printStackTrace()
    }

    return Uri.parse(mypath.absolutePath)
}
