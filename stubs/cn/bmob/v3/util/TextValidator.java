// Stand-in for the Bmob SDK's TextValidator: a table name starts with a letter, holds letters,
// digits and underscores, and has min to max characters.
package cn.bmob.v3.util;

public class TextValidator {
    public static boolean isValid(String text, int min, int max) {
        return text != null && text.length() >= min && text.length() <= max
                && text.matches("[A-Za-z][A-Za-z0-9_]*");
    }
}
