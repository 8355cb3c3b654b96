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
import com.pelvitix.utils.PreferenceManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the user's name, place and suggestion to the feedback API and shows the server's answer.
 */
public class FeedbackActivity extends BaseWithStatusActivity {

    private EditText etName, etPlace, etSuggestion;

    @Override
    protected int setLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void inItViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        setToolbar(toolbar, toolbarTitle, getResources().getString(R.string.feedback_title));
        etName = findViewById(R.id.et_name);
        etPlace = findViewById(R.id.et_place);
        etSuggestion = findViewById(R.id.et_suggestion);
        findViewById(R.id.btn_send).setOnClickListener(v -> sendFeedback());
    }

    private void sendFeedback() {
        String suggestion = etSuggestion.getText().toString().trim();
        if (suggestion.isEmpty()) {
            Global.showToast(this, getResources().getString(R.string.feedback_empty));
            return;
        }
        if (!Global.isNetworkAvailable(this, false)) {
            DialogUtils.displayAlertWithTitle(this);
            return;
        }
        PreferenceManager preferenceManager = new PreferenceManager(this);
        DialogUtils.displayProgressDialog(this);
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.uploadFeedbackMsg(text(etName.getText().toString().trim()),
                text(etPlace.getText().toString().trim()),
                text(suggestion),
                text(preferenceManager.getUSerID()),
                text(preferenceManager.getUSerEmailID())).enqueue(new Callback<RestResponse>() {
            @Override
            public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                DialogUtils.dismissDialog();
                if (response.body() == null) {
                    Global.showToast(FeedbackActivity.this, getResources().getString(R.string.send_failed));
                    return;
                }
                Global.showToast(FeedbackActivity.this, response.body().getResponseMessage());
                // Only an accepted suggestion is cleared, so a refused one can be sent again.
                if ("1".equalsIgnoreCase(response.body().getResponseStatus())) {
                    etSuggestion.setText("");
                }
            }

            @Override
            public void onFailure(Call<RestResponse> call, Throwable t) {
                call.cancel();
                DialogUtils.dismissDialog();
                t.printStackTrace();
                Global.showToast(FeedbackActivity.this, getResources().getString(R.string.send_failed));
            }
        });
    }

    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SatnamApplication.getInstance().trackScreenView(getClass().getSimpleName());
    }
}
