/*
 * Describes the user's member card status as four strings: a flag, the card value, an image
 * address and an end time.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * Reply of the member card request.
 */
public class MemberCardBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * "2" for a valid member card.
     */
    private String flag;
    private String memberCard;
    private String image;
    private String endTime;

    public String getFlag() {
        return flag;
    }

    /**
     * flag is a String, so compare it with equals, not ==. Under the field's rule, any value other
     * than "2", including null, is not a valid card.
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMemberCard() {
        return memberCard;
    }

    public void setMemberCard(String memberCard) {
        this.memberCard = memberCard;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
