/*
 * Reads a SubRip file as UTF-8, cue by cue, keeping each cue's time range and first text line and
 * skipping any further text lines. An unreadable file, a cue without a valid time line, or a file
 * with no cues makes the whole result null, never a partial list.
 */
package com.syvotix.tv.srt;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析SubRip（.srt）字幕文件
 */
public class SubtitleTool {
    /**
     * Groups 1-4 capture the start hours, minutes, seconds and milliseconds, and groups 5-8 the
     * end; a comma or a dot is accepted before the milliseconds.
     */
    private static final Pattern TIME = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

    /**
     * 按文件顺序返回每条字幕；文件读不了或格式不对时返回null
     */
    public static ArrayList<SRT> parseSrt(String path) {
        ArrayList<SRT> list = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Strips a byte order mark, which would otherwise sit in front of the first index
                // line.
                line = line.replace("\uFEFF", "").trim();
                if (line.isEmpty()) continue;
                // 序号行之后是时间行
                String timeLine = line.contains("-->") ? line : reader.readLine();
                // The time line is the current line when it contains "-->", so cues without an
                // index line are accepted; otherwise it is the line after the index.
                Matcher m = timeLine == null ? null : TIME.matcher(timeLine);
                if (m == null || !m.find()) {
                    return null;
                }
                String srt1 = reader.readLine();
                // A cue whose text line is missing at end of file gets empty text.
                list.add(new SRT(millis(m, 1), millis(m, 5), srt1 == null ? "" : srt1.trim()));
                // 其余文字行（译文）到空行为止
                String more = srt1;
                // Skips further text lines up to the blank separator. If the first text line is
                // itself blank, nothing more is skipped.
                while (more != null && !more.trim().isEmpty()) {
                    more = reader.readLine();
                }
            }
        } catch (Exception e) {
            return null;
        }
        return list.isEmpty() ? null : list;
    }

    private static int millis(Matcher m, int group) {
        // For example, 00:01:02,500 gives 0 + 60000 + 2000 + 500 = 62500. The last group is read
        // as plain milliseconds, so ",5" means 5 ms, not 500.
        return Integer.parseInt(m.group(group)) * 3600000 + Integer.parseInt(m.group(group + 1)) * 60000
                + Integer.parseInt(m.group(group + 2)) * 1000 + Integer.parseInt(m.group(group + 3));
    }
}
