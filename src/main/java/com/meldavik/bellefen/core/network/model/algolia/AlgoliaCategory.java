package com.meldavik.bellefen.core.network.model.algolia;

import V7.i_2;

import app.async.AccountManager;

import com.meldavik.bellefen.core.network.model.common.NetworkCustomer;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class AlgoliaCategory {
    @SerializedName("is_exclusive")
    private String isExclusive;
    @SerializedName("is_parent")
    private boolean isParent;
    @SerializedName("is_hidden_on_mobile")
    private String isHiddenOnMobile;
    @SerializedName("is_highlighted_on_mobile")
    private String isHighlightedOnMobile;
    @SerializedName("level")
    private int level;
    @SerializedName("name")
    private String name;
    @SerializedName("objectID")
    private String objectId;
    @SerializedName("parent_id")
    private String parentId;
    @SerializedName("partner_id")
    private int partnerId;

    public final String getObjectId() {
        return this.objectId;
    }

    public final int getLevel() {
        return this.level;
    }

    public final String getName() {
        return this.name;
    }

    public final int getPartnerId() {
        return this.partnerId;
    }

    public final String getIsExclusive() {
        return this.isExclusive;
    }

    public final boolean isParent() {
        return this.isParent;
    }

    // A partner's customer only sees this category's children if it is listed in their allowed categories.
    public final boolean isAllowedForCustomer() {
        Integer partnerId;
        NetworkCustomer value = AccountManager.INSTANCE.getCustomerState().G();
        // Passes when there is no customer, no positive partner id on the category, a customer
        // from another partner, or a parent category.
        if (value == null || this.partnerId <= 0 || (partnerId = value.getPartnerId()) == null || partnerId.intValue() != this.partnerId || isParent()) {
            return true;
        }
        ArrayList<String> allowCategories = value.getAllowCategories();
        // A customer of the matching partner with no allowed list sees none of this partner's
        // child categories.
        if (allowCategories == null) {
            return false;
        }
        return i_2.l(allowCategories, this.objectId);
    }
}
