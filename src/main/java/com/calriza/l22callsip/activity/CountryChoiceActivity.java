/*
 * Shows a searchable country list with a letter side bar and returns the tapped country under
 * KEY_COUNTRY_CODE. Each change of the search box reruns PhoneNumUtils.inquireCountryCode with the
 * full text and replaces the adapter data. A tap saves the country as the current one before
 * returning it. Touching a side-bar letter scrolls the list to that letter's first entry.
 */
package com.calriza.l22callsip.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calriza.l22callsip.R;
import com.calriza.l22callsip.adapter.CountryCodeAdapter;
import com.calriza.l22callsip.base.BaseActivity;
import com.calriza.l22callsip.custom.MyTextWatcher;
import com.calriza.l22callsip.custom.SideBar;
import com.calriza.l22callsip.db.DBCountryBean;
import com.calriza.l22callsip.utils.PhoneNumUtils;

import java.util.ArrayList;
import java.util.List;

public class CountryChoiceActivity extends BaseActivity implements View.OnClickListener, SideBar.OnTouchingLetterChangedListener {
    public static final String KEY_COUNTRY_CODE = "key_country_code";
    private CountryCodeAdapter countryCodeAdapter;
    private EditText etSearch;
    private RecyclerView rvCountryCode;
    private SideBar sideBar;

    @Override
    public void initialize() {
        etSearch = findViewById(R.id.et_search);
        rvCountryCode = findViewById(R.id.rv_country);
        sideBar = findViewById(R.id.side_bar);
        // The listener is attached before the adapter exists; onTouchingLetterChanged dereferences
        // countryCodeAdapter, so it relies on initialize having finished.
        sideBar.setOnTouchingLetterChangedListener(this);

        countryCodeAdapter = new CountryCodeAdapter(R.layout.item_country_code);
        rvCountryCode.setLayoutManager(new LinearLayoutManager(mContext));
        rvCountryCode.setAdapter(countryCodeAdapter);

        etSearch.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onMyTextChanged(CharSequence s, int start, int before, int count) {
                String searchContent = etSearch.getText().toString();
                getCountryCodeData(searchContent);
            }
        });

        countryCodeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DBCountryBean countryBean = (DBCountryBean) adapter.getData().get(position);
                // 缓存当前的国家相关内容
                PhoneNumUtils.saveCurrentCountry(countryBean);

                Intent intent = new Intent();
                intent.putExtra(KEY_COUNTRY_CODE, countryBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        getCountryCodeData("");
    }

    private void getCountryCodeData(String searchStr) {
        List<DBCountryBean> countryList = PhoneNumUtils.inquireCountryCode(searchStr);
        // The query runs first, but nothing is shown if the adapter has not been created yet.
        if (countryCodeAdapter == null) {
            return;
        }
        // A null result becomes an empty list so stale rows are cleared.
        if (countryList == null) {
            countryList = new ArrayList<>();
        }
        countryCodeAdapter.replaceData(countryList);
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Only the first character of the letter is looked up, so s must be non-empty; -1 means
        // the list has no entry for that letter.
        int position = countryCodeAdapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            // Skipped for -1, so touching a letter with no countries leaves the scroll position
            // unchanged.
            rvCountryCode.scrollToPosition(position);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_country_choice;
    }

    @Override
    public void onClick(View v) {

    }
}
