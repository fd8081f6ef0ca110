/*
 * Spells a text in toneless pinyin, one character at a time, with pinyin4j, so that
 * DatabaseAdapter can match typed pinyin against Chinese keywords.
 */
package com.sollevik.haoyisheng.weidgt.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of a text, for matching keywords whatever the user types them in.
 */
public class PinYin {

	/** The text with each Chinese character replaced by its pinyin, without tones; others kept. */
	public static String getPinYin(String input) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		for (char c : input.toCharArray()) {
			String[] readings = null;
			try {
				// pinyin4j returns null for a character that is not Chinese, and that character is
				// kept as it is; for example, "B超" gives "Bchao".
				readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// WITHOUT_TONE with the default v and case is a valid combination
			}
			if (readings != null && readings.length > 0) {
				// A character with several readings takes only the first, so typing another
				// reading does not match.
				sb.append(readings[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
