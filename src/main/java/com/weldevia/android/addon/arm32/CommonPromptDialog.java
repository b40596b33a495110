/*
 * Prompt dialog with a title, a message or a custom content view, confirm and cancel text buttons
 * and a close icon. It is set up through its own setters or through Builder, which gathers values
 * in AlertParams and applies them in create. Each wired button shares one click listener that
 * copies that button's preset Message to ButtonHandler and then queues a dismiss message. The
 * button's listener therefore runs first and the dialog then closes. The handler is bound to the
 * looper of the thread that builds the dialog.
 */
package com.weldevia.android.addon.arm32;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class CommonPromptDialog extends Dialog {

    private LinearLayout mContainer;
    private RelativeLayout mTitleLayout;
    private TextView mBtnCancel;
    private TextView mBtnConfirm;
    private TextView mTvMsg;
    private TextView mTvTitle;
    private ImageView mIvClose;

    /**
     * The setters use it to build the button messages, and the click listener sends to it.
     */
    Handler mHandler;

    /**
     * Templates holding each button's listener; they are copied on every click because a Message
     * that has been queued and recycled cannot be sent again.
     */
    private Message mConfirmButtonMessage;
    private Message mCancelButtonMessage;
    private Message mCloseButtonMessage;

    /**
     * They serve both as Message.what and as the which passed to listeners. Being negative, they
     * never clash with MSG_DISMISS_DIALOG.
     */
    public static final int BUTTON_CONFIRM = DialogInterface.BUTTON_POSITIVE;
    public static final int BUTTON_CANCEL = DialogInterface.BUTTON_NEGATIVE;
    public static final int BUTTON_CLOSE = DialogInterface.BUTTON_NEUTRAL;

    private final View.OnClickListener mButtonHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Message m = null;
            // The view id picks which template to copy.
            if (view.getId() == R.id.btn_confirm && mConfirmButtonMessage != null) {
                m = Message.obtain(mConfirmButtonMessage);
            } else if (view.getId() == R.id.btn_cancel && mCancelButtonMessage != null) {
                m = Message.obtain(mCancelButtonMessage);
            } else if (view.getId() == R.id.btn_close && mCloseButtonMessage != null) {
                m = Message.obtain(mCloseButtonMessage);
            }
            if (m != null) {
                m.sendToTarget();
            }
            // Queued after the button message on the same handler, so the listener runs before
            // dismiss. This happens even when no template matched.
            mHandler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, CommonPromptDialog.this)
                    .sendToTarget();
        }
    };

    private CommonPromptDialog(Context context) {
        super(context, R.style.custom_dialog);
        // The layout must be set before the findViewById lookups below, or they find nothing.
        setContentView(R.layout.dialog_common_prompt);
        mTitleLayout = findViewById(R.id.layout_title);
        mTvTitle = findViewById(R.id.tv_title);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mTvMsg = findViewById(R.id.tv_msg);
        mIvClose = findViewById(R.id.btn_close);
        mContainer = findViewById(R.id.container);
        // Created last; the listener setters need it to obtain their template messages.
        mHandler = new ButtonHandler(this);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setTitleIcon(Drawable icon) {
        // A relative drawable sits on the start side, so it is on the left for left-to-right text
        // and on the right for right-to-left.
        mTvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
    }

    public void setBackground(Drawable background) {
        getWindow().setBackgroundDrawable(background);
    }

    public void setTitleGravity(int gravity) {
        mTitleLayout.setGravity(gravity);
    }

    public void setMessage(String msg) {
        mTvMsg.setText(msg);
    }

    public void setCancelButtonText(String cancel) {
        mBtnCancel.setText(cancel);
    }

    public void setConfirmButtonText(String confirm) {
        mBtnConfirm.setText(confirm);
    }

    public void setCancelButtonClickListener(DialogInterface.OnClickListener cancelButtonClickListener) {
        // Only the first listener is stored; a later call with another listener keeps the old
        // message and just re-attaches the click handler.
        if (mCancelButtonMessage == null) {
            mCancelButtonMessage = mHandler.obtainMessage(BUTTON_CANCEL,
                    cancelButtonClickListener);
        }
        mBtnCancel.setOnClickListener(mButtonHandler);

    }

    public void setConfirmButtonClickListener(DialogInterface.OnClickListener confirmButtonClickListener) {
        if (mConfirmButtonMessage == null) {
            mConfirmButtonMessage = mHandler.obtainMessage(BUTTON_CONFIRM,
                    confirmButtonClickListener);
        }
        mBtnConfirm.setOnClickListener(mButtonHandler);

    }

    public void setCloseButtonClickListener(DialogInterface.OnClickListener closeButtonClickListener) {
        if (mCloseButtonMessage == null) {
            mCloseButtonMessage = mHandler.obtainMessage(BUTTON_CLOSE,
                    closeButtonClickListener);
        }

        mIvClose.setOnClickListener(mButtonHandler);
    }

    public void setContentMsgView(View contentView) {

        // Replaces any earlier content view, so the container holds at most the last one added.
        if (mContainer.getChildCount() > 0) {
            mContainer.removeAllViews();
        }
        mContainer.addView(contentView);

    }

    public void setCancelButtonTextColor(int color) {
        mBtnCancel.setTextColor(color);
    }

    public void setConfirmTextColor(int color) {
        mBtnConfirm.setTextColor(color);
    }

    public void setTitleColor(int color) {
        mTvTitle.setTextColor(color);
    }

    public void setMessageColor(int color) {
        mTvMsg.setTextColor(color);
    }

    public void setTitleTextSize(int sp) {
        // TextView.setTextSize(float) reads the value as scaled pixels, for example 16 gives 16sp.
        mTvTitle.setTextSize(sp);
    }

    public void setMessageTextSize(int sp) {
        mTvMsg.setTextSize(sp);
    }

    public void setCancelButtonTextSize(int sp) {
        mBtnCancel.setTextSize(sp);
    }

    public void setConfirmButtonTextSize(int sp) {
        mBtnConfirm.setTextSize(sp);
    }

    public void setShowClose(boolean show) {
        // GONE also frees the icon's layout space, unlike INVISIBLE.
        mIvClose.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private static final class ButtonHandler extends Handler {
        // Button clicks have Message.what as the BUTTON_* constant
        private static final int MSG_DISMISS_DIALOG = 1;
        /**
         * Held weakly, so queued messages do not keep the dialog alive; if it has been collected,
         * listeners receive null as the dialog.
         */
        private WeakReference<DialogInterface> mDialog;

        public ButtonHandler(DialogInterface dialog) {
            mDialog = new WeakReference<DialogInterface>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BUTTON_CONFIRM:
                case BUTTON_CANCEL:
                case BUTTON_CLOSE:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(mDialog.get(), msg.what);
                    break;
                case MSG_DISMISS_DIALOG:
                    ((DialogInterface) msg.obj).dismiss();
                    break;
            }
        }
    }

    /**
     * Each setter only records a value in AlertParams and returns this for chaining; no view is
     * touched until create.
     */
    public static class Builder {

        AlertParams mParams;

        public Builder(Context context) {
            mParams = new AlertParams(context);
        }

        public Builder setTitle(String title) {
            mParams.mTitle = title;
            return this;
        }

        public Builder setTitleIcon(Drawable icon) {
            mParams.mTitleIcon = icon;
            return this;
        }

        public Builder setTitleGravity(final int gravity) {
            mParams.mTitleGravity = gravity;
            return this;
        }

        public Builder setMessage(String msg) {
            mParams.mMessage = msg;
            return this;
        }


        /**
         * OnClickListener here resolves to DialogInterface.OnClickListener, inherited through
         * Dialog.
         */
        public Builder setCancelButton(String cancel, final OnClickListener listener) {
            mParams.mCancelButtonText = cancel;
            mParams.mCancelButtonClickListener = listener;
            return this;
        }

        public Builder setConfirmButton(String confirm, final OnClickListener listener) {
            mParams.mConfirmButtonText = confirm;
            mParams.mConfirmButtonClickListener = listener;
            return this;
        }

        public Builder setCancelButtonText(String cancel) {
            mParams.mCancelButtonText = cancel;
            return this;
        }

        public Builder setCancelButtonClickListener(final OnClickListener listener) {
            mParams.mCancelButtonClickListener = listener;
            return this;
        }

        public Builder setConfirmButtonText(String confirm) {
            mParams.mConfirmButtonText = confirm;
            return this;
        }

        public Builder setConfirmButtonClickListener(final OnClickListener listener) {
            mParams.mConfirmButtonClickListener = listener;
            return this;
        }

        public Builder setCloseButtonClickListener(OnClickListener closeButtonClickListener) {
            mParams.mCloseButtonClickListener = closeButtonClickListener;
            return this;
        }

        public Builder setBackground(Drawable background) {
            mParams.mBackgroundDrawable = background;
            return this;
        }

        public Builder setContentView(View contentView) {
            mParams.mContentView = contentView;
            return this;
        }

        public Builder setCancelButtonTextColor(int color) {
            mParams.mCancelTextColor = color;
            return this;
        }

        public Builder setConfirmTextColor(int color) {
            mParams.mConfirmTextColor = color;
            return this;
        }

        public Builder setTitleColor(int color) {
            mParams.mTitleTextColor = color;
            return this;
        }

        public Builder setMessageColor(int color) {
            mParams.mMessageTextColor = color;
            return this;
        }

        public Builder setTitleTextSize(int sp) {
            mParams.mTitleTextSize = sp;
            return this;
        }

        public Builder setMessageTextSize(int sp) {
            mParams.mMessageTextSize = sp;
            return this;
        }

        public Builder setCancelButtonTextSize(int sp) {
            mParams.mCancelButtonTextSize = sp;
            return this;
        }

        public Builder setConfirmButtonTextSize(int sp) {
            mParams.mConfirmButtonTextSize = sp;
            return this;
        }

        public Builder setOnCancelListener(final OnCancelListener listener) {
            mParams.mOnCancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(final OnDismissListener listener) {
            mParams.mOnDismissListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mParams.mCancelable = cancelable;
            return this;
        }

        public Builder setShowClose(boolean show) {
            mParams.mShowClose = show;
            return this;
        }

        /**
         * The one cancelable flag controls both back-key cancelling and cancelling on a touch
         * outside. The other values are applied after the dialog is built.
         */
        public CommonPromptDialog create() {
            final CommonPromptDialog dialog = new CommonPromptDialog(mParams.mContext);
            dialog.setCancelable(mParams.mCancelable);
            dialog.setCanceledOnTouchOutside(mParams.mCancelable);
            mParams.apply(dialog);
            return dialog;
        }

        public CommonPromptDialog show() {
            // Each call builds and shows a new dialog from the same params.
            final CommonPromptDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

    /**
     * Null or zero fields mean "not set" and are skipped by apply, so the dialog's layout defaults
     * stay.
     */
    public static class AlertParams {
        public Context mContext;
        public Drawable mBackgroundDrawable;
        public String mTitle;
        public Drawable mTitleIcon;
        public int mTitleGravity;
        public String mMessage;
        public String mCancelButtonText;
        public OnClickListener mCancelButtonClickListener;
        public String mConfirmButtonText;
        public OnClickListener mConfirmButtonClickListener;
        public OnClickListener mCloseButtonClickListener;
        public View mContentView;
        public DialogInterface.OnCancelListener mOnCancelListener;
        public DialogInterface.OnDismissListener mOnDismissListener;

        public int mCancelTextColor;
        public int mConfirmTextColor;
        public int mTitleTextColor;
        public int mMessageTextColor;

        public int mTitleTextSize;
        public int mMessageTextSize;
        public int mCancelButtonTextSize;
        public int mConfirmButtonTextSize;

        /**
         * Unless changed, the dialog can be cancelled and the close icon is hidden.
         */
        public boolean mCancelable = true;
        public boolean mShowClose = false;

        public AlertParams(Context context) {
            this.mContext = context;
        }

        /**
         * Because zero means unset, a zero value can never be applied through the builder: a text
         * color of 0x00000000 or a gravity of 0 is ignored.
         */
        public void apply(final CommonPromptDialog dialog) {
            if (mTitle != null) {
                dialog.setTitle(mTitle);
            }
            if (mTitleIcon != null) {
                dialog.setTitleIcon(mTitleIcon);
            }
            if (mBackgroundDrawable != null) {
                dialog.setBackground(mBackgroundDrawable);
            }
            if (mTitleGravity != 0) {
                dialog.setTitleGravity(mTitleGravity);
            }

            if (mMessage != null) {
                // A content view takes the message's place, so the message and its color and size
                // are skipped when one is set.
                if (mContentView == null) {
                    dialog.setMessage(mMessage);
                }

            }

            if (mCancelButtonText != null) {
                dialog.setCancelButtonText(mCancelButtonText);
            }

            if (mCancelButtonClickListener != null) {
                dialog.setCancelButtonClickListener(mCancelButtonClickListener);
            }

            if (mConfirmButtonText != null) {
                dialog.setConfirmButtonText(mConfirmButtonText);

            }

            if (mConfirmButtonClickListener != null) {
                dialog.setConfirmButtonClickListener(mConfirmButtonClickListener);
            }

            if (mContentView != null) {
                dialog.setContentMsgView(mContentView);
            }

            // Always applied, so the default false hides the close icon even if the layout shows
            // it.
            dialog.setShowClose(mShowClose);

            if (mCloseButtonClickListener != null) {
                // Without a close listener the icon gets no click handler, so tapping it neither
                // notifies nor dismisses.
                dialog.setCloseButtonClickListener(mCloseButtonClickListener);
            }

            if (checkIntParamValid(mCancelTextColor)) {
                dialog.setCancelButtonTextColor(mCancelTextColor);
            }

            if (checkIntParamValid(mConfirmTextColor)) {
                dialog.setConfirmTextColor(mConfirmTextColor);
            }

            if (checkIntParamValid(mTitleTextColor)) {
                dialog.setTitleColor(mTitleTextColor);
            }

            if (checkIntParamValid(mMessageTextColor)) {
                if (mContentView == null) {
                    dialog.setMessageColor(mMessageTextColor);
                }
            }

            if (checkIntParamValid(mTitleTextSize)) {
                dialog.setTitleTextSize(mTitleTextSize);
            }

            if (checkIntParamValid(mMessageTextSize)) {
                if (mContentView == null) {
                    dialog.setMessageTextSize(mMessageTextSize);
                }
            }

            if (checkIntParamValid(mConfirmButtonTextSize)) {
                dialog.setConfirmButtonTextSize(mConfirmButtonTextSize);
            }
            if (checkIntParamValid(mCancelButtonTextSize)) {
                dialog.setCancelButtonTextSize(mCancelButtonTextSize);
            }

            if (mOnDismissListener != null) {
                dialog.setOnDismissListener(mOnDismissListener);
            }
            if (mOnCancelListener != null) {
                dialog.setOnCancelListener(mOnCancelListener);
            }
        }

        /**
         * True for any nonzero value, including negative ones such as opaque colors like
         * 0xFF000000.
         */
        private boolean checkIntParamValid(int param) {
            if (param != 0) {
                return true;
            } else {
                return false;
            }
        }

    }


}
