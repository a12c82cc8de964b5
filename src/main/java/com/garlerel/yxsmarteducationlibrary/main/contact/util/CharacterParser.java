/*
 * Converts Chinese text to lowercase, toneless pinyin with pinyin4j, either as the full spelling
 * or as one initial letter per character. Each character above code 128 is first looked up in
 * MultiCharacter.multiCharacterMap, whose entry overrides pinyin4j. Other characters are copied as
 * they are, so "A1" stays "A1". StudentSelector uses the shared instance's getSelling for sort
 * keys.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class CharacterParser {

	/**
	 * Created eagerly and shared; resource is not read by the conversion methods.
	 */
	private static CharacterParser characterParser = new CharacterParser();

	public static CharacterParser getInstance() {
		return characterParser;
	}

	private String resource;

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	/**
	 * 汉字转换成拼音
	 */
	public String getSelling(String chinese){
		String pinying = null;
		// A null name yields "" instead of failing.
		if (chinese != null) {
			pinying = converterToSpell(chinese);
		}else{
			pinying = "";
		}
		return pinying;
	}

	/**
	 * 汉字转换成拼音的首字母
	 *
	 * @param chines
	 *            String
	 * @return String
	 */
	public static String converterToFirstSpell(String chines) {
		String pinyinName = "";
		// The input must not be null.
		char[] nameChar = chines.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (int i = 0; i < nameChar.length; i++) {
			// Characters up to code 128 are kept unchanged; higher ones are converted.
			if (nameChar[i] > 128) {
				// Any exception, including a character with no reading, is printed, and that
				// character is left out of the result.
				try {
					if (MultiCharacter.multiCharacterMap.containsKey(String.valueOf(nameChar[i]))){
						// Takes the first letter of the override spelling.
						pinyinName +=MultiCharacter.multiCharacterMap.get(String.valueOf(nameChar[i])).charAt(0);
					}else {
						// For characters with several readings, the first one pinyin4j returns is
						// used.
						pinyinName += PinyinHelper.toHanyuPinyinStringArray(
								nameChar[i], defaultFormat)[0].charAt(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				pinyinName += nameChar[i];
			}
		}
		return pinyinName;
	}

	/**
	 * 汉字转换成拼音
	 */
	public static String converterToSpell(String chines) {
		String pinyinName = "";
		char[] nameChar = chines.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (int i = 0; i < nameChar.length; i++) {
			if (nameChar[i] > 128) {
				try {
					if (MultiCharacter.multiCharacterMap.containsKey(String.valueOf(nameChar[i]))){
						// The override spelling is used in full.
						pinyinName += MultiCharacter.multiCharacterMap.get(String.valueOf(nameChar[i]));
					}else {
						// Appends the first reading without tone.
						pinyinName += PinyinHelper.toHanyuPinyinStringArray(
								nameChar[i], defaultFormat)[0];
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				pinyinName += nameChar[i];
			}
		}
		return pinyinName;
	}

}
