/*
 * Offers a login or a register choice. Login is started for a result with code 1, and only a
 * RESULT_OK reply opens the main screen and closes this one. Register is started without a result,
 * so its outcome never moves this screen.
 */
package cn.norvofen.caption.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.norvofen.caption.R;

public class SplashLoginActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "SplashLoginActivity";

    private TextView loginText;
    private TextView registerText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_login);

        loginText = (TextView) findViewById(R.id.tv_splash_login);
        registerText = (TextView) findViewById(R.id.tv_splash_register);

        loginText.setOnClickListener(this);
        registerText.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 matches the login request sent from onClick; a cancelled login keeps this screen
        // open.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(SplashLoginActivity.this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view match no case and do nothing.
        switch(v.getId()){
            case R.id.tv_splash_login:
                // login directly
                startActivityForResult(new Intent(SplashLoginActivity.this, LoginActivity.class), 1);
                break;
            case R.id.tv_splash_register:
                startActivity(new Intent(SplashLoginActivity.this, RegisterActivity.class));
                break;
        }
    }
}
