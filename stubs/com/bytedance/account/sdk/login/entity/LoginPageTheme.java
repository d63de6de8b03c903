// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): the host's page colours.
package com.bytedance.account.sdk.login.entity;

public class LoginPageTheme {
    public int textColor, hintColor, dividerColor, errorColor, linkColor, primaryColor, tipsColor, buttonColor;

    public int getTextColor() {
        return textColor;
    }

    public int getMainTextColor() {
        return textColor;
    }

    public int getPrimaryTextColor() {
        return textColor;
    }

    public int getHintColor() {
        return hintColor;
    }

    public int getHintTextColor() {
        return hintColor;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public int getErrorTextColor() {
        return errorColor;
    }

    public int getSecondaryTextColor() {
        return tipsColor;
    }

    public int getErrorColor() {
        return errorColor;
    }

    public int getLinkColor() {
        return linkColor;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getTipsColor() {
        return tipsColor;
    }

    public int getButtonColor() {
        return buttonColor;
    }
}
