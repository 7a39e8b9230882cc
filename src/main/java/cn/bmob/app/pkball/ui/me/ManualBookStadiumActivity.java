/*
 * Shows a booking confirmation for the stadium passed in the intent: its name, address, price and
 * the chosen time. The phone field is pre-filled from the logged-in user's mobile number.
 * Submitting is handed to SubmitBookListener on the submit button.
 */
package cn.bmob.app.pkball.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.repository.impl.UserRepositoryImpl;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.ui.base.BaseActivity;

import java.util.Calendar;
import java.util.Date;

public class ManualBookStadiumActivity extends BaseActivity {

    private TextView orderNameView;
    private TextView locationView;
    TextView timeView;
    TextView costView;
    private Button submitButton;
    EditText phoneEdit,nameEdit;
    UserRepositoryImpl userManager;
    private MyUser currentUser;
    Stadium stadium;
    private String dateText;
    private Date chosenDate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_book_stadium);
        initViews();initData();initListeners();
    }

    @Override
    protected void initArgs() {

    }

    @Override
    protected void initViews() {
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        locationView = (TextView) findViewById(R.id.tv_location);
        timeView = (TextView) findViewById(R.id.tv_time);
        costView = (TextView) findViewById(R.id.tv_cost);
        orderNameView = (TextView) findViewById(R.id.tv_orderName);

        TextView titleTv = (TextView) findViewById(R.id.tv_toolbar_title);
        setToolbarTitle("订单确认",titleTv);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The stadium, date and datechosed extras must be present; a null in any of them throws
        // further down in initData.
        stadium = (Stadium) intent.getSerializableExtra("stadium");
        String time = intent.getStringExtra("price");
        costView.setText(time);
        orderNameView.setText(stadium.getName());
        String date = intent.getStringExtra("date");

        locationView.setText(stadium.getAddress());
        Date  dateChosed = (Date) intent.getSerializableExtra("datechosed");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateChosed);
        // Builds year-month-day plus time. The year comes from datechosed, the month is the text
        // before 月 and the day lies between 月 and 日. The rest is everything from the first space
        // on. The date extra must therefore contain 月, 日 and a space, or substring throws.
        timeView.setText(calendar.get(Calendar.YEAR)+"-"+date.substring(0,date.indexOf('月'))+"-"+date.substring(date.indexOf('月') +1,date.indexOf('日')) + " "
                + date.substring(date.indexOf(' ')));
        userManager = new UserRepositoryImpl();
        // The phone is filled only for a logged-in user with a non-empty mobile number; otherwise
        // the field keeps its layout default.
        currentUser = userManager.getCurrentUser();
        if(currentUser != null) {
            if(currentUser.getMobilePhoneNumber()!= null) {
                String phone = currentUser.getMobilePhoneNumber();
                if(!TextUtils.isEmpty(phone)) {
                    phoneEdit.setText(phone);
                }

            }
        }
    }


    @Override
    protected void initListeners() {
        submitButton.setOnClickListener(new SubmitBookListener(this));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Every menu item is reported as handled; only home has an effect, finishing without
        // setting a result.
        return true;
    }



}
