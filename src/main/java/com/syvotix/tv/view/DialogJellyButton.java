/*
 * Dialog fragment showing one image, one line of text and an OK button that dismisses it; the
 * chained setters store resource IDs in fields that onCreateDialog reads.
 */
package com.syvotix.tv.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.tv.R;

/**
 * 带图片和一句提示的对话框，按钮关闭
 */
public class DialogJellyButton extends DialogFragment {
    /**
     * Set both before the dialog is shown; the values live only in these fields.
     */
    private int mTextRes;
    private int mImageRes;

    public DialogJellyButton setText(int textRes) {
        mTextRes = textRes;
        return this;
    }

    public DialogJellyButton setImage(int imageRes) {
        mImageRes = imageRes;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the AlertDialog supplies the container through setView.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_jelly_button, null);
        ((ImageView) view.findViewById(R.id.imageView_jelly)).setImageResource(mImageRes);
        ((TextView) view.findViewById(R.id.textView_text)).setText(mTextRes);
        view.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }
}
