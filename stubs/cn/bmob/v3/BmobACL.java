// Stand-in for the Bmob SDK's BmobACL, the type of BmobObject's ACL field; the app sets none and
// the local back end grants every request.
package cn.bmob.v3;

import java.io.Serializable;

public class BmobACL implements Serializable {
}
