/*
 * Screen with a member-number field and a login button that stores the typed number and then
 * closes.
 */
package com.jaldaza.NA1800011.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.fenneno.activity.BaseActivity;
import com.jaldaza.NA1800011.R;

/**
 * ログイン画面。会員番号をmember_noに保存して閉じる
 */
public class LoginActivity2022 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EditText memberNo = findViewById(R.id.member_no);
        findViewById(R.id.login_button).setOnClickListener(v -> {
            // Whatever was typed is stored, even an empty string. apply() writes to disk in the
            // background, but later reads from the same preferences see the value at once.
            getSharedPreferences().edit().putString("member_no", memberNo.getText().toString()).apply();
            finish();
        });
    }
}
