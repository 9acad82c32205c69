/*
 * Models a response whose Body is a list of voice entries, each with an int id, two texts, a
 * duration string and a picture id. The wrapper and each entry are Parcelable. The wrapper writes
 * only its list, and each entry marshals its five fields in a fixed order that its Parcel
 * constructor reads back. toString prints the list through each entry's own toString.
 */
package com.syvotix.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetCrsVoiceListBeanNew extends BaseBeanNew implements Parcelable {

    /**
     * Null until set; after a Parcel round trip, a list written as null is read back as null.
     */
    private List<BodyBean> Body;


    /**
     * Reads only the list, so ErrorCode and Msg on a rebuilt object keep the Java defaults of 0
     * and null.
     */
    protected GetCrsVoiceListBeanNew(Parcel in) {
        Body = in.createTypedArrayList(BodyBean.CREATOR);
    }

    public static final Creator<GetCrsVoiceListBeanNew> CREATOR = new Creator<GetCrsVoiceListBeanNew>() {
        @Override
        public GetCrsVoiceListBeanNew createFromParcel(Parcel in) {
            return new GetCrsVoiceListBeanNew(in);
        }

        @Override
        public GetCrsVoiceListBeanNew[] newArray(int size) {
            return new GetCrsVoiceListBeanNew[size];
        }
    };

    public List<BodyBean> getBody() {
        return Body;
    }

    public void setBody(List<BodyBean> Body) {
        this.Body = Body;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the element count, then delegates to BodyBean.writeToParcel for each element.
        dest.writeTypedList(Body);
    }

    /**
     * Replaces the Gson JSON output of BaseBeanNew with a hand-built string containing just the
     * list.
     */
    @Override
    public String toString() {
        return "GetCrsVoiceListBean{" +
                "data=" + Body +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class BodyBean implements Parcelable {

        private int VID;
        private String RecText;
        private String RecTextTra;
        /**
         * Kept as a String, so any numeric use needs parsing by the caller.
         */
        private String RecDuration;
        private int SpePicID;

        /**
         * Order matches writeToParcel: for VID 10 and SpePicID 4, the stream holds int 10,
         * RecText, RecTextTra, RecDuration, then int 4.
         */
        protected BodyBean(Parcel in) {
            VID = in.readInt();
            RecText = in.readString();
            RecTextTra = in.readString();
            RecDuration = in.readString();
            SpePicID = in.readInt();
        }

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

        public int getVID() {
            return VID;
        }

        public void setVID(int VID) {
            this.VID = VID;
        }

        public String getRecText() {
            return RecText;
        }

        public void setRecText(String RecText) {
            this.RecText = RecText;
        }

        public String getRecTextTra() {
            return RecTextTra;
        }

        public void setRecTextTra(String RecTextTra) {
            this.RecTextTra = RecTextTra;
        }

        public String getRecDuration() {
            return RecDuration;
        }

        public void setRecDuration(String RecDuration) {
            this.RecDuration = RecDuration;
        }

        public int getSpePicID() {
            return SpePicID;
        }

        public void setSpePicID(int SpePicID) {
            this.SpePicID = SpePicID;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(VID);
            dest.writeString(RecText);
            dest.writeString(RecTextTra);
            dest.writeString(RecDuration);
            dest.writeInt(SpePicID);
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "VID=" + VID +
                    ", RecText='" + RecText + '\'' +
                    ", RecTextTra='" + RecTextTra + '\'' +
                    ", RecDuration='" + RecDuration + '\'' +
                    ", SpePicID=" + SpePicID +
                    '}';
        }

        @Override
        public  int describeContents() {
            return 0;
        }
    }
}
