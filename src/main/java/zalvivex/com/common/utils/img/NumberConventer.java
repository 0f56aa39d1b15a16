/*
 * Turns 0 to 99 into Chinese numerals built from DIGITS.
 */
package zalvivex.com.common.utils.img;

public class NumberConventer {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * 1 一, 10 十, 11 十一, 20 二十, 21 二十一 ... 99 九十九. Other numbers stay in digits.
     */
    public static String ToConvtZH(int number) {
        if (number < 0 || number > 99) {
            return String.valueOf(number);
        }
        if (number < 10) {
            return DIGITS[number];
        }
        // Teens get the tens word alone, with no leading digit; 40 ends in zero, so it returns the
        // tens part only.
        String tens = number < 20 ? "十" : DIGITS[number / 10] + "十";
        return number % 10 == 0 ? tens : tens + DIGITS[number % 10];
    }
}
