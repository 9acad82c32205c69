package com.syvotix.tv.bean;

/**
 * A plain response type with no code or msg fields.
 */
public class FalseBean
{

    /**
     * VideoID : 2783
     * VideoTitle : Might
     * VideoTitleEnglish : Might
     * VideoDesc : Might is something that can mean "has strength and power", or being able to do something, or being the opposted of never. And being old to do something in a past time, so it becomes a past tense of the verb can. ... In addition, as a verb might is a way of saying that something is a possibility but not very likely.
     */

    public int VideoID;
    public String VideoTitle;
    public String VideoTitleEnglish;
    /**
     * Three image fields are kept apart: the default, ordinary and TV variants.
     */
    public String VideoImg;
    public String VideoOrdiImg;
    public String VideoTVImg;
    public String VideoDesc;
}
