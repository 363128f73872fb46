/*
 * Shows the selected layout's preview and QR images and lets the user either open the layout link
 * in another app or share the preview with a text message. When Picasso finishes loading the
 * preview, ShareCOCLayout waits 800 ms, writes the bitmap to a private directory through
 * saveToInternalStorage and decodes it back. It then re-encodes the bitmap as a JPEG in the cache
 * and builds a send intent around a FileProvider Uri, and only then shows the share button.
 * onClick drops taps that come within ApplicationClass.mMultipleTime of the previous one, a
 * timestamp kept in ApplicationClass, and routes the rest to the confirm dialog, the link viewer
 * or the share chooser.
 */
package com.velmevio.coclayout.Activity.HomeBaseLayouts.HomebaseTownhall

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider

import com.google.android.gms.ads.AdView
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.Connectivity.BaseConnectionActivity
import com.velmevio.coclayout.GoogleAds.GoogleBanner
import com.velmevio.coclayout.R
import com.squareup.picasso.Picasso

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

//This Class Used View For Copy To COC and Share Link.

class CopytoCOC : BaseConnectionActivity(), View.OnClickListener {
    private lateinit var mTxtHeadertext: TextView
    private lateinit var mImgPreview: ImageView
    private lateinit var mImgLlqrcode: ImageView
    private lateinit var mImgCoclink: ImageView
    private lateinit var mTxtShare: TextView
    private lateinit var mTxtYes: TextView
    private lateinit var mTxtNo: TextView
    lateinit var shareIntent: Intent
    lateinit var uris: Uri
    lateinit var uri: Uri
    private lateinit var mBannerAds: AdView
    lateinit var alert: AlertDialog
    private lateinit var mTxtMessage: TextView
    private lateinit var mConnectionStatusView: View

    // Used for Checking internet connection is available are not.
    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        try {
            super.onNetworkConnectionChanged(isConnected)
            // The flag lives in ApplicationClass so other screens can read the last known state;
            // if this runs before onCreate assigns mConnectionStatusView, the lateinit access
            // throws and the catch below absorbs it.
            if (!isConnected) {
                ApplicationClass.internetConnection = false
                mConnectionStatusView.visibility = View.VISIBLE
            } else {
                ApplicationClass.internetConnection = true
                mConnectionStatusView.visibility = View.GONE
            }
        } catch (e: Exception) {
            System.out.print(e)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after finishing so the exit uses the back animations rather than the default
        // ones.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_copyto_coc)
        try {
            mConnectionStatusView = findViewById(R.id.ConnectionSatus)

            mImgPreview = findViewById(R.id.img_preview)
            mImgCoclink = findViewById(R.id.img_coclink)
            mImgLlqrcode = findViewById(R.id.img_llqrcode)
            mTxtShare = findViewById(R.id.txt_share)

            mImgCoclink.setOnClickListener(this)
            mTxtShare.setOnClickListener(this)
            // Share stays hidden until the delayed block in ShareCOCLayout has built shareIntent,
            // which is still unassigned before then.
            mTxtShare.visibility = View.GONE

            var alertDilog = AlertDialog.Builder(this, R.style.MyDialogTheme)
            val inflater = layoutInflater
            val dialogView = inflater.inflate(R.layout.dialogview, null)
            mTxtYes = dialogView.findViewById(R.id.txt_yes)
            mTxtNo = dialogView.findViewById(R.id.txt_no)
            mTxtMessage = dialogView.findViewById(R.id.txt_header)
            mTxtMessage.setText("Do you want open COC?")
            mTxtYes.setOnClickListener(this)
            mTxtNo.setOnClickListener(this)

            // Not cancelable, so back presses and outside taps leave it open; only Yes or No close
            // it.
            alertDilog.setView(dialogView).setCancelable(false)
            alert = alertDilog.create()

            mBannerAds = findViewById(R.id.bannerAds)
            if (!ApplicationClass.PremiumUser) {
                GoogleBanner.showGoogleBannerAd(this, mBannerAds)
            }
            Picasso.with(this)
                    .load(ApplicationClass.mSelectedLayouts.imageURL)
                    .into(mImgPreview, object : com.squareup.picasso.Callback {
                        override fun onSuccess() {
                            // Share preparation depends on a successful preview load because it
                            // reads the bitmap back out of mImgPreview; on error the share button
                            // never appears.
                            ShareCOCLayout()
                        }

                        override fun onError() {

                        }
                    })

            Picasso.with(this)
                    .load(ApplicationClass.mSelectedLayouts.grcodeImageURL)
                    .into(mImgLlqrcode, object : com.squareup.picasso.Callback {
                        override fun onSuccess() {

                        }

                        override fun onError() {

                        }
                    })

        } catch (e: Exception) {
            System.out.print(e)
        }
    }

    // Copy the layout preview image to the cache and prepare the share intent for it.
    private fun ShareCOCLayout() {
        try {
            // The no-argument Handler posts to the current thread's looper, so after 800 ms the
            // block, file writes included, runs on the main thread.
            Handler().postDelayed({

                var cocImage: BitmapDrawable = mImgPreview.drawable as BitmapDrawable
                var cocBitmap: Bitmap = cocImage.bitmap
                uris = saveToInternalStorage(cocBitmap, this)

                // uris holds a bare file path parsed as a Uri, so its path is the absolute path of
                // the PNG just written, which is decoded again here.
                val inputStream = FileInputStream(uris.path)
                val b = BitmapFactory.decodeStream(inputStream)
                inputStream.close()

                try {
                    // Store image in the cache directory
                    val file = File(cacheDir.toString() + "/" + "drawing.jpg")
                    // use closes the stream even if compress throws; quality 100 is the highest
                    // JPEG setting.
                    FileOutputStream(file).use { b.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                    // Wraps the cache file in a content Uri that a receiving app can open through
                    // the read grant added below, instead of a raw file path.
                    val uri = FileProvider.getUriForFile(
                            this,
                            packageName + ".provider",
                            file)

                    shareIntent = Intent()
                    shareIntent.action = Intent.ACTION_SEND
                    val storeLink = "https://play.google.com/store/apps/details?id=" + packageName
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Best War , Trophy & Funny Layouts application for Clash of clan game. Download it for free.\n\nInstallation Link : " + storeLink + "\n\nLayout Link : " + ApplicationClass.mSelectedLayouts.LayoutLink)
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                    shareIntent.addFlags(
                            Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // A wildcard type lets the chooser offer apps for both the text and the
                    // attached image.
                    shareIntent.type = "*/*"
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
                mTxtShare.visibility = View.VISIBLE

            }, 800)
        } catch (e: Exception) {
            System.out.print(e)
        }
    }

    override fun onClick(v: View?) {
        try {
            // For example, with mMultipleTime at 1000 and a last tap at 5000 ms, a tap at 5600
            // returns here without updating the timestamp, while one at 6100 goes on.
            if (SystemClock.elapsedRealtime() - ApplicationClass.mLastClickTime < ApplicationClass.mMultipleTime) {
                return
            }
            ApplicationClass.mLastClickTime = SystemClock.elapsedRealtime()
            // Views are matched by reference against the ones that registered this listener in
            // onCreate.
            if (v == mImgCoclink) {
                alert.show()
            } else if (v == mTxtYes) {
                val cocintent = Intent(Intent.ACTION_VIEW, Uri.parse(ApplicationClass.mSelectedLayouts.LayoutLink))
                startActivity(cocintent);
                alert.cancel()
                // Finishing after launching the viewer means going back does not return to this
                // screen.
                finish()
            } else if (v == mTxtNo) {
                alert.cancel()
            } else if (v == mTxtShare) {
                startActivity(Intent.createChooser(shareIntent, "Share COC Layout"))
            }
        } catch (e: Exception) {
            System.out.print(e)
        }
    }

    // Save the bitmap to internal storage and return its path as a Uri.
    fun saveToInternalStorage(bitmapImage: Bitmap, context: Context): Uri {
        val cw = ContextWrapper(context)
        val directory = cw.getDir("images", Context.MODE_PRIVATE)
        // Fixed name in an app-private directory, so each call overwrites the last file; the bytes
        // are PNG despite the extension.
        var mypath = File(directory, "image" + ".jpg")
        try {
            try {
                val fos = FileOutputStream(mypath)
                // Use the compress method on the BitMap object to write image to the OutputStream
                bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
                fos.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            System.out.print(e)
        }
        // The path is returned whether or not the write succeeded, since both catches only log;
        // parsing a plain path gives a Uri whose path is that file path.
        return Uri.parse(mypath.absolutePath)
    }
}
