/*
 * Hosts the main screen: initialize() wires the drawer rows, builds both pages once into a fixed
 * array for the pager, and routes tab bar selections either to the pager or, for the call tab, to
 * the dialer. The drawer's values are read from SPUtils keys, the current country and the
 * subscription manager in settingDataToView(), which runs on every resume and after a confirmed
 * input dialog. The prefix and server rows edit their keys through showInputDialog(), the country
 * and subscription rows open other screens, and logout marks the account logged out before
 * returning to login.
 */
package com.calriza.l22callsip.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calriza.easeandroid.custom.NoScrollViewPager;
import com.calriza.l22callsip.R;
import com.calriza.l22callsip.base.BaseActivity;
import com.calriza.l22callsip.custom.DialogGeneral;
import com.calriza.l22callsip.custom.MyTabBar;
import com.calriza.l22callsip.db.DBAccountBean;
import com.calriza.l22callsip.db.DBCountryBean;
import com.calriza.l22callsip.fragment.ContactFragment;
import com.calriza.l22callsip.fragment.RecordFragment;
import com.calriza.l22callsip.manger.AccountManage;
import com.calriza.l22callsip.manger.SubscribeManage;
import com.calriza.l22callsip.utils.PhoneNumUtils;
import com.calriza.l22callsip.utils.SPUtils;

/**
 * 主页: records and contacts pages under the tab bar (tab 2 opens the dialer), and the settings
 * drawer the pages open from their title bars.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private DrawerLayout drawerLayout;
    private NoScrollViewPager viewPager;
    private MyTabBar myTabBar;
    /**
     * The drawer's value texts are filled only by settingDataToView().
     */
    private TextView tvPrefixValue;
    private TextView tvTurnValue;
    private TextView tvCountry;
    private TextView tvExpireDate;

    /**
     * The text last typed in an open input dialog; null until something is typed.
     */
    private String enterText;

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initialize() {
        drawerLayout = findViewById(R.id.drawer_layout);
        viewPager = findViewById(R.id.view_pager);
        myTabBar = findViewById(R.id.my_tab_bar);
        tvPrefixValue = findViewById(R.id.tv_drawer_prefix_value);
        tvTurnValue = findViewById(R.id.tv_drawer_turn_value);
        tvCountry = findViewById(R.id.tv_drawer_country_value);
        tvExpireDate = findViewById(R.id.tv_drawer_expire_value);
        findViewById(R.id.ll_drawer_prefix).setOnClickListener(this);
        findViewById(R.id.ll_drawer_turn).setOnClickListener(this);
        findViewById(R.id.ll_drawer_country).setOnClickListener(this);
        findViewById(R.id.ll_drawer_subscribe).setOnClickListener(this);
        findViewById(R.id.tv_drawer_logout).setOnClickListener(this);

        // The pages are created once here, and getItem returns these same instances, so position 0
        // is always the records page and position 1 the contacts page.
        final Fragment[] fragments = {RecordFragment.newInstance(), ContactFragment.newInstance()};
        viewPager.setCanScroll(false);
        // Only the shown page is resumed, so each page loads its data when first shown.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });

        myTabBar.setOnTabBarSelect(new MyTabBar.OnTabBarSelect() {
            @Override
            public void onSelect(int position) {
                if (position == 2) {
                    startActivity(new Intent(mContext, DialerActivity.class));
                    // The call tab is no page: the shown page's tab is selected again.
                    myTabBar.selectItem(viewPager.getCurrentItem());
                } else {
                    // Passing false switches pages without the slide animation, and the tab
                    // position is used directly as the page index.
                    viewPager.setCurrentItem(position, false);
                }
            }
        });
        myTabBar.selectItem(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Country and subscription change in other screens, so the drawer is refreshed on return.
        settingDataToView();
    }

    /**
     * GravityCompat.START is the left edge in left-to-right layouts and the right edge in
     * right-to-left ones.
     */
    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    private void settingDataToView() {
        String prefix = SPUtils.getString("key_prefix_value");
        // An empty saved prefix shows the no-prefix text instead of a blank; for example, saving "
        // " through the dialog trims to "" and so shows that text.
        tvPrefixValue.setText(prefix.isEmpty() ? getResources().getString(R.string.str_no_prefix) : prefix);
        // When nothing is saved under the key, the fixed default server name is shown.
        tvTurnValue.setText(SPUtils.getString("key_stun_value", "stun.callserver.example"));
        DBCountryBean countryBean = PhoneNumUtils.getCurrentCountry();
        // With no current country the row is blank; otherwise it joins the country_us value, a
        // space, a plus sign and the code, so "Foo" with code 44 gives "Foo +44".
        tvCountry.setText(countryBean == null ? "" : countryBean.getCountry_us() + " +" + countryBean.getCountryCode());
        tvExpireDate.setText(SubscribeManage.getInstance().getExpireDate(mContext));
    }

    @Override
    public void onClick(View v) {
        // Only the five views given this listener in initialize() reach here; any other id matches
        // no case and does nothing.
        switch (v.getId()) {
            case R.id.ll_drawer_prefix:
                // The key passed here is the same one settingDataToView() reads, so a confirmed
                // value shows in the drawer at once.
                showInputDialog(R.string.str_drawer_prefix, R.string.str_drawer_prefix_hint, "key_prefix_value");
                break;
            case R.id.ll_drawer_turn:
                showInputDialog(R.string.str_drawer_turn_server, R.string.str_drawer_turn_hint, "key_stun_value");
                break;
            case R.id.ll_drawer_country:
                startActivity(new Intent(mContext, CountryChoiceActivity.class));
                break;
            case R.id.ll_drawer_subscribe:
                startActivity(new Intent(mContext, SubscribeActivity.class));
                break;
            case R.id.tv_drawer_logout:
                logout();
                break;
        }
    }

    /**
     * The typed text is saved under key when the dialog is confirmed; cancelling, or confirming
     * without typing, keeps the saved value.
     */
    private void showInputDialog(int titleId, int hintId, final String key) {
        // The text is reset here so that text typed in an earlier dialog is not saved if this one
        // is confirmed without typing.
        enterText = null;
        DialogGeneral.Builder builder = new DialogGeneral.Builder()
                .setContext(mContext)
                .setTitle(titleId)
                .setHint(hintId)
                .setConfirm(R.string.str_confirm)
                .setEnterListener(new DialogGeneral.OnDialogEnterListener() {
                    @Override
                    public void onEnter(String text) {
                        // Each call overwrites the last, so the text from the final call is what a
                        // confirm saves.
                        enterText = text;
                    }
                })
                .setClickListener(new DialogGeneral.OnDialogClickListener() {
                    @Override
                    public void onClickL(boolean isPositive) {
                        // The text is trimmed before saving, and the drawer is refreshed at once
                        // instead of waiting for the next resume.
                        if (isPositive && enterText != null) {
                            SPUtils.putString(key, enterText.trim());
                            settingDataToView();
                        }
                    }
                });
        // A dialog is not shown on a finishing activity, whose window is going away.
        if (!isFinishing()) builder.build().show();
    }

    private void logout() {
        // With no current account, only the account update is skipped; the move to the login
        // screen still happens.
        DBAccountBean accountBean = AccountManage.getInstance().getCurrentAccount();
        if (accountBean != null) {
            AccountManage.getInstance().logoutUpdate(accountBean.getAccountId());
        }
        startActivity(new Intent(mContext, LoginActivity.class));
        // finish() closes this screen so it is not left under the login screen.
        finish();
    }
}
