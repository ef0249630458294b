/*
 * Mutable holder for four text values (a number, a principal, an interest and a remaining
 * balance), set and read through paired getters and setters with no checks or conversion.
 */
package com.zenrevia.homeloanemicalculator;

public class FullDetailsModel {

    /**
     * Every field starts null until its setter runs, and each getter returns whatever was last
     * set, including null.
     */
    private String no;
    private String principal;
    private String interest;
    private String remainingBalance;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getRemainingBalance() {
        return remainingBalance;
    }

    public void setRemainingBalance(String remainingBalance) {
        this.remainingBalance = remainingBalance;
    }
}
