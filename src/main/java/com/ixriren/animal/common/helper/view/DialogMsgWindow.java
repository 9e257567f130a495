/*
 * Builds a centered, dimmed confirmation dialog with an optional title row, a message, an optional
 * custom center view and zero to three buttons. The setters only store values, and onCreate reads
 * them once when it inflates the layout, so the text, style and center view must be set before the
 * dialog is first shown. Button listeners are read from fields when a click or cancel happens, so
 * they can be set at any time. Each button click calls its handler and then dismisses. A cancel
 * (for example the back key) goes through a wrapper that onCreate installs on Dialog: it notifies
 * one handler chosen by priority and then the caller's own cancel listener.
 */
package com.ixriren.animal.common.helper.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriren.animal.common.Loger;
import com.ixriren.animal.common.R;
import com.ixriren.animal.common.handler.DataHandler;
import com.ixriren.animal.common.model.GatewayResponse;
import com.ixriren.animal.common.utils.StringUtils;

/**
 * 메시지를 보여주는 컨펌 Dialog Popup
 */
public class DialogMsgWindow extends Dialog {

    public static final String TAG = "DialogMsgWindow";
    /**
     * Values for setButtonGroupSection, read by setButtonStyle; BUTTON_GROUP_NONE and any
     * unrecognized value leave every button hidden.
     */
    public static final int BUTTON_GROUP_NONE = -1;
    public static final int BUTTON_GROUP_CONFIRM = 0;
    public static final int BUTTON_GROUP_CONFIRM_CANCEL = 1;
    public static final int BUTTON_GROUP_CONFIRM_CANCEL_MIDDLE = 2;

    private String m_strMessage = null;
    private String m_strTitle = null;
    private String m_strBtnConfirmName = null;
    private String m_strBtnCancelName = null;
    private String m_strBtnMiddleName = null;

    /**
     * -1 means no title icon, and onCreate tests for exactly -1; the button icons below default to
     * 0 and are shown only when greater than 0.
     */
    private int m_nResTitleIcon = -1;
    private int m_nResBtnConfirmIcon;
    private int m_nResBtnCancelIcon;
    private int m_nResBtnMiddleIcon;

    private int m_tvMessageGravity = Gravity.CENTER;
    /**
     * The default is a single confirm button.
     */
    private int m_nBtnGroupStyle = BUTTON_GROUP_CONFIRM;

    /**
     * When true, a cancel skips the two-button handler's onCancel; the three-button and one-button
     * handlers and the caller's cancel listener still run.
     */
    private boolean m_NotCancelEvent = false;

    /**
     * Added to the content FrameLayout in onCreate; Android's addView throws if the view already
     * has a parent, so pass a view that is not attached elsewhere.
     */
    private View centerContentView;

    /**
     * The caller's cancel listener, from the constructor or setOnCancelListener. No initializer:
     * Dialog's constructor sets it before this class's fields are initialized.
     */
    private OnCancelListener m_CallerCancelListener;

    public DialogMsgWindow(Context context) {
        super(context);
    }

    public DialogMsgWindow(Context context, int theme) {
        super(context, theme);
    }

    public DialogMsgWindow(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common_message_confirm);

        // The transparent window background means only the inflated layout is drawn, over the
        // window behind it dimmed by 0.6.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setDimAmount(0.6f);
        getWindow().setGravity(Gravity.CENTER);

        // 컨텐츠 타이틀 표시
        LinearLayout titleLayout = (LinearLayout) findViewById(R.id.ll_title_area);
        TextView tvTitle = (TextView) findViewById(R.id.title);
        ImageView titleIconView = (ImageView) findViewById(R.id.title_icon);
        // The whole title row is hidden only when there is neither an icon nor a title text;
        // otherwise the icon and the text are shown or hidden independently.
        if (m_nResTitleIcon == -1 && !StringUtils.isNotNullString(m_strTitle)) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);

            if (StringUtils.isNotNullString(m_strTitle)) {
                tvTitle.setText(m_strTitle);
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
            if (m_nResTitleIcon != -1) {
                titleIconView.setImageResource(m_nResTitleIcon);
                titleIconView.setVisibility(View.VISIBLE);
                // The title text color depends on the icon: a fixed opaque color when an icon is
                // shown, black when it is not.
                tvTitle.setTextColor(0xff0078de);
            } else {
                titleIconView.setVisibility(View.GONE);
                tvTitle.setTextColor(Color.BLACK);
            }
        }

        // 메시지 표시
        TextView tvMessage = (TextView) findViewById(R.id.message);
        if (!StringUtils.isNotNullString(m_strMessage)) { // Message 없을시 View 안보이게처리
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(m_strMessage);
        }
        tvMessage.setGravity(m_tvMessageGravity);

        // 센터에 컨텐츠뷰가 있을시 표시
        if (centerContentView != null) {
            FrameLayout flContent = (FrameLayout) findViewById(R.id.content);
            // The 20dp gap above the custom view is only needed when the message sits above it.
            // For example, at density 2.0, applyDimension gives 40.0, and the int cast yields 40
            // pixels.
            if (tvMessage.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flContent.getLayoutParams();
                layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getContext().getResources().getDisplayMetrics());
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flContent.getLayoutParams();
                layoutParams.topMargin = 0;
            }
            // getLayoutParams returns the view's own params object, so the margin set above is
            // used when the dialog is first laid out.
            flContent.addView(centerContentView);
            flContent.setVisibility(View.VISIBLE);
        }

        // 버튼 그룹 표시 설정
        setButtonStyle();

        // Cancel 이벤트(BACK버튼) 인지
        super.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Only one handler is notified, chosen by priority: three-button, then two-button,
                // then one-button, whatever button style is shown. For example, if both a
                // two-button and a three-button handler are set, only the three-button onCancel
                // runs.
                if (m_DlgThreeClickListener != null) {
                    m_DlgThreeClickListener.onCancel();
                } else if (m_DlgTwoClickListener != null) {
                    if (!m_NotCancelEvent) m_DlgTwoClickListener.onCancel();
                } else if (m_DlgOneClickListener != null) {
                    // A one-button handler that is an AlertCancelHandler gets onCancel; any other
                    // one-button handler treats a cancel as a confirm.
                    if (m_DlgOneClickListener instanceof AlertCancelHandler) ((AlertCancelHandler) m_DlgOneClickListener).onCancel();
                    else m_DlgOneClickListener.onConfirm();
                }
                // The caller's listener runs after the handler step on every cancel, even when no
                // handler is set or m_NotCancelEvent suppressed the two-button callback.
                if (m_CallerCancelListener != null) {
                    m_CallerCancelListener.onCancel(dialog);
                }
            }
        });
    }

    /**
     * Kept for the cancel listener that onCreate installs, which calls it after its own handling.
     */
    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        // This does not call super, so the wrapper that onCreate installed stays registered with
        // Dialog and reaches this field whether the caller's listener was set before or after
        // onCreate.
        m_CallerCancelListener = listener;
    }

    /**
     * Cancel 이벤트 입력방지 정의한다.
     *
     * @param flag
     */
    public void setNotCancelEvent(boolean flag) {
        // The flag is read when the cancel happens, not in onCreate, so it can be changed while
        // the dialog is showing.
        this.m_NotCancelEvent = flag;
    }

    /**
     * 버튼 그룹 스타일 설정한다. 한개, 두개 , 세개
     */
    private void setButtonStyle() {

        RelativeLayout rlCancel = (RelativeLayout) findViewById(R.id.rl_cancel);
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        RelativeLayout rlMiddle = (RelativeLayout) findViewById(R.id.rl_middle);
        TextView tvMiddle = (TextView) findViewById(R.id.tv_middle);
        RelativeLayout rlConfirm = (RelativeLayout) findViewById(R.id.rl_confirm);
        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);

        // All three button containers start hidden, so each style only reveals its own buttons;
        // the style also picks the single, left, middle or right background.
        rlCancel.setVisibility(View.GONE);
        rlMiddle.setVisibility(View.GONE);
        rlConfirm.setVisibility(View.GONE);

        switch (m_nBtnGroupStyle) {
            case BUTTON_GROUP_CONFIRM:
                rlConfirm.setVisibility(View.VISIBLE);
                rlConfirm.setBackgroundResource(R.drawable.bg_button_one_selector);
                // The button text is replaced only when a name was set and accepted by
                // isNotNullString; otherwise the layout's label stays. An icon goes left of the
                // text with a 10-pixel gap.
                if (StringUtils.isNotNullString(m_strBtnConfirmName)) tvConfirm.setText(m_strBtnConfirmName);
                if (m_nResBtnConfirmIcon > 0) {
                    tvConfirm.setCompoundDrawablesWithIntrinsicBounds(m_nResBtnConfirmIcon, 0, 0, 0);
                    tvConfirm.setCompoundDrawablePadding(10);
                }
                rlConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If both the one-button handler and the error handler are set, both run
                        // in that order before the dismiss; the error handler receives the
                        // response stored with it.
                        if (m_DlgOneClickListener != null) {
                            m_DlgOneClickListener.onConfirm();
                        }
                        if (m_DlgOneErrorClickListener != null) {
                            m_DlgOneErrorClickListener.error(m_ErrorResponse);
                        }
                        Loger.d(TAG, "tvConfirm.setOnClickListener ---- ");
                        // Unlike cancel, dismiss does not fire the cancel listener installed in
                        // onCreate, so a button click never reaches the cancel-path handlers or
                        // the caller's cancel listener.
                        dismiss();
                    }
                });
                break;
            case BUTTON_GROUP_CONFIRM_CANCEL:
                rlCancel.setVisibility(View.VISIBLE);
                rlCancel.setBackgroundResource(R.drawable.bg_button_left_selector);
                if (StringUtils.isNotNullString(m_strBtnCancelName)) tvCancel.setText(m_strBtnCancelName);
                if (m_nResBtnCancelIcon > 0) {
                    tvCancel.setCompoundDrawablesWithIntrinsicBounds(m_nResBtnCancelIcon, 0, 0, 0);
                    tvCancel.setCompoundDrawablePadding(10);
                }
                rlCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both buttons of this style report to the two-button handler;
                        // m_NotCancelEvent is not checked here, because it guards only the cancel
                        // path.
                        if (m_DlgTwoClickListener != null) {
                            m_DlgTwoClickListener.onCancel();
                        }
                        dismiss();
                    }
                });
                rlConfirm.setVisibility(View.VISIBLE);
                rlConfirm.setBackgroundResource(R.drawable.bg_button_right_selector);
                if (StringUtils.isNotNullString(m_strBtnConfirmName)) tvConfirm.setText(m_strBtnConfirmName);
                if (m_nResBtnConfirmIcon > 0) {
                    tvConfirm.setCompoundDrawablesWithIntrinsicBounds(m_nResBtnConfirmIcon, 0, 0, 0);
                    tvConfirm.setCompoundDrawablePadding(10);
                }
                rlConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (m_DlgTwoClickListener != null) {
                            m_DlgTwoClickListener.onConfirm();
                        }
                        dismiss();
                    }
                });
                break;
            case BUTTON_GROUP_CONFIRM_CANCEL_MIDDLE:
                // In the three-button style, all three clicks go to the DialogMsgHandler, and any
                // one-button or two-button handler is ignored.
                rlCancel.setVisibility(View.VISIBLE);
                rlCancel.setBackgroundResource(R.drawable.bg_button_left_selector);
                if (StringUtils.isNotNullString(m_strBtnCancelName)) tvCancel.setText(m_strBtnCancelName);
                if (m_nResBtnCancelIcon > 0) {
                    tvCancel.setCompoundDrawablesWithIntrinsicBounds(m_nResBtnCancelIcon, 0, 0, 0);
                    tvCancel.setCompoundDrawablePadding(10);
                }
                rlCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (m_DlgThreeClickListener != null) {
                            m_DlgThreeClickListener.onCancel();
                        }
                        dismiss();
                    }
                });
                rlMiddle.setVisibility(View.VISIBLE);
                rlMiddle.setBackgroundResource(R.drawable.bg_button_middle_selector);
                if (StringUtils.isNotNullString(m_strBtnMiddleName)) tvMiddle.setText(m_strBtnMiddleName);
                if (m_nResBtnMiddleIcon > 0) {
                    tvMiddle.setCompoundDrawablesWithIntrinsicBounds(m_nResBtnMiddleIcon, 0, 0, 0);
                    tvMiddle.setCompoundDrawablePadding(10);
                }
                rlMiddle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (m_DlgThreeClickListener != null) {
                            m_DlgThreeClickListener.onMiddle();
                        }
                        dismiss();
                    }
                });
                rlConfirm.setVisibility(View.VISIBLE);
                rlConfirm.setBackgroundResource(R.drawable.bg_button_right_selector);
                if (StringUtils.isNotNullString(m_strBtnConfirmName)) tvConfirm.setText(m_strBtnConfirmName);
                if (m_nResBtnConfirmIcon > 0) {
                    tvConfirm.setCompoundDrawablesWithIntrinsicBounds(m_nResBtnConfirmIcon, 0, 0, 0);
                    tvConfirm.setCompoundDrawablePadding(10);
                }
                rlConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (m_DlgThreeClickListener != null) {
                            m_DlgThreeClickListener.onConfirm();
                        }
                        dismiss();
                    }
                });
                break;
            case BUTTON_GROUP_NONE:
            // With no buttons, the dialog closes only through a cancel (when it is cancelable) or
            // a dismiss called from outside.
            default:
                break;
        }
    }

    //////////////////////////////////////////////////////
    ////////////////// Listener
    //////////////////////////////////////////////////////
    private AlertHandler m_DlgOneClickListener; // One
    /**
     * These setters can be called before or after show, because the fields are read at click or
     * cancel time.
     */
    public void setOnOneButtonListener(AlertHandler confirmListener) {
        m_DlgOneClickListener = confirmListener;
    }
    private DataHandler m_DlgOneErrorClickListener; // Error
    private GatewayResponse m_ErrorResponse;
    /**
     * The response is stored and handed to error() only when the single confirm button is clicked;
     * the other styles and the cancel path do not use it.
     */
    public void setOnOneBtnErrorListener(DataHandler errorListener, GatewayResponse errorResponse) {
        m_DlgOneErrorClickListener = errorListener;
        m_ErrorResponse = errorResponse;
    }
    private ConfirmHandler m_DlgTwoClickListener; // Two
    public void setOnTwoButtonListener(ConfirmHandler confirmListener) {
        m_DlgTwoClickListener = confirmListener;
    }

    private DialogMsgHandler m_DlgThreeClickListener; // Three
    public void setOnThreeButtonMsgListener(DialogMsgHandler msgListener) {
        m_DlgThreeClickListener = msgListener;
    }

    //////////////////////////////////////////////////////
    ////////////////// Setter
    //////////////////////////////////////////////////////
    /**
     * 메시지창 버튼 그룹 스타일을 정의한다.
     *
     * @param nStyle
     */
    public void setButtonGroupSection(int nStyle) {
        // This value is read only in onCreate, so changing it after the dialog was first shown
        // does not rebuild the buttons.
        this.m_nBtnGroupStyle = nStyle;
    }

    /**
     * 메시지창 타이틀을 정의한다.
     *
     * @param strTitle
     */
    public void setTitle(String strTitle) {
        // This overloads Dialog.setTitle(CharSequence) rather than overriding it, and the overload
        // is chosen by the static type. A String argument is stored here and fills the title row.
        // An argument typed as CharSequence goes to Dialog instead and does not appear, because
        // the window has no title feature.
        this.m_strTitle = strTitle;
    }

    /**
     * 메시지창 타이틀 아이콘을 정의한다.
     *
     * @param nResIcon
     */
    public void setTitleIcon(int nResIcon) {
        // Passing -1 hides the icon; any other value is passed to setImageResource and switches
        // the title text to the icon color.
        this.m_nResTitleIcon = nResIcon;
    }

    /**
     * 메시지창 메시지를 정의한다.
     *
     * @param strMessage
     */
    public void setMessage(String strMessage) {
        // A value that isNotNullString rejects hides the message view and removes the 20dp gap
        // above a center view.
        this.m_strMessage = strMessage;
    }

    /**
     * 메시지창 메시지의 gravity 정렬값을 정의한다.
     *
     * @param tvGravity
     */
    public void setMessageGravity(int tvGravity) {
        // Takes Gravity constants and is applied to the message view in onCreate; the default is
        // CENTER.
        this.m_tvMessageGravity = tvGravity;
    }

    /**
     * 메시지창 확인 버튼명을 정의한다.
     *
     * @param strName
     */
    public void setConfirmButtonName(String strName) {
        this.m_strBtnConfirmName = strName;
    }

    /**
     * 메시지창 확인 버튼 아이콘을 정의한다.
     *
     * @param nResIcon
     */
    public void setConfirmButtonIcon(int nResIcon) {
        // A value of 0 or less means no icon; the same rule applies to the cancel and middle
        // icons.
        this.m_nResBtnConfirmIcon = nResIcon;
    }

    /**
     * 메시지창 취소 버튼명을 정의한다.
     *
     * @param strName
     */
    public void setCancelButtonName(String strName) {
        this.m_strBtnCancelName = strName;
    }

    /**
     * 메시지창 취소 버튼 아이콘을 정의한다.
     *
     * @param nResIcon
     */
    public void setCancelButtonIcon(int nResIcon) {
        this.m_nResBtnCancelIcon = nResIcon;
    }

    /**
     * 메시지창 중간 버튼명을 정의한다.
     *
     * @param strName
     */
    public void setMiddleButtonName(String strName) {
        this.m_strBtnMiddleName = strName;
    }

    /**
     * 메시지창 중간 버튼 아이콘을 정의한다.
     *
     * @param nResIcon
     */
    public void setMiddleButtonIcon(int nResIcon) {
        this.m_nResBtnMiddleIcon = nResIcon;
    }

    /**
     * 메시지창 중앙에 사용자가 정의한 레이아웃을 생성하도록 한다.<br>
     *
     * @param contentView - 중앙에 생성할 ContentView
     */
    public void setCenterContentView(View contentView) {
        // This view is read only in onCreate, so set it before the dialog is first shown.
        this.centerContentView = contentView;
    }
}
