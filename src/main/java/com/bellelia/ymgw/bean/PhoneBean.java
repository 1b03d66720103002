package com.bellelia.ymgw.bean;

/**
 * One phone contact on the invite screen. The whole list is sent as JSON to
 * ApiService.selectUserByPhones, so every field is part of that request.
 */
public class PhoneBean {
    /**
     * Group letter of the name's pinyin, "A" to "Z" or "#".
     */
    public String flag;
    /**
     * Id of the signed-in user who sends the list.
     */
    public String userId;
    private String name;
    private String telPhone;
    /**
     * True while the contact can still be invited; cleared once an invitation is sent.
     */
    private boolean phoneSel = true;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public boolean isPhoneSel() {
        return phoneSel;
    }

    public void setPhoneSel(boolean phoneSel) {
        this.phoneSel = phoneSel;
    }
}
