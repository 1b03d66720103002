// Stand-in for Baidu OCR's IDCardResult (com.baidu.ocr.sdk.model), which is not served. Written from
// the callers, which read getName(), getIdNumber(), getGender() and getAddress() (and call
// toString() on them). A field the picture does not carry is the empty string.
package com.baidu.ocr.sdk.model;

public class IDCardResult {

    private final String idCardSide;
    private final String name;
    private final String idNumber;
    private final String gender;
    private final String address;

    public IDCardResult(String idCardSide, String name, String idNumber, String gender, String address) {
        this.idCardSide = idCardSide;
        this.name = name == null ? "" : name;
        this.idNumber = idNumber == null ? "" : idNumber;
        this.gender = gender == null ? "" : gender;
        this.address = address == null ? "" : address;
    }

    public String getIdCardSide() {
        return idCardSide;
    }

    public String getName() {
        return name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getGender() {
        return gender;
    }

    public String getAddress() {
        return address;
    }
}
