/*
 * Wraps the server calls behind the settings screens: a connection check, profile and avatar
 * fetches, avatar upload, password and telephone changes, and saving a suggestion. Instances are
 * cached per Context in a static map, and getInstance purges entries for destroyed activities
 * before each lookup. Every method except tryConnect casts the stored Context to BaseActivity and
 * uses that activity's RestClient. The asynchronous methods pass RestClient results on to the
 * caller's Callback. The blocking methods return normally on error code 0, throw on other codes,
 * and show the ErrorDialog on code 409.
 */
package cn.com.velbevan.ui.setting;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import cn.com.velbevan.ui.app.ErrorDialog;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.ui.corelib.app.CurrentUser;
import cn.com.velbevan.ui.corelib.rest.RestClient;
import cn.com.velbevan.ui.corelib.rest.RestResponseContainer;
import cn.com.velbevan.util.AppUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

public class SettingManager {
    /**
     * Serves as the map key and, outside tryConnect, is cast to BaseActivity, so those methods
     * need an activity of that type.
     */
    private Context mContext;
    /**
     * One instance per Context, keyed by the Context itself. Entries for destroyed activities are
     * dropped on the next request.
     */
    private static final HashMap<Context, SettingManager> sSettingManagers = new HashMap<>();
    /**
     * Built once per instance from the same Context and shown whenever a reply carries error code
     * 409.
     */
    private ErrorDialog errorDialog;

    private SettingManager(Context context){
        this.mContext = context;
        errorDialog=new ErrorDialog(context);
    }
    /**
     * Returns null for a null context. Otherwise it first drops cached entries whose Activity key
     * is destroyed, then returns the cached instance or creates and stores a new one. Keys that
     * are not Activity instances are never purged.
     */
    public static SettingManager getInstance(Context context) {
        synchronized (SettingManager.class) {
            synchronized (SettingManager.class) {
                if (context != null) {
                    // Removing through the iterator avoids the ConcurrentModificationException a
                    // direct map remove would raise mid-loop.
                    Iterator<Context> it = sSettingManagers.keySet().iterator();
                    while (it.hasNext()) {
                        Context key = it.next();
                        if (key instanceof Activity && ((Activity) key).isDestroyed()) {
                            it.remove();
                        }
                    }
                    if (sSettingManagers.get(context) == null) {
                        sSettingManagers.put(context, new SettingManager(context));
                    }
                    return sSettingManagers.get(context);
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * The profile request reports through the ProfileModel overload and the other asynchronous
     * calls through the String overload. Implementers supply both and leave the irrelevant one
     * empty.
     */
    public interface Callback{
        void onSuccess(ProfileModel model);
        void onSuccess(String strArray);
        void onError(String strErrorMsg);
    }

    /**
     * The path is appended directly, so strServerName must end with a slash: "srv/" gives
     * "srv/api/app/connect". The method returns true only for error code 0. A timeout after 5000
     * ms or any other exception gives false.
     */
    public boolean tryConnect(String strServerName){
        int result;
        String url = strServerName + "api/app/connect";
        try {
            RestClient restClient = new RestClient(mContext);
            restClient.setConnectTimeout(5000);
            RestResponseContainer response = restClient.getObjectSync(url, RestResponseContainer.class);
            // A 409 shows the dialog and still yields false, because 409 is not 0.
            if (response.getErrorCode() == 409) {
                errorDialog.errorShow();
            }
            result = response.getErrorCode();
        }catch (Exception ex) {
            return false;
        }
        return result == 0;
    }


    /**
     * Sends an asynchronous GET. The parsed ProfileModel goes to onSuccess(ProfileModel) and
     * failure text goes to onError.
     */
    public <T>  void getProfile(@NonNull final Callback callback) {
        ((BaseActivity)mContext).getRestClient().get(AppUtils.getServerUrl(mContext) + "api/PortalUser/UserInfo",
                new RestClient.Callback<ProfileModel>(ProfileModel.class){
                    @Override
                    public void onSuccess(ProfileModel model) {
                        callback.onSuccess(model);
                    }

                    @Override
                    public void onError(String message) {
                        callback.onError(message);
                    }
                }
        );
    }







    /**
     * The current user's id from CurrentUser is appended as the objectid query value. The raw
     * reply string is delivered to onSuccess(String).
     */
    public void  getAvatar(@NonNull final Callback callback){
        ((BaseActivity)mContext).getRestClient().get(AppUtils.getServerUrl(mContext) + "api/AvatarFile/GetBase64FileContentByObjectId?moduleType=SystemUser&objectid=" + CurrentUser.getInstance().getId(),
                new RestClient.Callback<String>(String.class){
                    @Override
                    public void onSuccess(String result) { callback.onSuccess(result);
                    }
                    @Override
                    public void onError(String message) {
                        callback.onError(message);
                    }
                });
    }


    /**
     * Blocks until the reply arrives. Transport failures propagate as IOException.
     */
    public void changePasswordSync(ChangePasswordModel changePassword) throws IOException{
        ChangePasswordResponse response = ((BaseActivity)mContext).getRestClient().postSync(AppUtils.getServerUrl(mContext) + "api/PortalUser/ChangePassword",
                changePassword,
                ChangePasswordResponse.class);


        // The dialog is shown before the throw below, so a 409 both shows the dialog and raises a
        // RuntimeException.
        if (response.getErrorCode() == 409) {
                errorDialog.errorShow();
        }
        if(response.getErrorCode() !=0){
            throw new RuntimeException(response.getMessage());
        }

    }


    /**
     * Blocking. Transport failures surface as IOException; a non-zero error code in the server
     * reply becomes a RuntimeException carrying the server message.
     */
    public void changeTelephoneSync(ChangeTelephoneModel changeTelephone)throws IOException  {
         RestResponseContainer response = ((BaseActivity)mContext).getRestClient().postSync(AppUtils.getServerUrl(mContext) + "api/SystemUser/SetUserInfo",
                changeTelephone,
                RestResponseContainer.class);
        if (response.getErrorCode() != 0) {
            throw new RuntimeException(response.getMessage());
        }

    }




    /**
     * Blocks. The reply is not inspected, so only exceptions from postSync reach the caller.
     */
    public void uploadAvatarSync(AvatarModel avatar)throws IOException  {
        ((BaseActivity)mContext).getRestClient().postSync(AppUtils.getServerUrl(mContext) + "api/AvatarFile/UploadBase64FileContent",
                avatar);

    }

    /**
     * Posts to a different endpoint than uploadAvatarSync and reports the reply string through
     * onSuccess(String).
     */
    public void uploadAvatar(AvatarModel avatar, @NonNull final  Callback callback ){
        ((BaseActivity)mContext).getRestClient().post(AppUtils.getServerUrl(mContext) + "api/PortalUser/base64avatar",
                avatar,
                new RestClient.Callback<String>(String.class){
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(String message) {
                        callback.onError(message);
                    }
                });
    }


    /**
     * Posts the model as the request body. The reply string goes to onSuccess(String) and failures
     * go to onError.
     */
    public void saveSuggestion(SuggestionModel suggestion,  @NonNull final  Callback callback ){
        ((BaseActivity)mContext).getRestClient().post(AppUtils.getServerUrl(mContext) + "api/Setting/save",
                suggestion,
                new RestClient.Callback<String>(String.class){
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(String message) {
                        callback.onError(message);
                    }
                });
    }




}
