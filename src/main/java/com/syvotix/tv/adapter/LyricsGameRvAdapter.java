/*
 * Shows lyric lines in a lyrics game, one row per SRT entry, each row a flow layout of
 * LyricsTextView word cells. Word state lives in the WordInfoHelper's wordInfoTable, indexed by
 * row position and cell index: a full bind copies that state into the cells, and a partial bind
 * with a string payload runs a single effect such as starting focus rotation, starting or clearing
 * karaoke, or finishing an answered word. Helper passes a finished word's position and text to a
 * listener.
 */
package com.syvotix.tv.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvotix.tv.R;
import com.syvotix.tv.activity.LyricsTrainGameActivity;
import com.syvotix.tv.bean.lyrics.SuperSrtBean;
import com.syvotix.tv.helper.WordInfo;
import com.syvotix.tv.helper.WordInfoHelper;
import com.syvotix.tv.srt.SRT;
import com.syvotix.tv.view.lyrics.game.text.LyricsTextView;

import java.util.ArrayList;
import java.util.List;

public class LyricsGameRvAdapter extends RecyclerView.Adapter {

    private static final String TAG = "LyricsGameRvAdapter";

    private WordInfoHelper mWordInfoHelper;
    private LyricsTrainGameActivity mActivity;
    /**
     * One SuperSrtBean per SRT entry, in the same order; its size is the item count.
     */
    private ArrayList<SuperSrtBean> superSrtList = new ArrayList<>();
    /**
     * Shared instance that partUpdate uses for the answer animation; its listener is set through
     * this field.
     */
    public Helper helper;

    public ArrayList<SuperSrtBean> getSuperSrtList() {
        return superSrtList;
    }

    public LyricsGameRvAdapter(LyricsTrainGameActivity activity, ArrayList<SRT> list, WordInfoHelper wordInfoHelper) {
        mActivity = activity;
        mWordInfoHelper = wordInfoHelper;
        helper = new Helper();

        ArrayList<SuperSrtBean> result = new ArrayList<>();
        for (SRT srt : list) {
            SuperSrtBean e = new SuperSrtBean(srt);
            result.add(e);
        }
        superSrtList = result;

        // The helper receives the original SRT list and a cell styled exactly like the row cells,
        // since both come from getLyricsTextView.
        wordInfoHelper.setKaraokeInfo(list, getLyricsTextView());
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_lyrics_game_rv, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setData(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // An empty payload list falls back to the full bind through the base class; otherwise each
        // String payload runs partUpdate, and other payload types are ignored.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            for (Object object : payloads) {
                if (object instanceof String) {
                    partUpdate((ViewHolder) holder, position, (String) object);
                }
            }
        }
    }


    /**
     * 局部刷新
     */
    private void partUpdate(ViewHolder holder, int position, String payload) {

        // The loops use one index for both the child cells and the table row, so a row needs as
        // many entries as the holder has cells. An unknown payload string changes nothing.
        LyricsTextView lyricsTextView;
        switch (payload) {
            case "newFocus":
                for (int i = 0; i < mWordInfoHelper.wordInfoTable[position].length; i++) {
                    // 焦点所在的方块开始旋转
                    if (mWordInfoHelper.wordInfoTable[position][i].isFocus) {
                        lyricsTextView = (LyricsTextView) holder.view.getChildAt(i);
                        lyricsTextView.getFocus().startRotate();
                        lyricsTextView.invalidate();
                    }
                }
                break;

            case "clear_karaoke":
                for (int i = 0; i < holder.view.getChildCount(); i++) {
                    lyricsTextView = (LyricsTextView) holder.view.getChildAt(i);
                    WordInfo wordInfo = mWordInfoHelper.wordInfoTable[position][i];
                    Log.e(TAG, "CLEAR_KARAOKE: " + wordInfo.toString());
                    // Cells with a null word are skipped, so their karaoke state is left as it is.
                    if (wordInfo.word != null) {
                        lyricsTextView.resetKaraoke();
                        lyricsTextView.invalidate();
                    }
                }
                break;

            case "start_karaoke":
                for (int i = 0; i < holder.view.getChildCount(); i++) {
                    lyricsTextView = (LyricsTextView) holder.view.getChildAt(i);
                    WordInfo wordInfo = mWordInfoHelper.wordInfoTable[position][i];
                    Log.e(TAG, "START_KARAOKE: " + wordInfo.toString());
                    // Unlike the full bind, this starts karaoke for every cell that has a word,
                    // using its karaokeTime and delay; isKaraokeSentence is only copied to the
                    // view.
                    if (wordInfo.word != null) {
                        lyricsTextView.setSentenceInKaraoke(wordInfo.isKaraokeSentence);
                        lyricsTextView.getKaraoke().setKaraokeTime(wordInfo.karaokeTime);    // 卡拉OK颜色比例时间
                        lyricsTextView.beginKaraoke(wordInfo.karaokeDelayedTime);
                    }
                }
                break;

            case "cancelFocus":
                for (int i = 0; i < mWordInfoHelper.wordInfoTable[position].length; i++) {
                    // An entry marked showStopAnimation counts as answered: isKnow is set to true
                    // in the shared table, then the cell stops rotating and is handed to Helper.
                    if (mWordInfoHelper.wordInfoTable[position][i].showStopAnimation) {

                        mWordInfoHelper.wordInfoTable[position][i].isKnow = true;

                        lyricsTextView = (LyricsTextView) holder.view.getChildAt(i);
                        lyricsTextView.setKnown(mWordInfoHelper.wordInfoTable[position][i].isKnow);
                        lyricsTextView.setTriangleColor(mWordInfoHelper.wordInfoTable[position][i].triangle);

                        // 停止动画
                        lyricsTextView.getFocus().stopRotate();

                        // 延迟闪现旋转后的三角
                        helper.helpAnswerCorrectAnimate(holder, lyricsTextView);
                    }
                }
                break;
        }
    }


    @Override
    public int getItemCount() {
        if (superSrtList != null) {
            return superSrtList.size();
        }
        return 0;
    }


    /**
     * Builds a word cell with a fixed text colour, a size taken from the text46px dimension in
     * pixels, and 24 px of top and bottom padding.
     */
    private LyricsTextView getLyricsTextView() {
        LyricsTextView lyricsTextView = new LyricsTextView(mActivity);
        lyricsTextView.setTextColor(0x51ffffff);
        lyricsTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimension(R.dimen.text46px));
        lyricsTextView.setPadding(0, 24, 0, 24);
        return lyricsTextView;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ViewGroup view;
        View viewParent;

        /**
         * False until the first bind, so resetPosition runs only when a holder is bound again, not
         * on its first bind.
         */
        private boolean isRecycled = false;

        ViewHolder(View itemView) {
            super(itemView);

            viewParent = itemView;

            view = itemView.findViewById(R.id.autoFlowLayout);

            // Every row gets as many cells as row 0 of wordInfoTable has entries, so the table
            // must have a row 0 before the first holder is created.
            for (int i = 0; i < mWordInfoHelper.wordInfoTable[0].length; i++) {
                view.addView(getLyricsTextView());
            }
        }

        public void setData(int position) {

            if (isRecycled) {
                // 复用时重置该位置的数据
                mWordInfoHelper.resetPosition(position);
            }

            final int count = view.getChildCount();
            for (int i = 0; i < count; i++) {
                setData(position, i);
            }

            isRecycled = true;
        }

        private void setData(int position, final int j) {
            LyricsTextView lyricsTextView = (LyricsTextView) view.getChildAt(j);
            // Each property below is set on every bind, with both branches of karaoke and focus
            // covered, so these values left from a previous row are overwritten when the cell is
            // recycled.
            final WordInfo wordInfo = mWordInfoHelper.wordInfoTable[position][j];

            {
                // 初始化控件 START //
                lyricsTextView.setKaraokeStatus(LyricsTextView.KaraokeStatus.WAIT);
                lyricsTextView.setKnown(wordInfo.isKnow);
                lyricsTextView.setText(wordInfo.getWord());
                lyricsTextView.setTriangleColor(wordInfo.triangle);
                lyricsTextView.setSentenceInKaraoke(wordInfo.isKaraokeSentence);
                if (wordInfo.isKaraokeSentence) {
                    lyricsTextView.getKaraoke().setKaraokeTime(wordInfo.karaokeTime);    //卡拉OK颜色比例时间
                    lyricsTextView.beginKaraoke(wordInfo.karaokeDelayedTime);
                } else {
                    lyricsTextView.resetKaraoke();
                }


                if (wordInfo.isFocus) {
                    lyricsTextView.getFocus().startRotate();
                } else {
                    lyricsTextView.getFocus().cancelRotate();
                }
                // 初始化控件 END //
            }
        }

    }

    public static class Helper {

        public void setFocusCancelListener(FocusCancelListener focusCancelListener) {
            this.focusCancelListener = focusCancelListener;
        }

        private FocusCancelListener focusCancelListener;

        public interface FocusCancelListener {
            void viewAbsoluteXY(int x, int y, CharSequence text);

        }

        /**
         * 答案正确的 延时动画 参数
         */
        public static final int ANSWER_CORRECT_ANIMATE_TIME = 200;

        /**
         * 将所选TextView的位置和文字交给监听器, 并让该TextView短暂隐藏
         *
         * @param holder          ViewHolder
         * @param lyricsTextView: 所选择的TextView
         */
        public void helpAnswerCorrectAnimate(ViewHolder holder, LyricsTextView lyricsTextView) {
            // x is the cell's left edge inside the flow layout and y is the row's top inside the
            // list, so both values are relative to those parents, not to the screen.
            int y = holder.viewParent.getTop();
            int x = lyricsTextView.getLeft();

            // Without a listener nothing happens, and the cell stays visible.
            if (focusCancelListener != null) {
                focusCancelListener.viewAbsoluteXY(x, y, lyricsTextView.getText());

                // The cell goes fully transparent and returns to full opacity after
                // ANSWER_CORRECT_ANIMATE_TIME, 200 ms.
                lyricsTextView.setAlpha(0f);
                lyricsTextView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lyricsTextView.setAlpha(1f);
                    }
                }, ANSWER_CORRECT_ANIMATE_TIME);
            }
        }

    }
}
