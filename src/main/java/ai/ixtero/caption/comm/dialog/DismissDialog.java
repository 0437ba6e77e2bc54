/*
 * Shows the dialog_dismiss layout on a transparent window that closes on any tap. The back key, a
 * touch outside the content, or a click anywhere on the inflated root view each dismiss it.
 */
package ai.ixtero.caption.comm.dialog;

import cn.norvofen.caption.R;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class DismissDialog extends Dialog {

    public DismissDialog(Context context) {
        super(context);
        View mWrapView = LayoutInflater.from(context).inflate(R.layout.dialog_dismiss, null);
        setContentView(mWrapView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mWrapView.setOnClickListener(this::onRootClick);
    }

    public final void onRootClick(View v) {
        dismiss();
    }

}
