/*
 * Extends the common response type with the account's name, password, address, company, email and
 * two phone fields, all plain strings with no checks. tel has no setter and telno no getter.
 */
package com.jallalor.mds.sdk.httpbean;

/**
 * A diagnostic account as the server gives it and as it is kept on the device.
 */
public class LoginUser extends com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond {
    private String username;

    /**
     * Held as the plain string it was given; nothing here hashes or masks it.
     */
    private String password;

    private String address;

    private String company;

    private String email;

    private String tel;

    private String telno;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return tel;
    }

    public void setTelno(String telno) {
        this.telno = telno;
    }
}
