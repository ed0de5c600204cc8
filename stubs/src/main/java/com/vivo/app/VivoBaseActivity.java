// Stand-in for the vendor framework's activity base com.vivo.app.VivoBaseActivity: an Activity whose
// content sits under its own title bar (a BbkTitleView), driven through the setTitle* methods.
package com.vivo.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.vivo.common.BbkTitleView;

public class VivoBaseActivity extends Activity {
    private BbkTitleView titleView;

    private BbkTitleView titleView() {
        if (titleView == null) {
            titleView = new BbkTitleView(this);
        }
        return titleView;
    }

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getLayoutInflater().inflate(layoutResID, root);
        super.setContentView(root);
    }

    private void hideBbkTitleView() {
        titleView().setVisibility(View.GONE);
    }

    public void setOnTitleClickListener(View.OnClickListener listener) {
        titleView().setOnTitleClickListener(listener);
    }

    /** A click on the title takes the list back to its top. */
    public void setOnTitleClickListener(ListView listView) {
        titleView().setOnTitleClickListener(v -> listView.setSelection(0));
    }

    public void setTitleCenterText(String text) {
        titleView().setCenterText(text);
    }

    public void showTitleLeftButton() {
        titleView().showLeftButton();
    }

    public void setTitleLeftButtonText(String text) {
        titleView().setLeftButtonText(text);
    }

    public void setTitleLeftButtonClickListener(View.OnClickListener listener) {
        titleView().setLeftButtonClickListener(listener);
    }

    public void showTitleRightButton() {
        titleView().showRightButton();
    }

    public void setTitleRightButtonText(String text) {
        titleView().setRightButtonText(text);
    }

    public void setTitleRightButtonClickListener(View.OnClickListener listener) {
        titleView().setRightButtonClickListener(listener);
    }
}
