/*
 * Holds a user's login id, phone, names, employee number, dc fields and session token.
 */
package com.priberix.sms.model;

public class UserResponse {
    /**
     * Every field is a String; AccountPreference copies them by reflection and getAccount sets
     * each from a stored string, so a non-String field here would break that.
     */
    public String loginId;
    public String phone;
    public String nickname;
    public String realName;
    public String empNo;
    public String dcId;
    public String dcName;
    public String token;

    @Override
    public String toString() {
        return "UserResponse{" +
                "loginId='" + loginId + '\'' +
                ", phone='" + phone + '\'' +
                ", nickname='" + nickname + '\'' +
                ", realName='" + realName + '\'' +
                ", empNo='" + empNo + '\'' +
                ", dcId='" + dcId + '\'' +
                ", dcName='" + dcName + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
