/*
 * Wraps one user's details, and toString nests the user's own toString output.
 */
package com.priberix.sms.model;

public class LoginResponse {
    public UserResponse user;

    @Override
    public String toString() {
        return "LoginResponse{" +
                "user=" + user +
                '}';
    }
}
