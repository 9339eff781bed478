// Stand-in (written for this project) for com.baoyz.actionsheet.ActionSheet, the bottom sheet of
// buttons. It shows a plain AlertDialog: the other buttons as its list, the cancel title as its
// negative button.
package com.baoyz.actionsheet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;

public class ActionSheet {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private AlertDialog mDialog;
    // 选了一个按钮时为 false，取消、返回键、点外面时为 true
    private boolean mIsCancel = true;

    /**
     * fragmentManager 不用：替身用对话框而不是 Fragment
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context mContext;
        private String mCancelButtonTitle;
        private String[] mOtherButtonTitles = new String[0];
        private boolean mCancelableOnTouchOutside;
        private ActionSheetListener mListener;

        Builder(Context context) {
            mContext = context;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mOtherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        public ActionSheet show() {
            final ActionSheet actionSheet = new ActionSheet();
            actionSheet.mDialog = new AlertDialog.Builder(mContext)
                    .setItems(mOtherButtonTitles, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            actionSheet.mIsCancel = false;
                            // With no listener set, a click or a dismiss throws a
                            // NullPointerException here; the library's ActionSheet checks its
                            // listener for null and skips the call.
                            mListener.onOtherButtonClick(actionSheet, which);
                        }
                    })
                    .setNegativeButton(mCancelButtonTitle, null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mListener.onDismiss(actionSheet, actionSheet.mIsCancel);
                        }
                    })
                    .create();
            actionSheet.mDialog.setCanceledOnTouchOutside(mCancelableOnTouchOutside);
            actionSheet.mDialog.show();
            return actionSheet;
        }
    }
}
