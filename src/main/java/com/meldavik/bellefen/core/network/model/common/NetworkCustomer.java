package com.meldavik.bellefen.core.network.model.common;

import java.util.ArrayList;

import v4.b_2;

/**
 * Every field is boxed or a reference, so a missing value stays null instead of becoming zero or
 * false.
 */
public class NetworkCustomer {
    @b_2("allow_categories")
    private final ArrayList<String> allowCategories;
    @b_2("allow_exclusives")
    private final Boolean allowExclusives;
    @b_2("confirmation")
    private final String confirmation;
    @b_2("created_in")
    private final String createdIn;
    @b_2("default_billing")
    private final String defaultBilling;
    @b_2("default_shipping")
    private final String defaultShipping;
    @b_2("dob")
    private final String dob;
    @b_2("email")
    private final String email;
    @b_2("firstname")
    private final String firstname;
    @b_2("group_id")
    private final Long groupId;
    @b_2("id")
    private final Long id;
    @b_2("is_subscribed")
    private final Boolean isSubscribed;
    @b_2("lastname")
    private final String lastname;
    @b_2("partner_id")
    private final Integer partnerId;
    @b_2("partner_name")
    private final String partnerName;
    @b_2("subscription_frequency")
    private final String subscriptionFrequency;

    public NetworkCustomer() {
        // 65535 is 2^16 - 1, which sets all sixteen default bits, so every field ends up null.
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 65535);
    }

    // Each set bit in defaults replaces the matching argument with null.
    public NetworkCustomer(String email, String firstname, String lastname, Boolean isSubscribed, String subscriptionFrequency, Long id, Long groupId, String defaultBilling, String defaultShipping, String confirmation, String createdIn, String dob, Integer partnerId, String partnerName, ArrayList allowCategories, Boolean allowExclusives, int defaults) {
        // Bits follow parameter order, doubling each time: email 1, firstname 2, through partnerId
        // 4096, allowCategories 16384 and allowExclusives 32768. A new field needs the next unused
        // bit, and existing bits must stay where they are.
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
}
