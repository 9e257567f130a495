/*
 * Lets a user register, load, update or withdraw a membership, and shows their data as a QR code.
 * Clicks on the add button, the title buttons and back become request messages passed to
 * requestData. Results come back through onDataRequestSuccess, which branches on the protocol code
 * to update the stored email, form fields, title button, add button label and QR image. The stored
 * email is the shared state: a successful add writes it, a successful withdraw clears it, and
 * onCreate and back handling read it.
 */
package com.ixriren.animal.books.phone.sign;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.fasterxml.jackson.core.io.JsonStringEncoder;
import com.ixriren.animal.books.phone.R;
import com.ixriren.animal.books.phone.config.CodeCollection;
import com.ixriren.animal.books.phone.core.BaseActivity;
import com.ixriren.animal.books.phone.core.http.NetworkConfig;
import com.ixriren.animal.books.phone.preference.SettingSharedPreferences;
import com.ixriren.animal.books.phone.sign.request.AddMembershipReqMessage;
import com.ixriren.animal.books.phone.sign.request.MembershipInfoReqMessage;
import com.ixriren.animal.books.phone.sign.request.WithDrawReqMessage;
import com.ixriren.animal.books.phone.sign.response.MembershipInfoResMessage;
import com.ixriren.animal.books.phone.view.CommonTitleView;
import com.ixriren.animal.common.helper.view.AlertHelper;
import com.ixriren.animal.common.helper.view.ConfirmHandler;
import com.ixriren.animal.common.model.GatewayResponse;
import com.ixriren.animal.common.utils.KeyboardUtils;
import com.ixriren.animal.common.utils.StringUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;

/**
 * Sign-up screen. A non-empty email stored in SettingSharedPreferences counts as "registered". It
 * decides whether member info is loaded, whether back is allowed, and whether the title shows the
 * withdraw button or none.
 */
public class SignInActivity extends BaseActivity {
    /**
     * These four views are assigned by the generated binder in the same package, so they cannot be
     * private.
     */
    @Bind(R.id.et_email)
    EditText etEmail;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_phone)
    EditText etPhone;
    
    @Bind(R.id.bt_add)
    Button addButton;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.common_title);
        commonTitleView.setOnTitleListener(new CommonTitleView.OnTitleListener() {
            @Override
            public void onClickTitleButton(int type) {
                switch (type) {
                    // left (back) button
                    case CommonTitleView.TITLE_BUTTON_BACK:
                        onCustomBackPressed(true);
                        break;

                    // withdraw button
                    case CommonTitleView.TITLE_BUTTON_WITHDRAW:

                        // Reads the email at click time, so a registration made after onCreate is
                        // seen here.
                        String email = SettingSharedPreferences.getInstance(SignInActivity.this).getEmailInfo();
                        if (StringUtils.isNotNullString(email)) {
                            requestWithDraw(email);
                        }
                        break;
                }
            }
        });
        // Only a registered user has info to load; an unregistered user starts with empty fields.
        String email = SettingSharedPreferences.getInstance(this).getEmailInfo();
        if (StringUtils.isNotNullString(email)) {
            requestUserInfo();
        }
        // The button starts hidden. It becomes the withdraw button only after a successful add or
        // info response.
        commonTitleView.setRightButton(CommonTitleView.TITLE_BUTTON_NONE);
    }

    @Override
    public void onBackPressed() {
        // Hardware back goes through the same registration check as the title back button.
        onCustomBackPressed(true);
    }

    /**
     * With no stored email, true shows a warning and keeps this screen; false opens the home
     * screen instead of closing it. With an email, normal back applies. Both calls in this class
     * pass true.
     */
    private void onCustomBackPressed(boolean leftTopBack) {
        String email = SettingSharedPreferences.getInstance(this).getEmailInfo();
        if (!StringUtils.isNotNullString(email)) {
            if (leftTopBack) {
                AlertHelper.showAlertOneButton(this, null, getString(R.string.warnning_input_info));

            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The three request helpers hand a message to requestData; its reply reaches
     * onDataRequestSuccess under that message's protocol code.
     */
    private void requestAddMember(String email, String userNm, String userTel) {
        AddMembershipReqMessage reqMessage = new AddMembershipReqMessage(this, email, userNm, userTel);
        requestData(reqMessage);
    }

    private void requestUserInfo() {
        MembershipInfoReqMessage message = new MembershipInfoReqMessage(this);
        requestData(message);
    }

    private void requestWithDraw(String email) {
        WithDrawReqMessage withDrawReqMessage = new WithDrawReqMessage(this, email);
        requestData(withDrawReqMessage);
    }

    @OnClick(R.id.bt_add)
    public void onClickAdd() {

        // Nothing is sent until the user agrees to the privacy notice; cancelling does nothing.
        AlertHelper.showAlertTwoButton(this, null, getString(R.string.privacy_info), getString(R.string.btn_agree), null, new ConfirmHandler() {
                    @Override
                    public void onConfirm() {


                        Editable emailText = etEmail.getText();
                        // Only the email is checked; name and phone may be sent as empty strings.
                        if (emailText.length() < 1) {
                            AlertHelper.showAlertOneButton(SignInActivity.this, null, "이메일을 입력하세요");
                        } else {
                            KeyboardUtils.softKeyboardLuncher(getWindow(), false);
                            String email = emailText.toString();
                            String userNm = etName.getText().toString();
                            String userTel = etPhone.getText().toString();
                            requestAddMember(email, userNm, userTel);


                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                }
        );
    }

    @Override
    protected void onDataRequestSuccess(NetworkConfig request, GatewayResponse response) {
        // Each protocol code comes from one request class: P_ANIMAL01 from
        // AddMembershipReqMessage, P_ANIMAL02 from MembershipInfoReqMessage, P_ANIMAL06 from
        // WithDrawReqMessage. The casts below rely on that pairing.
        if (CodeCollection.P_ANIMAL01.equals(request.getProtocolCode())) {
            AddMembershipReqMessage reqMessage = (AddMembershipReqMessage) request;

            // Stores the email that was sent, taken from the request rather than from the field.
            // This marks the user as registered for back handling and for the next onCreate.
            SettingSharedPreferences.getInstance(this).setEmailInfo(reqMessage.getEmail());
            // setQrCode reads the form fields, which still hold what was submitted.
            setQrCode();
            CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.common_title);
            commonTitleView.setRightButton(CommonTitleView.TITLE_BUTTON_WITHDRAW);
            // From here the same add request acts as an update; only the label changes.
            addButton.setText(R.string.btn_modify);
            AlertHelper.showAlertOneButton(this, null, getString(R.string.warnning_addmember_success));

        } else if (CodeCollection.P_ANIMAL02.equals(request.getProtocolCode())) {
            // The cast works because MembershipInfoReqMessage names this class as its response
            // type.
            MembershipInfoResMessage resMessage = (MembershipInfoResMessage) response;
            // The email comes from preferences, not the response; only name and phone are read
            // from the reply.
            etEmail.setText(SettingSharedPreferences.getInstance(this).getEmailInfo());
            etName.setText(resMessage.getUserNm());
            etPhone.setText(resMessage.getUserTel());
            // Runs after the fields are filled, so the code encodes the loaded data.
            setQrCode();
            CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.common_title);
            commonTitleView.setRightButton(CommonTitleView.TITLE_BUTTON_WITHDRAW);
            addButton.setText(R.string.btn_modify);

        } else if (CodeCollection.P_ANIMAL06.equals(request.getProtocolCode())) {

            // Clearing the email returns the screen to the unregistered state: back is blocked
            // again and the next launch skips the info request.
            SettingSharedPreferences.getInstance(this).setEmailInfo("");
            etEmail.setText("");
            etName.setText("");
            etPhone.setText("");
            ImageView codeImageView = (ImageView) findViewById(R.id.iv_generated_qrcode);
            codeImageView.setImageDrawable(null);
            AlertHelper.showAlertOneButton(this, null, getString(R.string.warnning_withdraw1));
            CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.common_title);
            commonTitleView.setRightButton(CommonTitleView.TITLE_BUTTON_NONE);
            addButton.setText(R.string.regist);

        }
    }

    private void setQrCode() {

        String email = etEmail.getText().toString();
        String userNm = etName.getText().toString();
        String userTel = etPhone.getText().toString();
        QRCodeMakeTask qrCodeMakeTask = new QRCodeMakeTask();
        // Each value is escaped as a JSON string.
        JsonStringEncoder json = JsonStringEncoder.getInstance();
        String encodeStr = "#dzui;{\"mail\":\"" + new String(json.quoteAsString(email)) + "\",\"name\":\"" + new String(json.quoteAsString(userNm)) + "\",\"phone\":\"" + new String(json.quoteAsString(userTel)) + "\"}";
        // Generation runs off the main thread; the bitmap reaches the image view in onPostExecute.
        qrCodeMakeTask.execute(encodeStr);
    }


    /**
     * Builds the QR bitmap on a background thread and shows the progress indicator until it
     * finishes or is cancelled.
     */
    private class QRCodeMakeTask extends AsyncTask<String, Void, Bitmap> {
        private String mStrAccount;

        public QRCodeMakeTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return generateQRCode(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bmp) {
            // bmp is null when encoding failed, and setting null clears the image.
            hideProgress();
            ImageView imageView = (ImageView) findViewById(R.id.iv_generated_qrcode);
            imageView.setImageBitmap(bmp);
        }

        /**
         * Both cancel paths hide the progress indicator, so it never stays up after a cancelled
         * task.
         */
        @Override
        protected void onCancelled(Bitmap bmp) {
            super.onCancelled(bmp);
            hideProgress();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            hideProgress();
        }

    }

    /**
     * The side is 126dp in pixels, e.g. 252 at density 2.0, making a square code. UTF-8 lets
     * non-ASCII names encode, and margin 0 drops the blank border. Returns null if the writer
     * throws.
     */
    public Bitmap generateQRCode(String strContents) {
        Bitmap bitmap = null;
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 126, getResources().getDisplayMetrics());
        int height = width;
        QRCodeWriter writer = new QRCodeWriter();
        try {
            EnumMap<EncodeHintType, Object> hint = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hint.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hint.put(EncodeHintType.MARGIN, 0);
            BitMatrix bitMatrix = writer.encode(strContents, BarcodeFormat.QR_CODE, width, height, hint);
            bitmap = toBitmap(bitMatrix);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Fills a row-major pixel array, index y*width+x: in a 252-wide matrix, cell (3,2) goes to
     * 507. RGB_565 suffices because only black and white are drawn.
     */
    public static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // A stride of width copies the whole array into the bitmap in one call.
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmp;
    }

}
