/*
 * Models a customer account decoded by Gson from JSON, exposing profile, subscription and partner
 * fields through getters, several of which are alternative names for the same field. Constructors
 * fill fields through a bitmask of defaults. phone, subscriptionNumber and expirationDate are set
 * by no constructor and stay null unless the decoded JSON provides them. AlgoliaCategory reads
 * partnerId and allowCategories from the current customer to decide category access.
 */
package com.meldavik.bellefen.core.network.model.common;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class NetworkCustomer {
    /**
     * Category object ids this customer may open. AlgoliaCategory.isAllowedForCustomer treats null
     * like an empty list and denies non-parent categories of the customer's partner.
     */
    @SerializedName("allow_categories")
    private final ArrayList<String> allowCategories;
    @SerializedName("allow_exclusives")
    private final Boolean allowExclusives;
    @SerializedName("confirmation")
    private final String confirmation;
    @SerializedName("created_in")
    private final String createdIn;
    @SerializedName("default_billing")
    private final String defaultBilling;
    @SerializedName("default_shipping")
    private final String defaultShipping;
    @SerializedName("dob")
    private final String dob;
    @SerializedName("email")
    private final String email;
    @SerializedName("firstname")
    private final String firstname;
    @SerializedName("group_id")
    private final Long groupId;
    @SerializedName("id")
    private final Long id;
    @SerializedName("is_subscribed")
    private final Boolean isSubscribed;
    @SerializedName("lastname")
    private final String lastname;
    /**
     * Compared with AlgoliaCategory's partner_id; null leaves every category allowed.
     */
    @SerializedName("partner_id")
    private final Integer partnerId;
    @SerializedName("partner_name")
    private final String partnerName;
    @SerializedName("subscription_frequency")
    private final String subscriptionFrequency;
    @SerializedName("phone")
    private String phone;
    @SerializedName("subscription_number")
    private String subscriptionNumber;
    @SerializedName("expiration_date")
    private String expirationDate;

    /**
     * 65535 sets all sixteen default bits, so every constructor-set field is null.
     */
    public NetworkCustomer() {
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 65535);
    }

    public NetworkCustomer(String email, String firstname, String lastname) {
        // 65528 sets every default bit but the first three, so only the names and email are kept.
        this(email, firstname, lastname, null, null, null, null, null, null, null, null, null, null, null, null, null, 65528);
    }

    // Each set bit in defaults replaces the matching argument with null.
    public NetworkCustomer(String email, String firstname, String lastname, Boolean isSubscribed, String subscriptionFrequency, Long id, Long groupId, String defaultBilling, String defaultShipping, String confirmation, String createdIn, String dob, Integer partnerId, String partnerName, ArrayList allowCategories, Boolean allowExclusives, int defaults) {
        // Bit n (value 2 to the n) covers the n-th argument in order, from email at 1 up to
        // allowExclusives at 32768. For example, defaults 5 nulls email and lastname but keeps
        // firstname.
        this.email = (defaults & 1) != 0 ? null : email;
        this.firstname = (defaults & 2) != 0 ? null : firstname;
        this.lastname = (defaults & 4) != 0 ? null : lastname;
        this.isSubscribed = (defaults & 8) != 0 ? null : isSubscribed;
        this.subscriptionFrequency = (defaults & 16) != 0 ? null : subscriptionFrequency;
        this.id = (defaults & 32) != 0 ? null : id;
        this.groupId = (defaults & 64) != 0 ? null : groupId;
        this.defaultBilling = (defaults & 128) != 0 ? null : defaultBilling;
        this.defaultShipping = (defaults & 256) != 0 ? null : defaultShipping;
        this.confirmation = (defaults & 512) != 0 ? null : confirmation;
        this.createdIn = (defaults & 1024) != 0 ? null : createdIn;
        this.dob = (defaults & 2048) != 0 ? null : dob;
        this.partnerId = (defaults & 4096) != 0 ? null : partnerId;
        this.partnerName = (defaults & 8192) != 0 ? null : partnerName;
        this.allowCategories = (defaults & 16384) != 0 ? null : allowCategories;
        this.allowExclusives = (defaults & 32768) != 0 ? null : allowExclusives;
    }

    public final ArrayList<String> getAllowCategories() {
        return this.allowCategories;
    }

    public final Boolean getAllowExclusives() {
        return this.allowExclusives;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getFirstname() {
        return this.firstname;
    }

    public final Long getId() {
        return this.id;
    }

    public final String getLastname() {
        return this.lastname;
    }

    public final Integer getPartnerId() {
        return this.partnerId;
    }

    public final String getPartnerName() {
        return this.partnerName;
    }

    public final String getSubscriptionFrequency() {
        return this.subscriptionFrequency;
    }

    public final Boolean getIsSubscribed() {
        return this.isSubscribed;
    }

    /**
     * Same value as getFirstname; both spellings read the one field.
     */
    public final String getFirstName() {
        return this.firstname;
    }

    public final String getLastName() {
        return this.lastname;
    }

    /**
     * First and last name joined by a space; null when both are missing.
     */
    public final String getName() {
        // Both null gives null, but two empty strings give "" instead.
        if (this.firstname == null && this.lastname == null) {
            return null;
        }
        // A missing part becomes empty and trim drops the spare space, so firstname "Ann" with no
        // lastname yields "Ann", not "Ann ".
        return ((this.firstname == null ? "" : this.firstname) + " " + (this.lastname == null ? "" : this.lastname)).trim();
    }

    /**
     * The account logs in with its email.
     */
    public final String getLogin() {
        return this.email;
    }

    public final String getPhone() {
        return this.phone;
    }

    /**
     * Exclusive albums are open to a customer whose allow_exclusives is set.
     */
    public final Boolean getPremium() {
        // Returns the Boolean as stored, so callers get null rather than false when
        // allow_exclusives was absent; getVerified behaves the same way for is_subscribed.
        return this.allowExclusives;
    }

    /**
     * A customer with a running subscription (is_subscribed) is verified.
     */
    public final Boolean getVerified() {
        return this.isSubscribed;
    }

    /**
     * The category ids the customer may open (allow_categories).
     */
    public final ArrayList<String> getEntitlements() {
        return this.allowCategories;
    }

    /**
     * getEntitlements, getCategoryIds and customerCategories all return the same list object as
     * getAllowCategories, so a change made through one is seen by the rest.
     */
    public final ArrayList<String> getCategoryIds() {
        return this.allowCategories;
    }

    public final ArrayList<String> customerCategories() {
        return this.allowCategories;
    }

    public final String getSubscription() {
        return this.subscriptionFrequency;
    }

    /**
     * getSubscription and getFrequency both return subscription_frequency as raw text.
     */
    public final String getFrequency() {
        return this.subscriptionFrequency;
    }

    public final String getSubscriptionNumber() {
        return this.subscriptionNumber;
    }

    public final String getExpirationDate() {
        return this.expirationDate;
    }
}
