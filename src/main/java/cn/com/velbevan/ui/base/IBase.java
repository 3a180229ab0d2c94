/*
 * Defines what a screen component supplies: its layout id, creation and binding of its view, data
 * binding, and access to the created view.
 */
package cn.com.velbevan.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface IBase {

    public int getContentLayout();

    public void bindData();

    /**
     * 一些初始化工作
     */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    /**
     * 一些初始化工作
     */
    public void bindView(View view, Bundle savedInstanceState);
    /**
     * 获取fragment的布局view
     * @return view
     */
    public View getView();
}
