/*
 * Converts Chinese characters to lowercase, toneless pinyin with pinyin4j. getPinyin replaces each
 * character in the common CJK range with its first reading and keeps all other characters.
 * getFirstSpell keeps only the first letter of each reading, then strips non-word characters.
 */
package com.calriza.l22callsip.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

	// 汉字转拼音
	public static String getPinyin(String src) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as the letter v, so 绿 becomes "lv".
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		char[] charArray = src.trim().toCharArray();
		String[] temp;
		String str = "";
		try {
			for (char c : charArray) {
				// Only U+4E00 to U+9FA5 are converted, and a character with several readings uses
				// only the first one returned, so "中国" gives "zhongguo".
				if (Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) {
					temp = PinyinHelper.toHanyuPinyinStringArray(c, format);
					str += temp[0];
				} else {
					str += Character.toString(c);
				}
			}
			return str;
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		// Reached only after a format error, and returns the pinyin built up to that point.
		return str;
	}

	/**
	 * 提取首字母
	 * 
	 * @param pinyinName
	 * @return
	 */
	@SuppressWarnings("unused")
	public static String getFirstSpell(String pinyinName) {
		StringBuffer pinyinSB = new StringBuffer();

		char[] nameChar = pinyinName.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

		for (char element : nameChar) {
			// Every character above code 128 goes to pinyin4j; a null result, meaning no Chinese
			// reading, drops the character, while ASCII characters pass through.
			if (element > 128) {
				try {
					String[] charArray = PinyinHelper.toHanyuPinyinStringArray(
							element, defaultFormat);
					if (charArray != null) {
						pinyinSB.append(charArray[0].charAt(0));
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				pinyinSB.append(element);

			}
		}
		// \W removes everything except letters, digits and underscore, so "张 三!" becomes "z s!"
		// and then "zs".
		return pinyinSB.toString().replaceAll("\\W", "").trim();
	}

}
