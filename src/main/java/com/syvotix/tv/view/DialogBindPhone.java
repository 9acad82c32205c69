/*
 * Builds a dialog that shows a QR code image and a button that closes the dialog and, if one was
 * supplied, the hosting activity. onCreateDialog inflates the layout, hands it to initView, and
 * wraps it in an AlertDialog with a transparent window background. initView caches the child
 * views, wires the button, and posts QR generation to the image view's queue. The button finishes
 * an activity only when show was called with that activity, because mActivity is set nowhere else.
 */
package com.syvotix.tv.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.tv.R;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class DialogBindPhone extends DialogFragment {
    private ViewHolder mViewHolder;
    /**
     * Set only by the three-argument show; with the plain show it stays null and the button only
     * dismisses.
     */
    private Activity mActivity;

    public ViewHolder getViewHolder() {
        return mViewHolder;
    }

    private View view;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_bind, null);
        initView(view);
        builder.setCancelable(false);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return alertDialog;
    }

    private void initView(View view) {
        mViewHolder = new ViewHolder(view);
        mViewHolder.mButtonNotPractice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mActivity != null) {
                    mActivity.finish();
                }
            }
        });
        mViewHolder.mImageViewJelly.post(new Runnable() {
            @Override
            public void run() {
                // The bitmap is sized from two dimension resources, and a logo bitmap decoded from
                // resources is passed along for the image.
                mViewHolder.mImageViewJelly.setImageBitmap(CodeUtils.createImage("https://fir.im/tvremote", (int) getResources().getDimension(R.dimen.x280), (int) getResources().getDimension(R.dimen.y280), BitmapFactory.decodeResource(getResources(), R.mipmap.remote_logo)));
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    /**
     * mActivity is read only when the button is clicked, so assigning it after super.show still
     * takes effect.
     */
    public void show(Activity activity, FragmentManager manager, String tag) {
        super.show(manager, tag);
        this.mActivity = activity;
    }

    static class ViewHolder {
        View view;
        ImageView mImageViewJelly;
        TextView mTextViewText;
        Button mButtonNotPractice;

        ViewHolder(View view) {
            this.view = view;
            mImageViewJelly = view.findViewById(R.id.imageView_jelly);
            mTextViewText = view.findViewById(R.id.textView_text);
            mButtonNotPractice = view.findViewById(R.id.button_notPractice);
        }
    }
}
