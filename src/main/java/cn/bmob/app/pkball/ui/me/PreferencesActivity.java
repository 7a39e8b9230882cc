/*
 * Runs a two-step preference flow in which two fragments share one container and only one is
 * visible at a time. The toolbar menu shows a next action on step 0 and a complete action
 * afterwards. The step number is saved with the instance state, and the fragments are found again
 * by tag, so the flow survives recreation. When the flow is mandatory (from the "ismandatory"
 * extra or the user check), the up arrow is hidden and Back only shows a toast. Completing the
 * flow broadcasts "action_to_pk", sets RESULT_OK and finishes.
 */
package cn.bmob.app.pkball.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.repository.UserRepository;
import cn.bmob.app.pkball.repository.impl.UserRepositoryImpl;
import cn.bmob.app.pkball.support.utils.ToastUtil;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.fragment.Fragment_Preferences_one;
import cn.bmob.app.pkball.ui.fragment.Fragment_Preferences_two;

import java.util.ArrayList;
import java.util.List;

public class PreferencesActivity extends BaseActivity {
    private Fragment_Preferences_one preferencesOneFragment;
    private Fragment_Preferences_two preferencesTwoFragment;

    private UserRepository preferenceRepository;
    private boolean isMandatory;
    /**
     * 0 means the first fragment is showing. It rises only when showNextFragment succeeds and
     * decides which menu onPrepareOptionsMenu inflates.
     */
    private int currentStep;
    public List<Integer> ballCodes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        // Restored before the init calls run, so a recreated activity builds the step-two menu if
        // the user had already moved on.
        if (savedInstanceState != null) {
            currentStep = savedInstanceState.getInt("currentStep", 0);
        }
        initData();
        initViews();
        initAdapter();
        initListeners();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentStep", currentStep);
    }

    @Override
    protected void initData() {
        preferenceRepository = new UserRepositoryImpl();

        isMandatory = getIntent().getBooleanExtra("ismandatory", false);

        // If the repository check on the current user (called with 10) passes, the flow becomes
        // mandatory whatever the extra said.
        if (preferenceRepository.checkUser(preferenceRepository.getCurrentUser(), 10)) {
            isMandatory = true;
        }
    }

    @Override
    protected void initViews() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        setToolbarTitle(getString(R.string.preferences), tvTitle);// 显示title
        // In mandatory mode the toolbar offers no way out; the Back key is blocked separately in
        // onKeyDown.
        if (isMandatory) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    protected void initAdapter() {
        // After recreation the fragment manager already holds both tagged fragments, so they are
        // reused instead of adding duplicates. If either is missing, both are created and added
        // again.
        preferencesOneFragment = (Fragment_Preferences_one) getSupportFragmentManager().findFragmentByTag("preferences_one");
        preferencesTwoFragment = (Fragment_Preferences_two) getSupportFragmentManager().findFragmentByTag("preferences_two");
        if (preferencesOneFragment != null && preferencesTwoFragment != null) {
            return;
        }
        preferencesOneFragment = new Fragment_Preferences_one();
        preferencesTwoFragment = new Fragment_Preferences_two();
        // Both fragments go into the same container, with the second hidden, so step one is shown
        // first.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, preferencesOneFragment, "preferences_one")
                .add(R.id.fragment_container, preferencesTwoFragment, "preferences_two").hide(preferencesTwoFragment)
                .show(preferencesOneFragment).commit();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // invalidateOptionsMenu re-runs this method, and inflating without clearing first would
        // append the items a second time.
        menu.clear();
        if (currentStep == 0) {
            getMenuInflater().inflate(R.menu.menu_preferences_one, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_preferences_two, menu);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_next) {
            showNextFragment();
        } else if (id == R.id.action_complete) {
            // When step two is incomplete, this returns early without invalidating the menu, so
            // the user stays on step two.
            if (preferencesTwoFragment.isInfoComplete()) {
                if (isMandatory) {
                    ToastUtil.showToast(this, "偏好设置完成,PK币+30");

                } else {
                    ToastUtil.showToast(this, "修改偏好设置成功");

                }
                Intent intent = new Intent();
                intent.setAction("action_to_pk");
                sendBroadcast(intent);

                setResult(RESULT_OK);
                finish();
            } else {
                return true;
            }
        } else if (id == android.R.id.home) {
            closeActivity(this);
        }
        // Rebuilds the menu after every item, so a step change made by showNextFragment swaps the
        // next action for the complete action.
        invalidateOptionsMenu();
        return super.onOptionsItemSelected(item);
    }

    private void showNextFragment() {
        // If step one rejects its input, the step stays at 0 and no transaction runs.
        if (preferencesOneFragment.submitPreferences()) {
            currentStep++;
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

            trans.hide(preferencesOneFragment);

            // commitAllowingStateLoss lets the switch commit even after the state has been saved;
            // in that case the hide/show may not be restored.
            trans.show(preferencesTwoFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reacts only to the first press, not to key repeats. Returning true consumes the key, so
        // the default Back handling never finishes the activity here.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (isMandatory) {

                ToastUtil.showToast(this, "请继续完成偏好设置");

            } else {
                closeActivity(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
