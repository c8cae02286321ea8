package com.telrania.moneyFrames.pojos;

public class StickerSubPOJO {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
