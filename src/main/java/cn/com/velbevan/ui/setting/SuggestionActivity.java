/*
 * Lets the user type feedback and submit it. submitSuggestion validates the text and builds a
 * SuggestionModel with a fresh random id. It then fetches the profile to fill in the creator
 * fields, and only inside that success callback calls saveSuggestion to post the model. A waiting
 * dialog covers the post, the screen closes on success, and every failure is shown as a long
 * toast.
 */
package cn.com.velbevan.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.widget.WaitingDialog;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import java.util.UUID;

public class SuggestionActivity extends BaseActivity {
    private EditText edtContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // Exceptions raised while building the layout are handed to BaseActivity's
            // processException.
            setContentView();
        }catch (Exception e) {
            processException(e);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_suggestion;
    }

    @Override
    public void initViews() {
        edtContent = (EditText)findViewById(R.id.edt_content);

    }

    public void submitSuggestion(View view) {
        try {
            // Throwing here sends the validation message through the same catch-and-toast path as
            // any other failure.
            if (StringUtils.isNullOrEmpty(edtContent.getText().toString())) {
                throw new Exception("反馈意见不能为空!");
            }

            final  SuggestionModel suggestionModel = new SuggestionModel();
            suggestionModel.setId(UUID.randomUUID().toString());
            suggestionModel.setContent(edtContent.getText().toString());

            // Profile lookup and save are chained. If the profile request fails, the error is
            // toasted and nothing is posted.
            SettingManager.getInstance(this).getProfile(
                    new SettingManager.Callback() {
                        @Override
                        public void onSuccess(ProfileModel model) {
                            // CreateBy receives the profile's user name, and UserName receives its
                            // user code.
                            suggestionModel.setCreateBy(model.getUserName());
                            suggestionModel.setUserName(model.getUserCode());

                            saveSuggestion(suggestionModel);
                        }

                        @Override
                        public void onSuccess(String strArray) {
                        }

                        @Override
                        public void onError(String strErrorMsg) {
                            ToastUtils.longToast(SuggestionActivity.this, strErrorMsg);

                        }

                    }
            );
            return;
        }catch (Exception ex) {
            ToastUtils.longToast(SuggestionActivity.this, ex.getMessage());
            return;
        }
    }


    private void saveSuggestion(SuggestionModel suggestionModel){
        // The dialog is hidden in both callbacks, so it never stays up after the request ends.
        final WaitingDialog waitingDialog = new WaitingDialog(this, "提示", "意见反馈提交中...");
        waitingDialog.show();

        SettingManager.getInstance(this).saveSuggestion(suggestionModel, new SettingManager.Callback(){
            @Override
            public void onSuccess(String result) {

                waitingDialog.hide();
                // The activity closes only on success. On error it stays open with the typed text
                // kept.
                finish();
            }
            @Override
            public void onSuccess(ProfileModel model) {}

            @Override
            public void onError(String message) {
                waitingDialog.hide();
                ToastUtils.longToast(SuggestionActivity.this, message);
            }
        });

    }

}
