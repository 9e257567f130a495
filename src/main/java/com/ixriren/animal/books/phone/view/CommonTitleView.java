/*
 * Builds a title bar with a left button, a centre title and a right button by inflating its layout
 * into itself. The constructor reads the XML attributes into fields, and onFinishInflate draws
 * every area from them; the public setters change a field and redraw only that area. Side buttons
 * keep their type code in their tag and report clicks through OnTitleListener, while the centre
 * uses a separate OnClickListener, either set in code or built from the title_onclick method name.
 */
package com.ixriren.animal.books.phone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.animal.books.phone.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Button type codes: the left side draws BACK, CANCEL and CLOSE, the right side CONFIRM, ADD,
 * APPROVE and WITHDRAW; any other code, NONE included, hides that side.
 */
public class CommonTitleView extends LinearLayout implements
        View.OnClickListener {
    /**
     * 버튼 타입 - 없음
     */
    public static final int TITLE_BUTTON_NONE = -1;
    /**
     * 버튼 타입 - 뒤로
     */
    public static final int TITLE_BUTTON_BACK = 1;
    /**
     * 버튼 타입 - 추가
     */
    public static final int TITLE_BUTTON_ADD = 10;
    /**
     * 버튼 타입 - 확인
     */
    public static final int TITLE_BUTTON_CONFIRM = 4;
    /**
     * 버튼 타입 - 취소
     */
    public static final int TITLE_BUTTON_CANCEL = 5;

    /**
     * 버튼 타입 - 결재요청
     */
    public static final int TITLE_BUTTON_APPROVE = 6;

    
    /**
     * 버튼 타입 - 탈퇴
     */
    public static final int TITLE_BUTTON_WITHDRAW = 13;

    /**
     * 버튼 타입 - 닫기
     */
    public static final int TITLE_BUTTON_CLOSE = 12;

    /**
     * Title Button Click Listener Interface
     */
    public interface OnTitleListener {
        /**
         * Title 영역 내의 버튼을 눌렀을 때 호출됨
         *
         * @param type 눌러진 TITLE_BUTTON_XXXX 값
         */
        void onClickTitleButton(int type);
    }

    protected static final String TAG = CommonTitleView.class.getSimpleName();
    /**
     * NONE by default, so a side with no title_left_button or title_right_button attribute stays
     * hidden.
     */
    private int leftButtonType = TITLE_BUTTON_NONE;
    private int rightButtonType = TITLE_BUTTON_NONE;
    private String titleText;
    private Drawable titleImage;
    private Drawable titleLeftIcon;
    /**
     * Listener for the centre area only; side buttons report through titleListener instead.
     */
    private OnClickListener titleClickListener;
    /**
     * Name of a method looked up on the context class when the centre is first clicked.
     */
    private String titleHandlerName;
    /**
     * Receives the type of a clicked side button; while it is null, side clicks do nothing.
     */
    private OnTitleListener titleListener;
    private Drawable titleBackground;

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray types = getContext().obtainStyledAttributes(attrs,
                R.styleable.CommonTitleView);
        if (types != null) {
            // Iterating by getIndexCount and getIndex visits only attributes that are actually
            // set, so unset ones keep the field defaults.
            int cnt = types.getIndexCount();
            for (int i = 0; i < cnt; ++i) {
                int attr = types.getIndex(i);
                switch (attr) {
                    case R.styleable.CommonTitleView_title_left_button:
                        // The XML value is taken as given, so a code that this side does not draw
                        // hides the button.
                        leftButtonType = types.getInt(attr, TITLE_BUTTON_NONE);
                        break;

                    case R.styleable.CommonTitleView_title_right_button:
                        rightButtonType = types.getInt(attr, TITLE_BUTTON_NONE);
                        break;

                    case R.styleable.CommonTitleView_title_text:
                        titleText = types.getString(attr);
                        break;

                    case R.styleable.CommonTitleView_title_image:
                        titleImage = types.getDrawable(attr);
                        break;

                    case R.styleable.CommonTitleView_title_left_icon:
                        titleLeftIcon = types.getDrawable(attr);
                        break;

                    case R.styleable.CommonTitleView_title_onclick:
                        titleHandlerName = types.getString(attr);
                        // The restricted-context check happens at construction, before the handler
                        // is ever looked up.
                        if (getContext().isRestricted()) {
                            throw new IllegalStateException(
                                    "The title_onclick attribute cannot "
                                            + "be used within a restricted context");
                        }
                        // Without a method name no reflective listener is built, and the centre
                        // keeps only a listener set later in code.
                        if (titleHandlerName != null) {
                            titleClickListener = new View.OnClickListener() {
                                // Cached after the first successful lookup so reflection runs once
                                // per view.
                                private Method mHandler;

                                @Override
                                public void onClick(View v) {
                                    if (mHandler == null) {
                                        try {
                                            // getMethod finds only a public method, declared or
                                            // inherited, taking exactly one CommonTitleView
                                            // parameter; any other signature ends in the
                                            // IllegalStateException below.
                                            mHandler = getContext().getClass()
                                                    .getMethod(titleHandlerName, CommonTitleView.class);
                                        } catch (NoSuchMethodException e) {
                                            // The id text is used only in the message: empty when
                                            // the view has no id, otherwise its resource entry
                                            // name.
                                            int id = getId();
                                            String idText = id == NO_ID ? ""
                                                    : " with id '"
                                                    + getContext().getResources()
                                                    .getResourceEntryName(
                                                            id) + "'";
                                            throw new IllegalStateException(
                                                    "Could not find a method "
                                                            + titleHandlerName
                                                            + "(View) in the activity "
                                                            + getContext()
                                                            .getClass()
                                                            + " for onClick handler"
                                                            + " on view "
                                                            + getClass()
                                                            + idText, e);
                                        }
                                    }

                                    try {
                                        // The handler is called on the context with this title
                                        // view as its argument; access and invocation errors are
                                        // rethrown as IllegalStateException.
                                        mHandler.invoke(getContext(),
                                                CommonTitleView.this);
                                    } catch (IllegalAccessException e) {
                                        throw new IllegalStateException(
                                                "Could not execute non "
                                                        + "public method of the activity", e);
                                    } catch (InvocationTargetException e) {
                                        throw new IllegalStateException(
                                                "Could not execute "
                                                        + "method of the activity", e);
                                    }
                                }
                            };
                        }
                        break;
                    case R.styleable.CommonTitleView_title_background:
                        titleBackground = types.getDrawable(attr);
                        break;
                }
            }
            // Recycled after every value is read, since the TypedArray must not be used
            // afterwards.
            types.recycle();
        }

        // With this view as root, the layout's children are attached here and the returned view is
        // this one, so the lookup below searches the new children.
        View view = View.inflate(getContext(), R.layout.view_common_title, this);
        if (titleBackground != null) {
            // setBackground exists only from API 16; below that the layout's own background is
            // kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                view.findViewById(R.id.ll_title).setBackground(titleBackground);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        // Draws all four areas once inflation from XML completes; the child views they use were
        // attached in the constructor.
        super.onFinishInflate();

        drawLeftButton();
        drawRightButton();
        drawTitle();
        drawTitleLeftIcon();
    }

    // 타이틀바 왼쪽 버튼 관련
    private void drawLeftButton() {
        // 왼쪽 버튼 영역 기본 설정
        View leftButton = findViewById(R.id.title_left);
        // The type goes in the tag so onClick can report it; the button is shown first and hidden
        // again by the default branch.
        leftButton.setTag(leftButtonType);
        leftButton.setVisibility(VISIBLE);
        leftButton.setOnClickListener(this);
        // 버튼 이미지, 텍스트 초기화
        ImageView leftImage = (ImageView) leftButton.findViewById(R.id.title_left_image);
        TextView leftText = (TextView) leftButton.findViewById(R.id.title_left_text);
        // Both children are hidden first because a redraw reuses the same views; only the one the
        // type needs is shown again.
        leftImage.setVisibility(GONE);
        leftText.setVisibility(GONE);
        // 버튼 타입에 따른 처리
        switch (leftButtonType) {
            // Unlisted codes fall here too; for example TITLE_BUTTON_ADD (10) on the left hides
            // the left button.
            case TITLE_BUTTON_NONE:
            default:
                // 아무것도 없을 때
                leftButton.setVisibility(GONE);
                break;

            case TITLE_BUTTON_BACK:
                // 뒤로가기 버튼
                leftImage.setImageResource(R.drawable.nav_btn_back);
                leftImage.setVisibility(VISIBLE);
                break;
            
            case TITLE_BUTTON_CANCEL:
                // 취소 버튼
                leftText.setText(R.string.btn_cancel);
                leftText.setVisibility(VISIBLE);
                break;

            case TITLE_BUTTON_CLOSE:
                // 닫기 버튼
                leftText.setText(R.string.btn_close);
                leftText.setVisibility(VISIBLE);
                break;
        }
    }

    // 타이틀바 오른쪽 버튼 관련
    private void drawRightButton() {
        // 오른쪽 버튼 영역 기본 설정
        View rightButton = findViewById(R.id.title_right);
        // Same scheme as the left button, with the right side's own set of types.
        rightButton.setTag(rightButtonType);
        rightButton.setVisibility(VISIBLE);
        rightButton.setOnClickListener(this);
        // 버튼 이미지, 텍스트 초기화
        ImageView rightImage = (ImageView) rightButton.findViewById(R.id.title_right_image);
        TextView rightText = (TextView) rightButton.findViewById(R.id.title_right_text);
        rightImage.setVisibility(GONE);
        rightText.setVisibility(GONE);
        // 버튼 타입에 따른 처리
        switch (rightButtonType) {
            case TITLE_BUTTON_NONE:
            default:
                // 아무것도 없을 때
                rightButton.setVisibility(GONE);
                break;
            case TITLE_BUTTON_CONFIRM:
                // 확인 버튼
                rightText.setText(R.string.btn_confirm);
                rightText.setVisibility(VISIBLE);
                break;
            case TITLE_BUTTON_ADD:
                // 추가 버튼
                rightImage.setImageResource(R.drawable.nav_btn_plus);
                rightImage.setVisibility(VISIBLE);
                break;
            case TITLE_BUTTON_APPROVE:
                // 결제요청 버튼
                rightText.setText(R.string.btn_approve);
                rightText.setVisibility(VISIBLE);
                break;
            case TITLE_BUTTON_WITHDRAW:
                // 탈퇴 버튼
                rightText.setText(R.string.btn_withdraw);
                rightText.setVisibility(VISIBLE);
                break;
        }
    }

    public void setRightButtonText(String text){
        // Changes only the text; visibility stays as drawRightButton left it, and the next redraw
        // for a text type replaces it with that type's fixed text.
        TextView rightText = (TextView) findViewById(R.id.title_right_text);
        rightText.setText(text);
    }
    
    public void setRightButtonImage(int resource){
        // Likewise the image shows only when the current type displays one, and the next redraw
        // for ADD resets it.
        ImageView rightImage = (ImageView) findViewById(R.id.title_right_image);
        rightImage.setImageResource(resource);
    }
    
    public void setTitleOnClickListner(OnClickListener clickListener) {
        // Passes a null tag, so the centre view's tag is cleared.
        setTitleOnClickListner(null, clickListener);
    }

    public void setTitleOnClickListner(Object objTag, OnClickListener clickListener) {
        // Kept in titleClickListener so drawTitle can reapply it, but drawTitle uses the
        // one-argument form, which resets the tag. Example: setTitleOnClickListner(tag, l) then
        // setTitleText("A") leaves l attached with a null tag.
        titleClickListener = clickListener;
        LinearLayout centerButton = (LinearLayout) findViewById(R.id.title_center);
        centerButton.setTag(objTag);
        centerButton.setOnClickListener(titleClickListener);
    }

    // 타이틀바 가운데 부분 관련
    private void drawTitle() {
        LinearLayout centerButton = (LinearLayout) findViewById(R.id.title_center);
        ImageView centerImage = (ImageView) centerButton.findViewById(R.id.title_center_image);
        TextView centerText = (TextView) centerButton.findViewById(R.id.title_center_text);
        centerImage.setVisibility(GONE);
        centerText.setVisibility(GONE);
        // Text takes priority over the image; with neither set the whole centre area is hidden.
        if (titleText != null) {
            centerButton.setVisibility(VISIBLE);
            centerText.setText(titleText);
            centerText.setVisibility(VISIBLE);
            // Selection lets the text scroll if the layout gives it marquee ellipsizing.
            centerText.setSelected(true);
        } else if (titleImage != null) {
            centerButton.setVisibility(VISIBLE);
            centerImage.setImageDrawable(titleImage);
            centerImage.setVisibility(VISIBLE);
        } else {
            centerButton.setVisibility(GONE);
        }
        // Reattaches the centre listener on every redraw, with a null tag.
        setTitleOnClickListner(titleClickListener);
    }

    // 타이틀바 가운데 부분 왼쪽 아이콘 관련
    private void drawTitleLeftIcon() {
        ImageView leftIcon = (ImageView) findViewById(R.id.title_center_left_icon);
        // Shown only while an icon is set; a null icon hides it.
        if (titleLeftIcon != null) {
            leftIcon.setImageDrawable(titleLeftIcon);
            leftIcon.setVisibility(VISIBLE);
        } else {
            leftIcon.setVisibility(GONE);
        }
    }

    /*
     * 외부 기능 설정
     */

    public void setOnTitleListener(OnTitleListener listener) {
        titleListener = listener;
    }

    public void setLeftButton(final int type) {
        // A redraw happens only when the type changes, so passing the current type does nothing.
        if (type != leftButtonType) {
            leftButtonType = type;
            drawLeftButton();
        }
    }

    public void setRightButton(final int type) {
        if (type != rightButtonType) {
            rightButtonType = type;
            drawRightButton();
        }
    }

    public void setTitleText(final String title) {
        // A null title with no image hides the centre area.
        titleText = title;
        drawTitle();
    }

    public String getTitleText() {
        return titleText;
    }

    public ImageView getTitleImageView() {
        return (ImageView) findViewById(R.id.title_center_image);
    }

    public void setTitleClickListener(OnClickListener listener) {
        // Replaces any handler built from title_onclick.
        titleClickListener = listener;
        drawTitle();
    }

    public void setTitleImage(final Drawable image) {
        titleImage = image;
        // Text wins in drawTitle, so a non-null image clears it; a null image leaves the text in
        // place and shows it again.
        if (titleImage != null)
            titleText = null;
        drawTitle();
    }

    public void setTitleLeftIcon(final Drawable icon) {
        titleLeftIcon = icon;
        drawTitleLeftIcon();
    }

    /*
     * 이벤트 처리
     */
    @Override
    public void onClick(final View view) {
        if (titleListener != null) {
            // The tag is the Integer type set by drawLeftButton or drawRightButton; only side
            // buttons reach here, as the centre has its own listener.
            int type = (int) view.getTag();
            titleListener.onClickTitleButton(type);
        }
    }
}
