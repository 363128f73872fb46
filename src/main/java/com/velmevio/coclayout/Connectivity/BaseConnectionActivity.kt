/*
 * Open base activity that keeps a global connection flag current while the screen is in the
 * foreground. onResume registers mConnectivityReceiver for connectivity broadcasts and makes this
 * activity the receiver's static listener. onNetworkConnectionChanged then passes each reported
 * state through showMessage into ApplicationClass.INTERNET_CONNECTED. onPause, onStop and
 * onDestroy each try to unregister the same receiver.
 */
package com.velmevio.coclayout.Connectivity

import android.content.IntentFilter
import android.net.ConnectivityManager

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.snackbar.Snackbar
import com.velmevio.coclayout.Application.ApplicationClass

open class BaseConnectionActivity: AppCompatActivity(), ConnectivityReceiver.ConnectivityReceiverListener
{
    private var mSnackBar: Snackbar? = null
    var mConnectivityReceiver: ConnectivityReceiver = ConnectivityReceiver()


    override fun onDestroy() {
        super.onDestroy()
        try
        {
            // Android throws IllegalArgumentException when unregistering a receiver that is not
            // registered, which happens here whenever onPause already unregistered it; the catch
            // only prints it.
            unregisterReceiver(mConnectivityReceiver)
        }
        catch (e: Exception) { print(e) }
    }

    override fun onStop() {
        super.onStop()
        try
        {
            unregisterReceiver(mConnectivityReceiver)
        }
        catch (e: Exception) { print(e) }
    }

    private fun showMessage(isConnected: Boolean) {
        try
        {
            ApplicationClass.INTERNET_CONNECTED = isConnected
        }
        catch (e: Exception)
        {
            print(e)
        }
    }

    override fun onResume() {
        super.onResume()
        try
        {
            // Registered again on every resume, which is balanced by the unregister in onPause.
            registerReceiver(mConnectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
        catch (e: Exception){ print(e) }
        ConnectivityReceiver.connectivityReceiverListener = this
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        showMessage(isConnected)
    }

    override fun onPause() {
        super.onPause()
        // onResume sets it again; until then no finished screen is kept by the static listener.
        ConnectivityReceiver.connectivityReceiverListener = null
        try
        {
            unregisterReceiver(mConnectivityReceiver)
        }
        catch (e: Exception)
        {
            print(e)
        }
    }

}
