package com.fensaria.utility;

import android.app.AlertDialog;

class ExitGameDialog implements Runnable
{
	@Override
	public void run()
	{
    	AlertDialog.Builder Builder1 = new AlertDialog.Builder(UrlConnect.curActivity);
    	Builder1.setMessage("");
    	Builder1.setNegativeButton("", new ExitConfirmListener(this));
    	Builder1.setPositiveButton("", new DismissListener(this));
    	Builder1.create().show();
	}
}
