/*
 * Shows a single-choice list of provinces with the stored province checked, and passes the clicked
 * one to the LivePresenter before closing. The constructor reads the starting province from
 * preferences, onCreate maps it to a row with indexOfProvince, and onItemClick reads the checked
 * row back.
 */
package com.dallelix.live.tv;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dallelix.live.tv.utils.PrefsUtils;
import com.dallelix.live.tv.widget.MListView;

public class ProvinceDialog extends Dialog implements AdapterView.OnItemClickListener {

    public Context context;
    public MListView listView;
    public LivePresenter listener;
    public String[] provinces = new String[]{"北京", "上海", "天津", "重庆", "黑龙江", "吉林", "辽宁", "内蒙古", "河北",
            "山西", "陕西", "山东", "新疆", "西藏", "青海", "甘肃", "宁夏", "河南", "江苏", "湖北", "浙江", "安徽", "福建",
            "江西", "湖南", "贵州", "四川", "广东", "云南", "广西", "海南", "香港", "澳门", "台湾"};
    public String mCurrentProvince;

    public ProvinceDialog(Context context, int themResId, LivePresenter listPresenter) {
        super(context, themResId);
        // The no-title feature is requested here because it must be set before onCreate calls
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        this.listener = listPresenter;
        // sk_set_province takes precedence; without it the sk_province value is used, and without
        // that a fixed default.
        String mLocalProvince = PrefsUtils.getInstance().getString("sk_province", "广东");
        this.mCurrentProvince = PrefsUtils.getInstance().getString("sk_set_province", mLocalProvince);
    }

    /**
     * Returns the first entry that contains the given name, so a partial name matches the earliest
     * such entry; with no match, row 0 is returned.
     */
    public int indexOfProvince(String province) {
        for (int i = 0; i < this.provinces.length; i++) {
            if (provinces[i].contains(province))
                return i;
        }
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_province);
        listView = (MListView) findViewById(R.id.lv_province);
        listView.setOnItemClickListener(this);

        int checkPosition = indexOfProvince(mCurrentProvince);
        listView.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, provinces));
        listView.setSelection(checkPosition);

        // setChoiceMode has to come before setItemChecked, because ListView ignores setItemChecked
        // while the choice mode is none.
        listView.setItemsCanFocus(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setSelector(R.drawable.wheel_va_focus);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        listView.requestFocus();
        listView.setItemChecked(checkPosition, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In single-choice mode the ListView checks the clicked row before calling this method, so
        // the checked position matches position.
        int checkedPosition = listView.getCheckedItemPosition();
        listener.setProvince(provinces[checkedPosition]);
        dismiss();
    }

}
