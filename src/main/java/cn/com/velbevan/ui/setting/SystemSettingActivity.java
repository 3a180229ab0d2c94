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
        for (int id : new int[]{R.id.tv_change_password, R.id.tv_change_telephone, R.id.tv_about,
                R.id.tv_suggestion, R.id.tv_developer, R.id.tv_check_update, R.id.tv_clear_cache, R.id.btn_logout}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_change_password) {
            startActivity(new Intent(this, ChangePasswordActivity.class));
        } else if (id == R.id.tv_change_telephone) {
            startActivity(new Intent(this, ChangeTelephoneActivity.class));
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

    private void checkUpdate() {
        new AndroidDeferredManager().when((Callable<VersionModel>) () ->
                VersionManager.getInstance(this).checkAppUpdateSync()
        ).done(version -> {
            if (version == null || !version.isUpdate()) {
                ToastUtils.shortToast(this, getString(R.string.setting_latest_version));
            } else {
                new VersionDialog(this, version).show9((dialog, which) -> dialog.dismiss());
            }
        }).fail(this::processException);
    }

    private void clearCache() {
        new AndroidDeferredManager().when((Callable<Void>) () -> {
            XrmApplication.getInstance().dbManager.dropDb();
            File[] files = Environment.getTempDirectory(this).listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            return null;
        }).done(result -> ToastUtils.shortToast(this, getString(R.string.setting_cache_cleared)))
                .fail(this::processException);
    }
}
