// Stand-in for RxTool's RxToast: plain android.widget.Toast.
package com.vondear.rxtool.view;

import android.content.Context;
import android.widget.Toast;

public class RxToast {
    public static Toast normal(Context context, String message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
