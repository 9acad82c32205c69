/*
 * Splits a trimmed line on spaces, dropping empty pieces from repeated spaces. For example, " a
 * __ b " gives [a, __, b], so countWords returns 3; null gives an empty array.
 */
package com.syvotix.tv.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * 把一句歌词按空格切成单词，"__"为一个填空
 */
public class WordInfoUtil {

    public static String[] splitWords(String line) {
        List<String> words = new ArrayList<>();
        if (line != null) {
            for (String word : line.trim().split(" ")) {
                if (!word.isEmpty()) words.add(word);
            }
        }
        return words.toArray(new String[0]);
    }

    public static int countWords(String line) {
        return splitWords(line).length;
    }
}
