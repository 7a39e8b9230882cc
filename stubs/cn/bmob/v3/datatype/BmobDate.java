// Stand-in for the Bmob SDK's BmobDate: a date field, sent as {"__type":"Date","iso":"yyyy-MM-dd HH:mm:ss"}.
package cn.bmob.v3.datatype;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BmobDate implements Serializable {
    private String __type = "Date";
    private String iso;

    public BmobDate(Date date) {
        this.iso = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    public String getDate() {
        return iso;
    }
}
