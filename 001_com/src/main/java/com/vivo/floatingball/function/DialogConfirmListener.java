/*
 * Dialog button listener that calls the owning NotesBillFunction's downloadAppStore with true
 * whichever button fires it; the int argument is ignored.
 */
package com.vivo.floatingball.function;

import android.content.DialogInterface;

//自定义点击Dialog中按钮的监听器
class DialogConfirmListener implements DialogInterface.OnClickListener{
    final NotesBillFunction owner;

    DialogConfirmListener(NotesBillFunction owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int what) {
        this.owner.downloadAppStore(true);
    }
}
