/*
 * Holds three ints read from "IDCard", "Age" and "Adult". IDCard must fit in an int (at most
 * 2147483647), or Gson throws.
 */
package com.EldaLio.model;

import com.google.gson.annotations.SerializedName;

public class IdCardInfo extends BaseResponse {
    @SerializedName("IDCard")
    int idCard;

    @SerializedName("Age")
    int age;

    @SerializedName("Adult")
    int adult;


    /**
     * Gson calls this no-argument constructor before filling fields. So when "Adult" is missing,
     * adult keeps -1, while age and idCard fall back to 0.
     */
    public IdCardInfo() {
        this.adult = -1;
    }

    public int getIdCard() {
        return idCard;
    }

    public void setIdCard(int idCard) {
        this.idCard = idCard;
    }

    public int getAdult() {
        return adult;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    @Override
    public String toString() {
        return "IDCardDao{" +
                "IDCard=" + idCard +
                "\nAdult=" + adult +
                "Age=" + age +
                '}';
    }
}
