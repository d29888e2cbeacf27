/*
 * Builds and shows an exit-confirmation AlertDialog on UrlConnect.curActivity; run must execute on
 * the UI thread, as UrlConnect.exitGameChick arranges.
 */
package com.fensaria.utility;

import android.app.AlertDialog;

class ExitGameDialog implements Runnable
{
	@Override
	public void run()
	{
    	AlertDialog.Builder builder = new AlertDialog.Builder(UrlConnect.curActivity);
    	builder.setMessage("");
    	builder.setNegativeButton("", new ExitConfirmListener(this));
    	builder.setPositiveButton("", new DismissListener(this));
    	builder.create().show();
	}
}
