/*
 * A dialog click listener that asks PackageHelper, using the owner's context, to install the named
 * scanner package, whichever button was pressed.
 */
package com.vivo.floatingball.util;

import android.content.DialogInterface;

class ScannerClickListener implements DialogInterface.OnClickListener {

    final ScanHelper owner;

    ScannerClickListener(ScanHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PackageHelper.getInstance(owner.context).installApplication("com.vivo.scanner");
    }
}
