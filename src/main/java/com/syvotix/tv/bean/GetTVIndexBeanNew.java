/*
 * Models a response whose Body groups four pieces of index content: a start-page banner, an
 * advertisement banner, a list of album banners and a list of TVLYCT items. The three banner types
 * share the same six fields: an id, a type, a title, an image, a link and a second image URL. They
 * are still separate classes, so code written for one cannot take another without conversion. None
 * of these classes is Parcelable or has custom serialization; they are plain holders accessed
 * through getters and setters.
 */
package com.syvotix.tv.bean;

import java.util.List;

/**
 * Unlike the category and voice responses, nothing here implements Parcelable, so instances cannot
 * be written to a Parcel directly.
 */
public class GetTVIndexBeanNew extends BaseBeanNew {


    /**
     * Null until setBody is called; getBody returns this same instance, so edits made through it
     * change this response.
     */
    private BodyBean Body;


    public BodyBean getBody() {
        return Body;
    }

    public void setBody(BodyBean Body) {
        this.Body = Body;
    }

    /**
     * Holds two single banners and two lists. Each of the four stays null until its setter is
     * called, so callers must check before use.
     */
    public static class BodyBean {

        /**
         * A single start-page banner object, not a list.
         */
        private TVBannerStartPageBean TVBannerStartPage;
        private TVBannerAdvertisementBean TVBannerAdvertisement;
        /**
         * Album banners in the order they were set. The getter returns the live list, so modifying
         * it modifies this body.
         */
        private List<TVBannerAlbumListBean> TVBannerAlbumList;
        /**
         * List of TVLYCTListBean items, also returned as the live list.
         */
        private List<TVLYCTListBean> TVLYCTList;

        /**
         * Returns the stored banner without copying, or null if none was set.
         */
        public TVBannerStartPageBean getTVBannerStartPage() {
            return TVBannerStartPage;
        }

        public void setTVBannerStartPage(TVBannerStartPageBean TVBannerStartPage) {
            this.TVBannerStartPage = TVBannerStartPage;
        }

        public TVBannerAdvertisementBean getTVBannerAdvertisement() {
            return TVBannerAdvertisement;
        }

        public void setTVBannerAdvertisement(TVBannerAdvertisementBean TVBannerAdvertisement) {
            this.TVBannerAdvertisement = TVBannerAdvertisement;
        }

        public List<TVBannerAlbumListBean> getTVBannerAlbumList() {
            return TVBannerAlbumList;
        }

        public void setTVBannerAlbumList(List<TVBannerAlbumListBean> TVBannerAlbumList) {
            this.TVBannerAlbumList = TVBannerAlbumList;
        }

        public List<TVLYCTListBean> getTVLYCTList() {
            return TVLYCTList;
        }

        public void setTVLYCTList(List<TVLYCTListBean> TVLYCTList) {
            this.TVLYCTList = TVLYCTList;
        }

        /**
         * Banner with id, type, title, image, link and second image URL; its field layout matches
         * TVBannerAdvertisementBean and TVBannerAlbumListBean.
         */
        public static class TVBannerStartPageBean {

            private String AdTitle;
            /**
             * AdAssID and AdAssType are ints and default to 0 when never set.
             */
            private int AdAssID;
            private String AdImg;
            private String LinkUrl;
            private int AdAssType;
            private String ImgUrlSecond;

            /**
             * Getters and setters only copy references or values; no validation or defaulting
             * happens in any of these banner classes.
             */
            public String getAdTitle() {
                return AdTitle;
            }

            public void setAdTitle(String AdTitle) {
                this.AdTitle = AdTitle;
            }

            public String getAdImg() {
                return AdImg;
            }

            public void setAdImg(String AdImg) {
                this.AdImg = AdImg;
            }

            public String getLinkUrl() {
                return LinkUrl;
            }

            public void setLinkUrl(String LinkUrl) {
                this.LinkUrl = LinkUrl;
            }

            public int getAdAssType() {
                return AdAssType;
            }

            public void setAdAssType(int AdAssType) {
                this.AdAssType = AdAssType;
            }

            public int getAdAssID() {
                return AdAssID;
            }

            public void setAdAssID(int AdAssID) {
                this.AdAssID = AdAssID;
            }

            public String getImgUrlSecond() {
                return ImgUrlSecond;
            }

            /**
             * The parameter is lowercase here, but it still assigns the ImgUrlSecond field.
             */
            public void setImgUrlSecond(String imgUrlSecond) {
                ImgUrlSecond = imgUrlSecond;
            }
        }

        /**
         * Same six fields as the start-page banner but a distinct type; converting between them
         * needs a field-by-field copy.
         */
        public static class TVBannerAdvertisementBean {

            private String AdTitle;
            private int AdAssID;
            private String AdImg;
            private String LinkUrl;
            private int AdAssType;
            private String ImgUrlSecond;

            public String getAdTitle() {
                return AdTitle;
            }

            public void setAdTitle(String AdTitle) {
                this.AdTitle = AdTitle;
            }

            public String getAdImg() {
                return AdImg;
            }

            public void setAdImg(String AdImg) {
                this.AdImg = AdImg;
            }

            public String getLinkUrl() {
                return LinkUrl;
            }

            public void setLinkUrl(String LinkUrl) {
                this.LinkUrl = LinkUrl;
            }

            public int getAdAssType() {
                return AdAssType;
            }

            public void setAdAssType(int AdAssType) {
                this.AdAssType = AdAssType;
            }

            public int getAdAssID() {
                return AdAssID;
            }

            public void setAdAssID(int AdAssID) {
                this.AdAssID = AdAssID;
            }

            public String getImgUrlSecond() {
                return ImgUrlSecond;
            }

            public void setImgUrlSecond(String ImgUrlSecond) {
                this.ImgUrlSecond = ImgUrlSecond;
            }
        }

        /**
         * Element type of TVBannerAlbumList, with the same fields as the other banners; declaring
         * the two int fields first does not change behavior.
         */
        public static class TVBannerAlbumListBean {

            private int AdAssID;
            private int AdAssType;
            private String AdTitle;
            private String AdImg;
            private String LinkUrl;
            private String ImgUrlSecond;

            public String getAdTitle() {
                return AdTitle;
            }

            public void setAdTitle(String AdTitle) {
                this.AdTitle = AdTitle;
            }

            public String getAdImg() {
                return AdImg;
            }

            public void setAdImg(String AdImg) {
                this.AdImg = AdImg;
            }

            public String getLinkUrl() {
                return LinkUrl;
            }

            public void setLinkUrl(String LinkUrl) {
                this.LinkUrl = LinkUrl;
            }

            public int getAdAssType() {
                return AdAssType;
            }

            public void setAdAssType(int AdAssType) {
                this.AdAssType = AdAssType;
            }

            public int getAdAssID() {
                return AdAssID;
            }

            public void setAdAssID(int AdAssID) {
                this.AdAssID = AdAssID;
            }

            public String getImgUrlSecond() {
                return ImgUrlSecond;
            }

            public void setImgUrlSecond(String ImgUrlSecond) {
                this.ImgUrlSecond = ImgUrlSecond;
            }
        }

        /**
         * Element of TVLYCTList: an int id, a title, a singer name, two int counts and three image
         * strings.
         */
        public static class TVLYCTListBean {

            private int QID;
            private String Video_Image;
            private String Title;
            private String SingerName;
            /**
             * Stored as an int that defaults to 0 when unset, which callers cannot tell apart from
             * a real zero.
             */
            private int PlayerCount;
            private int Video_Length;
            /**
             * Two further image strings alongside Video_Image; each is set independently and may
             * be null.
             */
            private String TV_cross_image;
            private String TV_vertical_image;

            public int getQID() {
                return QID;
            }

            public void setQID(int QID) {
                this.QID = QID;
            }

            public String getVideo_Image() {
                return Video_Image;
            }

            public void setVideo_Image(String Video_Image) {
                this.Video_Image = Video_Image;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getSingerName() {
                return SingerName;
            }

            public void setSingerName(String SingerName) {
                this.SingerName = SingerName;
            }

            public int getPlayerCount() {
                return PlayerCount;
            }

            public void setPlayerCount(int PlayerCount) {
                this.PlayerCount = PlayerCount;
            }

            public int getVideo_Length() {
                return Video_Length;
            }

            public void setVideo_Length(int Video_Length) {
                this.Video_Length = Video_Length;
            }

            public String getTV_cross_image() {
                return TV_cross_image;
            }

            public void setTV_cross_image(String TV_cross_image) {
                this.TV_cross_image = TV_cross_image;
            }

            public String getTV_vertical_image() {
                return TV_vertical_image;
            }

            public void setTV_vertical_image(String TV_vertical_image) {
                this.TV_vertical_image = TV_vertical_image;
            }
        }
    }
}
