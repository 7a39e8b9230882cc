// Stand-in for AQuery under the obfuscated name and members the app calls: extends the served
// android-query AQuery. c(id) picks a view; the others act on it or return it.
package com.a;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;

public class a_2 extends AQuery {
    public a_2(Activity activity) {
        super(activity);
    }

    public a_2(View root) {
        super(root);
    }

    public a_2 c(int id) {
        id(id);
        return this;
    }

    public a_2 a(CharSequence text) {
        text(text);
        return this;
    }

    public a_2 a(View.OnClickListener listener) {
        clicked(listener);
        return this;
    }

    public a_2 d(boolean enabled) {
        enabled(enabled);
        return this;
    }

    public a_2 i(int imageResource) {
        image(imageResource);
        return this;
    }

    public a_2 j(int visibility) {
        visibility(visibility);
        return this;
    }

    public View a() {
        return getView();
    }

    public ImageView i() {
        return getImageView();
    }

    public TextView k() {
        return getTextView();
    }

    public EditText l() {
        return getEditText();
    }

    public ProgressBar m() {
        return getProgressBar();
    }

    public Button o() {
        return getButton();
    }

    public CheckBox p() {
        return getCheckBox();
    }

    public ListView q() {
        return getListView();
    }

    public GridView s() {
        return getGridView();
    }

    public CharSequence x() {
        return getText();
    }
}
