package cn.com.velbevan.util;

/**
 * Button callbacks of the approval dialogs (submit and refuse).
 */
public interface OnDialogClickListener {

    void onSureClick(String postscript);

    void onRefuseToClick();

    void onRefuseOptionClick();

    void onRefuseSureClick(String refuseToStepId, int type, int refuseOption, String memo);
}
