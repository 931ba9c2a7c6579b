/* Small replacement of the maker's base library com.hfd.common, written from its callers. */
package com.hfd.common.myinterface;

public interface PrivacyPolicyInterface {
    void onPrivacyPolicy();
}
