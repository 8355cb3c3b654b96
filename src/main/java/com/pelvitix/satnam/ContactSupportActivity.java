package com.pelvitix.satnam;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pelvitix.base.BaseWithStatusActivity;
import com.pelvitix.retroutil.APIClient;
import com.pelvitix.retroutil.APIInterface;
import com.pelvitix.retroutil.RestResponse;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.DialogUtils;
import com.pelvitix.utils.Global;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A form that sends the user's name or e-mail and message (for example a satsang or video they
 * ask for) to the support API, and shows the server's answer.
 */
public class ContactSupportActivity extends BaseWithStatusActivity {

    private EditText etEmail, etMessage;

    @Override
    protected int setLayout() {
        return R.layout.activity_contact_support;
    }

    @Override
    protected void inItViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        setToolbar(toolbar, toolbarTitle, getResources().getString(R.string.contact_support_title));
        etEmail = findViewById(R.id.et_email);
        etMessage = findViewById(R.id.et_message);
        findViewById(R.id.btn_send).setOnClickListener(v -> sendRequest());
    }

    private void sendRequest() {
        String email = etEmail.getText().toString().trim();
        String message = etMessage.getText().toString().trim();
        if (email.isEmpty() || message.isEmpty()) {
            Global.showToast(this, getResources().getString(R.string.support_empty));
            return;
        }
        if (!Global.isNetworkAvailable(this, false)) {
            DialogUtils.displayAlertWithTitle(this);
            return;
        }
        DialogUtils.displayProgressDialog(this);
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.requestForVideo(RequestBody.create(MediaType.parse("text/plain"), email),
                RequestBody.create(MediaType.parse("text/plain"), message),
                RequestBody.create(MediaType.parse("text/plain"), getResources().getString(R.string.app_name)))
                .enqueue(new Callback<RestResponse>() {
                    @Override
                    public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                        DialogUtils.dismissDialog();
                        if (response.body() == null) {
                            Global.showToast(ContactSupportActivity.this, getResources().getString(R.string.send_failed));
                            return;
                        }
                        Global.showToast(ContactSupportActivity.this, response.body().getResponseMessage());
                        if ("1".equalsIgnoreCase(response.body().getResponseStatus())) {
                            etMessage.setText("");
                        }
                    }

                    @Override
                    public void onFailure(Call<RestResponse> call, Throwable t) {
                        call.cancel();
                        DialogUtils.dismissDialog();
                        t.printStackTrace();
                        Global.showToast(ContactSupportActivity.this, getResources().getString(R.string.send_failed));
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SatnamApplication.getInstance().trackScreenView(getClass().getSimpleName());
    }
}
