/*
 * Models a category response whose Body holds a category id, name, description, cover image and a
 * list of videos. Both BodyBean and its nested VideoListBean implement Parcelable, so a body can
 * pass through an Android Parcel. Each CREATOR rebuilds an object by reading fields in exactly the
 * order writeToParcel wrote them. The video list is written as a typed list, so marshalling a body
 * recurses into each video's writeToParcel, and unmarshalling recurses into VideoListBean.CREATOR.
 */
package com.syvotix.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Only the nested Body can be written to a Parcel; this wrapper, with its ErrorCode and Msg,
 * cannot.
 */
public class GetCategoryInfoBeanNew extends BaseBeanNew {


    /**
     * Null until setBody is called or a value is assigned; getBody hands back this same instance.
     */
    private BodyBean Body;

    public BodyBean getBody() {
        return Body;
    }

    public void setBody(BodyBean Body) {
        this.Body = Body;
    }

    /**
     * Category payload whose Parcel layout is int CatID, then three strings, then the typed video
     * list.
     */
    public static class BodyBean implements Parcelable {

        private int CatID;
        private String CatName;
        private String CatDescription;
        private String CoverImg;
        private List<VideoListBean> VideoList;

        /**
         * Reads fields in the same order writeToParcel writes them. Changing one side without the
         * other shifts every later read, for example reading an int where a string was written.
         */
        protected BodyBean(Parcel in) {
            CatID = in.readInt();
            CatName = in.readString();
            CatDescription = in.readString();
            CoverImg = in.readString();
            // Rebuilds the list with VideoListBean.CREATOR; a list written as null comes back as
            // null rather than empty, since writeTypedList stores a count of -1 for null.
            VideoList = in.createTypedArrayList(VideoListBean.CREATOR);
        }

        /**
         * Android uses this static CREATOR to unmarshal a BodyBean; newArray only allocates an
         * array of nulls.
         */
        public static final Creator<BodyBean> CREATOR = new Creator<BodyBean>() {
            @Override
            public BodyBean createFromParcel(Parcel in) {
                return new BodyBean(in);
            }

            @Override
            public BodyBean[] newArray(int size) {
                return new BodyBean[size];
            }
        };

        public int getCatID() {
            return CatID;
        }

        public void setCatID(int CatID) {
            this.CatID = CatID;
        }

        public String getCatName() {
            return CatName;
        }

        public void setCatName(String CatName) {
            this.CatName = CatName;
        }

        public String getCatDescription() {
            return CatDescription;
        }

        public void setCatDescription(String CatDescription) {
            this.CatDescription = CatDescription;
        }

        public String getCoverImg() {
            return CoverImg;
        }

        public void setCoverImg(String CoverImg) {
            this.CoverImg = CoverImg;
        }

        public List<VideoListBean> getVideoList() {
            return VideoList;
        }

        public void setVideoList(List<VideoListBean> VideoList) {
            this.VideoList = VideoList;
        }

        /**
         * One video entry inside a category body; its Parcel layout is VideoID, six strings,
         * Difficulty, then CategoryName.
         */
        public static class VideoListBean implements Parcelable {

            private int VideoID;
            private String VideoTitle;
            private String VideoImg;
            private String VideoTitleEnglish;
            private String VideoDesc;
            private String VideoTVImg;
            private String VideoOrdiImg;
            private int Difficulty;
            /**
             * Typed as Object, so it holds whatever value is assigned, and callers must check and
             * cast it before use.
             */
            private Object DubbingCount;
            private String CategoryName;

            /**
             * Must mirror writeToParcel field for field: for VideoID 7 and Difficulty 2, the
             * stream reads int 7, six strings, int 2, then the category name string.
             */
            protected VideoListBean(Parcel in) {
                VideoID = in.readInt();
                VideoTitle = in.readString();
                VideoImg = in.readString();
                VideoTitleEnglish = in.readString();
                VideoDesc = in.readString();
                VideoTVImg = in.readString();
                VideoOrdiImg = in.readString();
                Difficulty = in.readInt();
                CategoryName = in.readString();
            }

            /**
             * Used by createTypedArrayList in BodyBean to rebuild each list element.
             */
            public static final Creator<VideoListBean> CREATOR = new Creator<VideoListBean>() {
                @Override
                public VideoListBean createFromParcel(Parcel in) {
                    return new VideoListBean(in);
                }

                @Override
                public VideoListBean[] newArray(int size) {
                    return new VideoListBean[size];
                }
            };

            public int getVideoID() {
                return VideoID;
            }

            public void setVideoID(int VideoID) {
                this.VideoID = VideoID;
            }

            public String getVideoTitle() {
                return VideoTitle;
            }

            public void setVideoTitle(String VideoTitle) {
                this.VideoTitle = VideoTitle;
            }

            public String getVideoImg() {
                return VideoImg;
            }

            public void setVideoImg(String VideoImg) {
                this.VideoImg = VideoImg;
            }

            public String getVideoTitleEnglish() {
                return VideoTitleEnglish;
            }

            public void setVideoTitleEnglish(String VideoTitleEnglish) {
                this.VideoTitleEnglish = VideoTitleEnglish;
            }

            public String getVideoDesc() {
                return VideoDesc;
            }

            public void setVideoDesc(String VideoDesc) {
                this.VideoDesc = VideoDesc;
            }

            public String getVideoTVImg() {
                return VideoTVImg;
            }

            public void setVideoTVImg(String VideoTVImg) {
                this.VideoTVImg = VideoTVImg;
            }

            public String getVideoOrdiImg() {
                return VideoOrdiImg;
            }

            public void setVideoOrdiImg(String VideoOrdiImg) {
                this.VideoOrdiImg = VideoOrdiImg;
            }

            public int getDifficulty() {
                return Difficulty;
            }

            public void setDifficulty(int Difficulty) {
                this.Difficulty = Difficulty;
            }

            public Object getDubbingCount() {
                return DubbingCount;
            }

            public void setDubbingCount(Object DubbingCount) {
                this.DubbingCount = DubbingCount;
            }

            public String getCategoryName() {
                return CategoryName;
            }

            public void setCategoryName(String CategoryName) {
                this.CategoryName = CategoryName;
            }

            /**
             * Zero means no file descriptors are among the written fields.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes primitives and strings in a fixed sequence without consulting flags. Null
             * strings are allowed because Parcel.writeString encodes null distinctly.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(VideoID);
                dest.writeString(VideoTitle);
                dest.writeString(VideoImg);
                dest.writeString(VideoTitleEnglish);
                dest.writeString(VideoDesc);
                dest.writeString(VideoTVImg);
                dest.writeString(VideoOrdiImg);
                dest.writeInt(Difficulty);
                dest.writeString(CategoryName);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Worked layout for CatID 3 with two videos: int 3, CatName, CatDescription, CoverImg,
            // then count 2, followed by each video's fields through its own writeToParcel.
            dest.writeInt(CatID);
            dest.writeString(CatName);
            dest.writeString(CatDescription);
            dest.writeString(CoverImg);
            dest.writeTypedList(VideoList);
        }
    }
}
