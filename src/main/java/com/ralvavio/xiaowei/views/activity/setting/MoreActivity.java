/*
 * Runs the settings screen: it shows the installed version name and wires five rows and an exit
 * button to their actions when onCreate runs. The modify and feedback rows check
 * GlobalConfig.isLogin and send a signed-out user to LoginActivity_4_0 instead. The about row
 * opens a page in WebViewActivity, exit clears the login flag and closes the screen, and help
 * hands off to UpdateManager. The login flag in GlobalConfig is the one piece of state these
 * handlers share, and it also decides whether the exit button shows.
 */
package com.ralvavio.xiaowei.views.activity.setting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.a_2;

import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.base.BaseActivity;
import com.ralvavio.xiaowei.base.WebViewActivity;
import com.ralvavio.xiaowei.views.activity.login.LoginActivity_4_0;
import com.ralvavio.xiaowei.views.activity.login.LoginForgetActivity_4_0;
import com.ralvavio.xiaowei.views.activity.updata.UpdateManager;

public class MoreActivity extends BaseActivity {

    /**
     * Each annotated field names the layout id that MoreActivity$$ViewBinder assigns to it.
     */
    @a_2(a = R.id.tv_version)
    TextView tvVersion;
    @a_2(a = R.id.rl_more_modify)
    RelativeLayout relativeLayoutModify;
    @a_2(a = R.id.rl_more_feedback)
    RelativeLayout relativeLayoutFeedback;
    @a_2(a = R.id.rl_more_about)
    RelativeLayout relativeLayoutAbout;
    @a_2(a = R.id.btn_exit)
    Button buttonExit;
    @a_2(a = R.id.rl_more_help)
    RelativeLayout relativeLayoutHelp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view fields are dereferenced right after this call, so they must be assigned by the
        // time it returns, or onCreate throws NullPointerException.
        super.onCreate(savedInstanceState);
        titleBar.setTitle("个人中心");
        try {
            // Flag 0 asks for no extra package details, since only versionName is read. If the
            // lookup fails, the label falls back to 1.0.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvVersion.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.fillInStackTrace();
            tvVersion.setText("1.0");
        }
        relativeLayoutModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is logged in goes to LoginForgetActivity_4_0; anyone else is routed
                // to login first.
                if (GlobalConfig.isLogin()) {
                    Intent intent = new Intent(MoreActivity.this, LoginForgetActivity_4_0.class);
                    startActivity(intent);
                } else {
                    Intent i = new Intent(mActivity, LoginActivity_4_0.class);
                    startActivity(i);
                }
            }
        });
        relativeLayoutFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalConfig.isLogin()) {
                    Intent intent = new Intent(MoreActivity.this, FeedBackActivity.class);
                    startActivity(intent);
                } else {
                    Intent i = new Intent(mActivity, LoginActivity_4_0.class);
                    startActivity(i);
                }
            }
        });
        relativeLayoutAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoreActivity.this, WebViewActivity.class);
                intent.putExtra("WEBVIEW_URL", "http://api.wallet.example/page/35");
                startActivity(intent);
            }
        });
        buttonExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the login flag is reset before the screen finishes, so the next time this
                // screen is created the exit button starts out hidden.
                GlobalConfig.setLogin(false);
                finish();
            }
        });
        relativeLayoutHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateManager updateManager = new UpdateManager(MoreActivity.this);
                updateManager.ToastUtilsShow(false);
            }
        });

        // Visibility is chosen once, at creation, and later login changes do not update it while
        // this screen stays open.
        if (GlobalConfig.isLogin()) {
            buttonExit.setVisibility(View.VISIBLE);
        } else {
            buttonExit.setVisibility(View.GONE);
        }
    }

}
