/*
 * Shows the signed-in user's profile and lets the user replace their avatar. onViewCreated binds
 * the views and builds the camera temp-file path, then onActivityCreated loads the profile (unless
 * offline) and wires the click handlers. An avatar change runs as a chain of activity results:
 * camera capture or gallery pick leads to a square crop, whose output is decoded, encoded as
 * Base64 and uploaded. Two fields carry state across these round trips: TEMP_PHOTO_FILE_NAME,
 * where the camera writes, and uritempFile, where the crop writes, each set before the activity
 * that uses it is started.
 */
package cn.com.velbevan.ui.app.frament;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.velbevan.R;
import cn.com.velbevan.ui.app.Environment;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.ui.setting.AvatarModel;
import cn.com.velbevan.ui.setting.ProfileModel;
import cn.com.velbevan.ui.setting.SettingManager;
import cn.com.velbevan.ui.setting.SystemLogActivity;
import cn.com.velbevan.ui.setting.SystemSettingActivity;
import cn.com.velbevan.user.RemoteUserModel;
import cn.com.velbevan.user.UserManager;
import cn.com.velbevan.util.AppUtils;
import cn.com.velbevan.util.BitmapUtils;
import cn.com.velbevan.util.FileUtils;
import cn.com.velbevan.util.StringUtils;
import cn.com.velbevan.util.ToastUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

public class SettingFragment extends Fragment {

    /**
     * Click targets for the settings, avatar and log rows; they are assigned in onViewCreated and
     * must be set before onActivityCreated attaches listeners.
     */
    RelativeLayout layoutSetting, layoutTelephone, layoutAvatarContainer, rl_log;
    private ImageView imgAvatar;
    private TextView txtUserName, txtNickName, txtDepartment, txtEmailAddress, txtTelephone;

    public static final int REQUEST_TAKE_PHOTO = 99;
    public static final int REQUEST_CHOOSE_PHOTO = 100;
    public static final int REQUEST_ZOOM_PHOTO = 101;
    public static final int REQUEST_CHANGE_TELEPHONE = 102;
    /**
     * Absolute path of the camera capture file inside the app temp directory; set in
     * onViewCreated, then read when the camera starts, when its result returns and after a
     * successful upload.
     */
    public String TEMP_PHOTO_FILE_NAME;

    /**
     * Aspect and size extras passed to the camera intent; LIMIT_SIZE is 120 * 1024 = 122880 bytes.
     */
    private static final int ASPECT_X = 4;
    private static final int ASPECT_Y = 3;
    private static final int LIMIT_SIZE = 120 * 1024;
    private static final String AVATAR_EXTENSION = ".jpg";

    /**
     * Crop output location, set by startPhotoZoom and read when the REQUEST_ZOOM_PHOTO result
     * arrives, so the crop must be started from this same instance before its result is handled.
     */
    private Uri uritempFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any failure while resolving the temp directory or binding views is passed to the host
        // activity instead of being thrown.
        try {
            File tempDirectory = Environment.getTempDirectory(getActivity());
            TEMP_PHOTO_FILE_NAME = tempDirectory.getAbsolutePath() + "/Xmobile_header_photo" + AVATAR_EXTENSION;
            layoutSetting = (RelativeLayout) view.findViewById(R.id.layout_setting);
            layoutTelephone = (RelativeLayout) view.findViewById(R.id.layout_telephone);
            layoutAvatarContainer = (RelativeLayout) view.findViewById(R.id.layout_avatar_container);
            imgAvatar = (ImageView) view.findViewById(R.id.img_avatar);
            txtUserName = (TextView) view.findViewById(R.id.txt_username);
            txtNickName = (TextView) view.findViewById(R.id.txt_nickname);
            txtDepartment = (TextView) view.findViewById(R.id.txt_depart);
            txtEmailAddress = (TextView) view.findViewById(R.id.txt_email);
            txtTelephone = (TextView) view.findViewById(R.id.txt_tele);
            rl_log = (RelativeLayout) view.findViewById(R.id.rl_log);
        } catch (Exception ex) {
            progressException(ex);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In offline mode no profile request is made and only a toast is shown; the click
        // listeners below are attached in both cases.
        if (!CurrentUser.getInstance().ismIsOffLine()) {
            getPersonalInfo();
            getAvatar();
        } else {
            ToastUtils.longToast(getContext(), "当前为离线模式");
        }

        layoutAvatarContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity())
                        .setItems(new String[]{"拍照", "选择照片"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Index 0 is the first dialog item, the camera; any other index
                                // opens the gallery picker.
                                if (which == 0)
                                    gotoCameraActivity();
                                else
                                    gotoPhotoChooseActivity();
                            }
                        }).show();
            }
        });
        layoutSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSystemSettingActivity();
            }
        });
        rl_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SystemLogActivity.class);
                startActivity(intent);
            }
        });


    }

    private void getAvatar() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0xffffffff is the int -1, the value of Activity.RESULT_OK, so cancelled or failed
        // results are ignored for every request code.
        if (resultCode != 0xffffffff) return;

        Bitmap bitmap;

        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                // The camera was told to write to the temp file, so the Uri is rebuilt from that
                // path rather than read from the returned intent.
                Uri uri = FileUtils.getUriForFile(getActivity(), new File(TEMP_PHOTO_FILE_NAME));
                startPhotoZoom(uri);
                break;
            case REQUEST_CHOOSE_PHOTO:
                // For a gallery pick, the chosen image's Uri is carried in the result intent's
                // data.
                startPhotoZoom(data.getData());
                break;
            case REQUEST_ZOOM_PHOTO:
                bitmap = null;
                try {
                    // Decodes the cropped image from the file the crop activity wrote; on
                    // IOException the stack trace is printed and nothing is uploaded.
                    bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uritempFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
                uploadAvatar(bitmap);
                break;
        }
    }

    /**
     * Encodes the cropped bitmap as Base64 and sends it through SettingManager; the view only
     * changes once the server reports success.
     */
    private void uploadAvatar(final Bitmap bitmap) {
        AvatarModel avatarModel = new AvatarModel();
        avatarModel.setBase64Content(BitmapUtils.toBase64(bitmap));
        SettingManager.getInstance(getActivity()).uploadAvatar(avatarModel, new SettingManager.Callback() {
            @Override
            public void onSuccess(String result) {
                // The local bitmap is shown directly instead of reloading the avatar from the
                // server, and the camera temp file, if present, is deleted.
                imgAvatar.setImageBitmap(bitmap);
                File file = new File(TEMP_PHOTO_FILE_NAME);
                if (file.exists())
                    FileUtils.deleteFile(file);
            }

            @Override
            public void onSuccess(ProfileModel profileModel) {

            }

            @Override
            public void onError(String msg) {
                // Upload failures surface as a short toast with the message from SettingManager.
                ToastUtils.shortToast(getActivity(), msg);
            }
        });
    }

    private void getPersonalInfo() {
        // fetchUserInfo runs inside the Callable handed to AndroidDeferredManager, and the done
        // callback fills the text views from the returned model.
        new AndroidDeferredManager().when(new Callable<RemoteUserModel>() {
            @Override
            public RemoteUserModel call() throws Exception {
                return UserManager.getInstance(getActivity()).fetchUserInfo();
            }
        }).done(new DoneCallback<RemoteUserModel>() {
            @Override
            public void onDone(RemoteUserModel result) {
                txtUserName.setText(result.getUsername());
                txtNickName.setText(result.getNickname());
                txtDepartment.setText(result.getDepartName());
                txtEmailAddress.setText(result.getEmailAddress());
                txtTelephone.setText(result.getTelephone());
                // The avatar is loaded only when the profile has a non-empty avatar path, which is
                // relative and gets the configured server URL as its prefix.
                if (!StringUtils.isNullOrEmpty(result.getAvatarUrl())) {
                    String avatarUrl = AppUtils.getServerUrl(getActivity()) + result.getAvatarUrl();
                    Glide.with(getActivity()).load(avatarUrl).into(imgAvatar);
                }
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                // Fetch errors are forwarded to the host activity's exception handling.
                progressException(result);
            }
        });
    }

    private void gotoCameraActivity() {
        // Both camera and storage permission must already be granted; no permission is requested
        // here, the user only gets a toast and the method returns.
        if (getActivity().checkCallingOrSelfPermission(Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            ToastUtils.longToast(getActivity(), getResources().getString(R.string.camera_privilege));
            return;
        }
        if (getActivity().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ToastUtils.longToast(getActivity(), getResources().getString(R.string.storage_privilege));
            return;
        }
        File file = new File(TEMP_PHOTO_FILE_NAME);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = FileUtils.getUriForFile(getActivity(), file);
        // EXTRA_OUTPUT tells the camera to save the full image to the temp file, which the
        // REQUEST_TAKE_PHOTO branch later reads back.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("aspectX", ASPECT_X);
        intent.putExtra("aspectY", ASPECT_Y);
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, LIMIT_SIZE);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    private void gotoPhotoChooseActivity() {
        // Opens the system picker over external images; the result comes back as
        // REQUEST_CHOOSE_PHOTO.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_CHOOSE_PHOTO);
    }

    private void gotoSystemSettingActivity() {
        startActivity(new Intent(getActivity(), SystemSettingActivity.class));
    }

    private void startPhotoZoom(Uri uri) {
        // Starts the crop activity on the given image, asking for a 1:1 crop scaled to 150 by 150
        // pixels in JPEG format.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Grants read access to the passed Uri so the crop activity can open it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // The crop output goes to small.jpg at the root of external storage; the same Uri is
        // stored in the field so the result handler can decode it.
        uritempFile = Uri.parse("file:///" + android.os.Environment.getExternalStorageDirectory().getPath() + "/" + "small" + AVATAR_EXTENSION);
        intent.putExtra("output", uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUEST_ZOOM_PHOTO);
    }

    /**
     * Does nothing when the fragment is no longer attached; otherwise it requires the host
     * activity to be a BaseActivity, because of the cast.
     */
    private void progressException(Throwable ex) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).processException(ex);
        }
    }
}
