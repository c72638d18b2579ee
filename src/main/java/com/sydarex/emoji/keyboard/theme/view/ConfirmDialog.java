/*
 * Shows a title-less dialog with a message, a cancel button labelled by the caller and a download
 * button, and forwards each button tap to a caller-supplied listener. It also builds a market
 * details URI for a package, with a referrer naming this app's package. The constructor sets a
 * default package, and setPkgName replaces it. Callers read the URI through getKeyboardPkgSearch,
 * since the dialog itself never opens it.
 */
package com.sydarex.emoji.keyboard.theme.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sydarex.emoji.keyboard.theme.CutePinkLove.R;

public class ConfirmDialog extends Dialog {

    private Context mContext;
    private String mContentText,  mDialogCancel;
    private TextView mContentTextView;
    private Button mDialogCancelButton, mDialogDownloadButton;
    private ViewOnClickListener mListener = new ViewOnClickListener();
    private ClickListenerInterface mClickListenerInterface;
    private String keyboardPkgSearch;



    public ConfirmDialog(Context context, String text, String dialogCancel) {
        super(context);
        this.mContext = context;
        this.mContentText = text;
        this.mDialogCancel = dialogCancel;
        // The referrer value is URL-encoded, so %3D and %26 decode to = and & inside the single
        // referrer parameter rather than splitting the query.
        keyboardPkgSearch = "market://details?id=" + "com.kitkatandroid.keyboard" + "&referrer=" + "utm_source%3D" + mContext.getPackageName() + "%26utm_medium%3Dcpc";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because window features cannot be requested once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.confirm_dialog);


        mContentTextView = findViewById(R.id.content_text);
        mDialogCancelButton = findViewById(R.id.dialog_cancel);
        mDialogDownloadButton = findViewById(R.id.dialog_download);

        // The texts stored by the constructor are applied here because the views exist only after
        // setContentView.
        mContentTextView.setText(mContentText);
        mDialogCancelButton.setText(mDialogCancel);

        mDialogCancelButton.setOnClickListener(mListener);
        mDialogDownloadButton.setOnClickListener(mListener);
    }

    public String getKeyboardPkgSearch() {
        return keyboardPkgSearch;
    }

    /**
     * Call this before either button can be tapped, because the click handler calls this listener
     * without a null check.
     */
    public void setClickListener(ClickListenerInterface clickListenerInterface) {
        this.mClickListenerInterface = clickListenerInterface;
    }

    public void setPkgName(String pkgName) {
        keyboardPkgSearch = "market://details?id=" + pkgName + "&referrer=" + "utm_source%3D" + mContext.getPackageName() + "%26utm_medium%3Dcpc";
    }

    public interface ClickListenerInterface {
        void onConfirm();
        void onCancel();
    }

    class ViewOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_cancel:
                    mClickListenerInterface.onCancel();
                    break;
                case R.id.dialog_download:
                    mClickListenerInterface.onConfirm();
                    break;
            }
        }
    }
}
