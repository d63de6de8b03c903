// Stand-in for the account SDK core (a sign-in service, not rebuilt): extra fields of the last sign-in (a mobile's country code).
package com.bytedance.sdk.account.save.entity;

public class Ext {
    private Integer countryCode;

    public Ext(Integer countryCode) {
        this.countryCode = countryCode;
    }

    public Integer getCountryCode() {
        return countryCode;
    }
}
