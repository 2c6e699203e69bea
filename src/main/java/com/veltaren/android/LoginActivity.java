/*
 * Collects an email and password, checks that neither is empty, and posts them to the login
 * endpoint. On success it saves the returned token and the email in the user preferences and hands
 * control back to SplashActivity, which routes the user again. On failure the screen stays as it
 * is and a toast reports the error.
 */
package com.veltaren.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.helper.L;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends Activity {
    private EditText mEmailView;
    private EditText mPasswordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mEmailView = findViewById(R.id.email);
        mPasswordView = findViewById(R.id.password);
        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
    }

    private void attemptLogin() {
        // The email is trimmed of surrounding spaces, but the password is sent exactly as typed.
        final String email = mEmailView.getText().toString().trim();
        String password = mPasswordView.getText().toString();
        // Checks stop at the first empty field, so each attempt marks at most one field with an
        // error.
        if (TextUtils.isEmpty(email)) {
            mEmailView.setError(getString(R.string.error_field_required));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            mPasswordView.setError(getString(R.string.error_field_required));
            return;
        }
        final UdemyApplication application = (UdemyApplication) getApplication();
        application.getRestApi().login(email, password, new Callback<JsonObject>() {
            @Override
            public void success(JsonObject result, Response response) {
                // Both values are written with commit, which writes synchronously, so the splash
                // screen started next can already read them.
                application.addToSharedPref(Constants.BEARER_TOKEN, result.get("token").getAsString());
                application.addToSharedPref(Constants.UDEMY_LOGGED_USER_EMAIL, email);
                startActivity(new Intent(LoginActivity.this, SplashActivity.class));
                // finish drops the login screen so Back does not return to it.
                finish();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                L.e(retrofitError);
                Toast.makeText(LoginActivity.this, R.string.error_sign_in_failed, Toast.LENGTH_LONG).show();
            }
        });
    }
}
