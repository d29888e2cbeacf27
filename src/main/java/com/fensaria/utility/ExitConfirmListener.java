/*
 * Closes the dialog on click, then calls the native UrlConnect.CallExitGame; ExitGameDialog
 * attaches it as its negative button.
 */
package com.fensaria.utility;

import android.content.DialogInterface;

class ExitConfirmListener implements
DialogInterface.OnClickListener {
    final ExitGameDialog owner;

    ExitConfirmListener(ExitGameDialog o)
    {
        owner = o;
    }
    @Override
public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UrlConnect.CallExitGame();
	}
}
