// Stand-in for pickerviewlibrary's OptionsPickerView: a single-choice dialog over one option list.
package com.airsaid.pickerviewlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int option1, int option2, int option3);
    }

    private final Context mContext;
    private ArrayList<T> mItems = new ArrayList<>();
    private String mTitle;
    private float mTextSize;
    private int mSelected;
    private OnOptionsSelectListener mListener;

    public OptionsPickerView(Context context) {
        mContext = context;
    }

    public void setPicker(ArrayList<T> items) {
        mItems = items;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }

    public void setSelectOptions(int option1) {
        mSelected = option1;
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        ArrayAdapter<T> adapter = new ArrayAdapter<T>(mContext, android.R.layout.simple_list_item_single_choice, mItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                if (mTextSize > 0) view.setTextSize(mTextSize);
                return view;
            }
        };
        new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setSingleChoiceItems(adapter, mSelected, (dialog, which) -> {
                    dialog.dismiss();
                    // Only one level of options exists here, so option2 and option3 are always 0;
                    // the library's wheel picker can report up to three linked levels.
                    mListener.onOptionsSelect(which, 0, 0);
                })
                .show();
    }
}
