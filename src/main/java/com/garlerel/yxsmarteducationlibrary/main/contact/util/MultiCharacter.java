package com.garlerel.yxsmarteducationlibrary.main.contact.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Readings of polyphonic characters as they are read in names (mostly surnames), used by CharacterParser
 * before pinyin4j's first reading, e.g. 曾 as "zeng" and 单 as "shan".
 */
public class MultiCharacter {
    public static final Map<String, String> multiCharacterMap = new HashMap<>();

    static {
        multiCharacterMap.put("曾", "zeng");
        multiCharacterMap.put("单", "shan");
        multiCharacterMap.put("解", "xie");
        multiCharacterMap.put("仇", "qiu");
        multiCharacterMap.put("区", "ou");
        multiCharacterMap.put("查", "zha");
        multiCharacterMap.put("朴", "piao");
        multiCharacterMap.put("覃", "qin");
        multiCharacterMap.put("尉", "yu");
        multiCharacterMap.put("翟", "zhai");
        multiCharacterMap.put("缪", "miao");
        multiCharacterMap.put("盖", "ge");
        multiCharacterMap.put("乐", "yue");
        multiCharacterMap.put("沈", "shen");
        multiCharacterMap.put("秘", "bi");
        multiCharacterMap.put("重", "chong");
        multiCharacterMap.put("长", "chang");
    }
}
