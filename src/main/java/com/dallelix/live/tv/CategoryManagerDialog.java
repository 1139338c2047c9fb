/*
 * Dialog that lets the user switch categories between open and closed, one at a time or all at
 * once. It fills its list from the presenter's categories, including closed ones, and skips null
 * and fixed entries. After every change it redraws the list and hands the whole list back to
 * presenter.saveCategories. The list is only filled in onCreate, so item clicks and bulk actions
 * act on nothing until the dialog has been shown.
 */
package com.dallelix.live.tv;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;

import com.dallelix.live.tv.data.bean.Categoty;
import com.dallelix.live.tv.widget.CMListView;
import com.dallelix.live.tv.widget.CategotyManagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CategoryManagerDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The categories shown in the list; the toggles change these same objects in place.
     */
    public List<Categoty> categories = new ArrayList<Categoty>();
    /**
     * The list passed to saveCategories. Every change clears it and refills it from categories, so
     * it holds the full list and not only the entries the user touched.
     */
    public List<Categoty> selectedCategories = new ArrayList<Categoty>();

    public CategotyManagerAdapter adapter;
    public CMListView listView;
    public Button cancelButton;
    public Button allOnButton;
    public Button allOffButton;

    public Context context;
    public LivePresenter presenter;

    @Override
    public void onClick(View v) {
        // Cancel only dismisses the dialog; each toggle was already saved when it happened, so
        // nothing is rolled back.
        switch (v.getId()) {
            case R.id.btn_categotymanager_cancel:
                dismiss();
                break;
            case R.id.btn_categotymanager_all_on:
                openAll();
                break;
            case R.id.btn_categotymanager_all_off:
                closeAll();
                break;
        }
    }

    public CategoryManagerDialog(Context context, LivePresenter presenter) {
        super(context);
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_categoty_manager);
        listView = (CMListView) findViewById(R.id.lv_categotymanager);
        listView.setOnItemClickListener(this);
        cancelButton = (Button) findViewById(R.id.btn_categotymanager_cancel);
        allOnButton = (Button) findViewById(R.id.btn_categotymanager_all_on);
        allOffButton = (Button) findViewById(R.id.btn_categotymanager_all_off);
        cancelButton.setOnClickListener(this);
        allOnButton.setOnClickListener(this);
        allOffButton.setOnClickListener(this);
        loadCategories();
        // The selector and the focus requests let a remote's D-pad move a highlight through the
        // rows, starting from row 0.
        listView.setSelector(R.drawable.wheel_va_focus);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        listView.requestFocus();
    }

    /**
     * Appends to categories without clearing it first; onCreate is the only caller shown.
     */
    public void loadCategories() {
        List<Categoty> cs = presenter.getCategoriesWithClosed();
        for (Categoty c : cs) {
            // Fixed categories cannot be toggled, so they are left out. List positions therefore
            // index this filtered list: from presenter entries [fixed A, B, C], position 0 is B.
            if (c == null || c.isIsfixed()) {
                continue;
            } else {
                categories.add(c);
            }
        }
        adapter = new CategotyManagerAdapter(getContext(), categories);
        listView.setAdapter(adapter);
        listView.setSelection(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes categories directly, which holds because the adapter was built over
        // this same list.
        Categoty categoty = categories.get(position);
        if (categoty != null) {
            if (categoty.isClosed()) {
                categoty.setClosed(false);
            } else {
                categoty.setClosed(true);
            }
            // This writes the same object back to the same index; the change already lives in the
            // object itself.
            categories.set(position, categoty);
        }
        adapter.notifyDataSetChanged();
        selectedCategories.clear();
        selectedCategories.addAll(categories);
        // Every click saves the whole list, untouched entries included.
        presenter.saveCategories(selectedCategories);
    }

    /**
     * Opens every category. With an empty list nothing is redrawn or saved.
     */
    public void openAll() {
        if (categories != null && categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                Categoty categoty = categories.get(i);
                if (categoty != null) {
                    if (categoty.isClosed()) {
                        categoty.setClosed(false);
                    }
                    categories.set(i, categoty);
                }
            }
            adapter.notifyDataSetChanged();
            selectedCategories.clear();
            selectedCategories.addAll(categories);
            presenter.saveCategories(selectedCategories);
        }
    }

    /**
     * Closes every category. With an empty list nothing is redrawn or saved.
     */
    public void closeAll() {
        if (categories != null && categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                Categoty categoty = categories.get(i);
                if (categoty != null) {
                    if (!categoty.isClosed()) {
                        categoty.setClosed(true);
                    }
                    categories.set(i, categoty);
                }
            }
            adapter.notifyDataSetChanged();
            selectedCategories.clear();
            selectedCategories.addAll(categories);
            presenter.saveCategories(selectedCategories);
        }
    }

    /**
     * Flips each entry on its own, so a mixed list stays mixed but inverted: [open, closed]
     * becomes [closed, open].
     */
    public void toggleAll() {
        if (categories != null && categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                Categoty categoty = categories.get(i);
                if (categoty != null) {
                    if (categoty.isClosed()) {
                        categoty.setClosed(false);
                    } else {
                        categoty.setClosed(true);
                    }
                    categories.set(i, categoty);
                }
            }
            adapter.notifyDataSetChanged();
            selectedCategories.clear();
            selectedCategories.addAll(categories);
            presenter.saveCategories(selectedCategories);
        }
    }

}
