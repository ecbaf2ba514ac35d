package com.quanolin.masterkegel.utils;

/** Checks on text the user typed. */
public class InputValidator {

    private InputValidator() {
    }

    public static boolean isValidEmail(String email) {
        return AppUtils.isEmailValid(email);
    }
}
