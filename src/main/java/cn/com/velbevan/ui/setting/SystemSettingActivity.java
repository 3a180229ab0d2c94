/*
 * The settings screen wires the header's back button and eight rows to one click handler. That
 * handler either opens the related screen or runs a background task through
 * AndroidDeferredManager, sending any failure to processException. The telephone number is cached
 * in mTelephone across taps and replaced by ChangeTelephoneActivity's result. The server is
 * therefore asked for it at most once per activity instance, unless a fetch fails.
 */
package cn.com.velbevan.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.velbevan.R;
import cn.com.velbevan.XrmApplication;
import cn.com.velbevan.ui.app.Environment;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.version.VersionDialog;
import cn.com.velbevan.ui.version.VersionManager;
import cn.com.velbevan.ui.version.VersionModel;
import cn.com.velbevan.user.RemoteUserModel;
import cn.com.velbevan.user.UserManager;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.ToastUtils;

import java.io.File;
import java.util.concurrent.Callable;

import org.jdeferred2.android.AndroidDeferredManager;

/**
 * The settings hub: change password and telephone, about, suggestion, the developer screen, the update
 * check, clearing the cache (the offline orders' local data and temporary files) and logging out.
 */
public class SystemSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for ChangeTelephoneActivity, matched again in onActivityResult.
     */
    private static final int REQUEST_CHANGE_TELEPHONE = 1;

    /** The user's phone, from the server's user info, then from ChangeTelephoneActivity's result. */
    private String mTelephone;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_system_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    public void initViews() {
        HeaderView1 headerView = findViewById(R.id.headerView);
        headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
                .setText(R.id.header_title, getString(R.string.setting_system))
                .setOnClickListener(R.id.header_left_ll, v -> finish());
        // Each id here must exist in the layout, or findViewById returns null and
        // setOnClickListener throws. Every row routes to onClick.
        for (int id : new int[]{R.id.tv_change_password, R.id.tv_change_telephone, R.id.tv_about,
                R.id.tv_suggestion, R.id.tv_developer, R.id.tv_check_update, R.id.tv_clear_cache, R.id.btn_logout}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed change that returns data updates the cache. A cancel keeps the old
        // number, and the next tap reuses it.
        if (requestCode == REQUEST_CHANGE_TELEPHONE && resultCode == RESULT_OK && data != null) {
            mTelephone = data.getStringExtra(ChangeTelephoneActivity.EXTRA_TELEPHONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any id not tested below do nothing.
        int id = v.getId();
        if (id == R.id.tv_change_password) {
            startActivity(new Intent(this, ChangePasswordActivity.class));
        } else if (id == R.id.tv_change_telephone) {
            changeTelephone();
        } else if (id == R.id.tv_about) {
            startActivity(new Intent(this, AboutusActivity.class));
        } else if (id == R.id.tv_suggestion) {
            startActivity(new Intent(this, SuggestionActivity.class));
        } else if (id == R.id.tv_developer) {
            startActivity(new Intent(this, DeveloperActivity.class));
        } else if (id == R.id.tv_check_update) {
            checkUpdate();
        } else if (id == R.id.tv_clear_cache) {
            clearCache();
        } else if (id == R.id.btn_logout) {
            logout();
        }
    }

    /** Opens ChangeTelephoneActivity with the user's phone, fetched from the server on the first tap. */
    private void changeTelephone() {
        // The first tap fetches the number, stores it, and calls this method again, which then
        // opens the screen. A null phone from the server becomes "", so the second call cannot
        // start another fetch.
        if (mTelephone == null) {
            new AndroidDeferredManager().when((Callable<RemoteUserModel>) () -> UserManager.getInstance(this).fetchUserInfo())
                    .done(user -> {
                        mTelephone = user.getTelephone() == null ? "" : user.getTelephone();
                        changeTelephone();
                    }).fail(this::processException);
            // Returns at once; the screen opens only after a successful fetch. A failed fetch
            // leaves mTelephone null, so the next tap tries again.
            return;
        }
        startActivityForResult(new Intent(this, ChangeTelephoneActivity.class)
                .putExtra(ChangeTelephoneActivity.EXTRA_TELEPHONE, mTelephone), REQUEST_CHANGE_TELEPHONE);
    }

    private void checkUpdate() {
        // checkAppUpdateSync waits on the network, so it runs inside the background task.
        new AndroidDeferredManager().when((Callable<VersionModel>) () ->
                VersionManager.getInstance(this).checkAppUpdateSync()
        ).done(version -> {
            // A null model and a version that is not newer both show the latest-version toast.
            // Example: server code 12 against build code 12 leaves isUpdate false.
            if (version == null || !version.isUpdate()) {
                ToastUtils.shortToast(this, getString(R.string.setting_latest_version));
            } else {
                // The later button here only dismisses the dialog.
                new VersionDialog(this, version).show9((dialog, which) -> dialog.dismiss());
            }
        }).fail(this::processException);
    }

    private void clearCache() {
        new AndroidDeferredManager().when((Callable<Void>) () -> {
            XrmApplication.getInstance().dbManager.dropDb();
            File[] files = Environment.getTempDirectory(this).listFiles();
            // listFiles returns null when the directory is missing or unreadable, and that case is
            // treated as nothing to delete.
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            // A Callable<Void> must still return a value. Returning null completes the task, and
            // done then shows the cache-cleared toast.
            return null;
        }).done(result -> ToastUtils.shortToast(this, getString(R.string.setting_cache_cleared)))
                .fail(this::processException);
    }
}
