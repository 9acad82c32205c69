/*
 * Keeps a grid of WordInfo cells, with one row per subtitle line and one column per word slot, and
 * moves the quiz focus and the karaoke highlight through it. createTable must run first.
 * setBasicInfo then fills in the words, marks "__" cells as blanks and focuses the first one.
 * perfectWord swaps the blanks for their answers, and setKaraokeInfo adds timings. The answer
 * methods color the focused cell's trigger and moveWordFocus steps to the next blank. A row index
 * is also an adapter position, so each change is reported for that row with one of the payload
 * strings.
 */
package com.syvotix.tv.helper;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;

import com.syvotix.tv.bean.lyrics.GetPracticeInfo;
import com.syvotix.tv.srt.SRT;
import com.syvotix.tv.view.lyrics.game.text.LyricsTextView;
import com.syvotix.tv.view.lyrics.game.text.LyricsTriangle;

import java.util.ArrayList;

/**
 * @describe 该对象的职责为
 * 维护单词的相关信息，比如 哪个是填空/需要设置哪些焦点/当前的触发器是什么颜色/拉拉OK的时间点现在是多少 等一些列的单词操作
 */
public class WordInfoHelper {

    private static final String TAG = "WordInfoHelper";

    /**
     * 该参数传递的目的在于 为了确定滑动后的数据 需要适配那个Adapter
     * 思路：该参数在每个页面中初始化，然后将该参数传到WordInfoHelper中
     */
    private RecyclerView.Adapter adapter;

    /**
     * Indexed [row][column]; rows follow the subtitle list and adapter positions, and every cell
     * is non-null once createTable has run.
     */
    public WordInfo[][] wordInfoTable;

    /**
     * These payloads go with notifyItemChanged so the adapter can tell an animated partial update
     * from a full rebind.
     */
    public static final String NEW_FOCUS = "newFocus";//新建焦点，添加动画效果
    public static final String CANCEL_FOCUS = "cancelFocus";//取消焦点，添加动画效果
    public static final String START_KARAOKE = "start_karaoke";//开始拉拉OK
    public static final String CLEAR_KARAOKE = "clear_karaoke";//清除拉拉OK

    /**
     * 该方法提供 一个表格的行数和列数 根据该信息来生成相应的二维集合
     */
    public void createTable(int row, int column) {
        // Every cell gets its own WordInfo so later loops never meet null; the column count must
        // cover the longest split line, or setBasicInfo goes out of bounds.
        wordInfoTable = new WordInfo[row][column];
        for (int i = 0; i < wordInfoTable.length; i++) {
            for (int j = 0; j < wordInfoTable[i].length; j++) {
                wordInfoTable[i][j] = new WordInfo();
            }
        }
    }

    /**
     * Binding is optional; with no adapter every notify helper below does nothing, so the table
     * can still be changed without a list.
     */
    public void bindAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 根据数据初始化不变的数据
     */
    public void setBasicInfo(ArrayList<SRT> srts) {
        for (int i = 0; i < srts.size(); i++) {
            String[] ss = WordInfoUtil.splitWords(srts.get(i).getSrt1());
            for (int j = 0; j < ss.length; j++) {
                // Cells past the end of a short line keep the defaults, a null word and isKnow
                // true, so they are never chosen as blanks.
                wordInfoTable[i][j].x = i;
                wordInfoTable[i][j].y = j;
                // Only a word of exactly "__" is a blank; "I __ you" gives cells I, __ and you,
                // with only the middle one unknown.
                wordInfoTable[i][j].isKnow = !TextUtils.equals(ss[j], "__");
                wordInfoTable[i][j].word = ss[j];
            }
        }
        // Runs after every row is filled, so the first blank in row-major order gets the focus.
        firstFocus();
    }

    /**
     * 为横线上填入单词
     */
    public void perfectWord(GetPracticeInfo.DataBean dataBean) {
        int index = 0;
        for (int i = 0; i < wordInfoTable.length; i++) {
            for (int j = 0; j < wordInfoTable[i].length; j++) {
                // Blanks are matched to SubList in row-major order, so the sub list must hold
                // at least as many entries as there are "__" cells, and must be called before
                // anything replaces those words.
                if (TextUtils.equals("__", wordInfoTable[i][j].word)) {
                    wordInfoTable[i][j].word = dataBean.SubList.get(index).RightOptionStr;
                    index++;
                }
            }
        }
    }

    /**
     * 该表格计算每一个单词在拉拉OK中的时间间隔
     */
    public void setKaraokeInfo(ArrayList<SRT> srts, LyricsTextView lyricsTextView) {
        for (int i = 0; i < wordInfoTable.length; i++) {
            // The delay restarts at zero for each line, so it is an offset within that line's
            // subtitle.
            int delayedTime = 0;
            for (int j = 0; j < wordInfoTable[i].length; j++) {
                // The view serves as a measuring tool: its text is set to each word before its
                // time is read, and it is left holding the last cell's word.
                lyricsTextView.setText(wordInfoTable[i][j].word);
                SRT srt = srts.get(i);
                wordInfoTable[i][j].karaokeTime = lyricsTextView.getKaraokeTime(srt.getSrt1(), srt.getEndTime() - srt.getBeginTime());//设置每个单词所对应的拉拉OK时长
                wordInfoTable[i][j].karaokeDelayedTime = delayedTime;//该单词要被展示的时候 需要await的时间
                // Running sum: if a line's words take 300, 500 and 200, their delays are 0, 300
                // and 800.
                delayedTime += wordInfoTable[i][j].karaokeTime;//计算下一个单词时需要await的时间
            }
        }
    }

    /**
     * 第一个焦点
     */
    private void firstFocus() {
        for (int i = 0; i < wordInfoTable.length; i++) {
            for (int j = 0; j < wordInfoTable[i].length; j++) {
                if (wordInfoTable[i][j].isKnow == false) {
                    wordInfoTable[i][j].isFocus = true;
                    return;
                }
            }
        }
    }

    /**
     * 答案为正确的  刷新为绿色触发器
     */
    public void answerCorrect() {
        for (int i = 0; i < wordInfoTable.length; i++) {
            for (int j = 0; j < wordInfoTable[i].length; j++) {
                // The break ends only the current row's scan; later rows are still checked, so
                // every focused cell gets the green trigger.
                if (wordInfoTable[i][j].isFocus == false)
                    continue;
                wordInfoTable[i][j].triangle = LyricsTriangle.TriangleColor.GREED;
                break;
            }
        }
    }

    /**
     * 答案为错误的   刷新为红色触发器
     */
    public void answerError() {
        for (int i = 0; i < wordInfoTable.length; i++) {
            for (int j = 0; j < wordInfoTable[i].length; j++) {
                // Same scan as answerCorrect, but the trigger turns red.
                if (wordInfoTable[i][j].isFocus == false)
                    continue;
                wordInfoTable[i][j].triangle = LyricsTriangle.TriangleColor.RED;
                break;
            }
        }
    }

    public void resetPosition(int y) {
        for (int i = 0; i < wordInfoTable[y].length; i++) {

        }

    }

    /**
     * 在当前表格中移动焦点<br>
     * 本方法并未讲表格中的所有属性都重置<br>
     */
    public void moveWordFocus() {
        outer:
        for (int i = 0; i < wordInfoTable.length; i++) {
            for (int j = 0; j < wordInfoTable[i].length; j++) {
                if (wordInfoTable[i][j].isFocus) {
                    wordInfoTable[i][j].isFocus = false;
                    // Marking the old focus as known is what stops the second loop from picking
                    // the same cell again.
                    wordInfoTable[i][j].isKnow = true;
                    wordInfoTable[i][j].showStopAnimation = true;
                    notifyItemChanged(i, CANCEL_FOCUS);
                    // The labelled break leaves both loops, so only the first focused cell is
                    // cleared.
                    break outer;
                }
            }
        }

        //找到下一个未知单词作为新焦点，找到后即停止循环
        for (int i = 0; i < wordInfoTable.length; i++) {
            // With blanks at (0,2) and (1,0) and the focus on (0,2), this lands on (1,0) and row 1
            // gets NEW_FOCUS; with no blank left, no cell is focused.
            for (int j = 0; j < wordInfoTable[i].length; j++) {
                if (wordInfoTable[i][j].isKnow == false) {
                    wordInfoTable[i][j].isFocus = true;
                    notifyItemChanged(i, NEW_FOCUS);
                    return;
                }
            }
        }

    }

    /**
     * 设置拉拉OK的位置
     *
     * @param position 拉拉OK的位置
     */
    public void setKaraokePosition(int position) {
        // An index past the last row changes nothing and sends no notification.
        if (position >= wordInfoTable.length)
            return;
        for (int i = 0; i < wordInfoTable.length; i++) {
            for (int j = 0; j < wordInfoTable[i].length; j++) {
                wordInfoTable[i][j].isKaraokeSentence = (i == position);
            }
        }
        // For position 3, row 2 gets CLEAR_KARAOKE and row 3 gets START_KARAOKE; position 0 has no
        // earlier row to clear.
        if (position > 0) notifyItemChanged(position - 1, CLEAR_KARAOKE);
        notifyItemChanged(position, START_KARAOKE);
    }

    /**
     * 获取当前单词的焦点位置
     */
    public int getFocusPosition() {
        for (int i = 0; i < wordInfoTable.length; i++) {
            for (int j = 0; j < wordInfoTable[i].length; j++) {
                if (wordInfoTable[i][j].isFocus)
                    return i;
            }
        }
        // Sentinel meaning no cell has focus, such as after moveWordFocus has used up every blank.
        return Integer.MAX_VALUE;
    }

    /**
     * Same scan as getFocusPosition but returns {row, column}, or both values as Integer.MAX_VALUE
     * when nothing is focused.
     */
    public int[] getFocusDetailPosition() {
        for (int i = 0; i < wordInfoTable.length; i++) {
            for (int j = 0; j < wordInfoTable[i].length; j++) {
                if (wordInfoTable[i][j].isFocus)
                    return new int[]{i, j};
            }
        }
        return new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE};
    }

    /**
     * 刷新适配器
     */
    private void notifyItemChanged(int position, Object payLoad) {
        if (adapter != null)
            adapter.notifyItemChanged(position, payLoad);
    }

    private void notifyItemChanged(int position) {
        if (adapter != null)
            adapter.notifyItemChanged(position);
    }


    private void notifyItemRangeChanged(int posStart, int posCount) {
        if (adapter != null)
            adapter.notifyItemRangeChanged(posStart, posCount);
    }

    @Override
    public String toString() {
        StringBuilder temp = new StringBuilder();
        for (int i = 0; i < wordInfoTable.length; i++) {
            for (int j = 0; j < wordInfoTable[i].length; j++) {
                temp.append(wordInfoTable[i][j].word + "\t\t\t\t");
            }
            temp.append("\n");
        }
        Log.e(TAG, temp.toString());
        return super.toString();
    }

    /**
     * Logs each cell as Gson JSON, one per line, at error level.
     */
    public void printAll() {
        StringBuilder temp = new StringBuilder();
        for (int i = 0; i < wordInfoTable.length; i++) {
            for (int j = 0; j < wordInfoTable[i].length; j++) {
                temp.append(wordInfoTable[i][j].toString());
                temp.append("\n");
            }
        }
        Log.e(TAG, temp.toString());
    }

}
