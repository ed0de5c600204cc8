/*
 * Dialog button listener that dismisses the owner's current dialog and clears the owner's
 * reference to it. The null check makes a later click, after the reference was cleared, do
 * nothing.
 */
package com.vivo.floatingball.function;

import android.content.DialogInterface;

//自定义点击Dialog中按钮的监听器
class DialogDismissListener implements DialogInterface.OnClickListener{
    final NotesBillFunction owner;

    DialogDismissListener(NotesBillFunction owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int what) {
        if(this.owner.dialog != null) {
            this.owner.dialog.dismiss();
            this.owner.dialog = null;
        }
    }
}
