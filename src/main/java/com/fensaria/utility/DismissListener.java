/*
 * Closes the dialog on click; ExitGameDialog attaches it as its positive button, which leaves the
 * game running.
 */
package com.fensaria.utility;

import android.content.DialogInterface;

class DismissListener implements
DialogInterface.OnClickListener {
    final ExitGameDialog owner;

    DismissListener(ExitGameDialog o)
    {
        owner = o;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
