/*
 * Builds a manual booking record from ManualBookStadiumActivity's form and saves it. The name and
 * phone must be non-blank, the content joins the stadium name with the chosen time text, the price
 * is parsed from the cost text and the sell time comes from the "datechosed" extra. The button is
 * off while the save runs and comes back only on failure; success closes the screen.
 */
package cn.bmob.app.pkball.ui.me;

import android.view.View;

import cn.bmob.app.pkball.model.entity.NoServiceSiteSellRecord;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.support.utils.ToastUtil;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.listener.SaveListener;

import java.util.Date;

/**
 * 提交人工预订：姓名和手机号都填了才保存一条预订记录（NoServiceSiteSellRecord），成功后关闭
 */
class SubmitBookListener implements View.OnClickListener {
    final ManualBookStadiumActivity activity;

    SubmitBookListener(ManualBookStadiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Trimmed, so input made only of spaces counts as empty.
        String name = activity.nameEdit.getText().toString().trim();
        String phone = activity.phoneEdit.getText().toString().trim();
        if (StringUtil.isEmpty(name) || StringUtil.isEmpty(phone)) {
            ToastUtil.showToast(activity, "请填写姓名和手机号码");
            return;
        }
        NoServiceSiteSellRecord record = new NoServiceSiteSellRecord();
        record.setStadium(activity.stadium);
        record.setBuyer(activity.userManager.getCurrentUser());
        record.setUserName(name);
        record.setPhoneNumber(phone);
        record.setContent(activity.stadium.getName() + " " + activity.timeView.getText());
        // Only digits and dots are kept, so cost text with a currency sign or unit around "120.5"
        // becomes 120.5.
        String price = activity.costView.getText().toString().replaceAll("[^0-9.]", "");
        // Cost text with no digits leaves the price null rather than 0.
        record.setPrice(price.length() > 0 ? Float.valueOf(price) : null);
        record.setSellTime(new BmobDate((Date) activity.getIntent().getSerializableExtra("datechosed")));
        // Turning the button off stops a second save while the first is pending.
        v.setEnabled(false);
        record.save(activity, new SaveListener() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast(activity, "预订已提交");
                activity.finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                v.setEnabled(true);
                ToastUtil.showToast(activity, "预订失败：" + msg);
            }
        });
    }
}
