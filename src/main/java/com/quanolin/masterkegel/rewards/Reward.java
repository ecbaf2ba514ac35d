/*
 * Plain holder for one reward's name, description text and icon resource id. AllRewardsActivity
 * fills these from RewardManager's rewards and may replace the icon with the locked one.
 */
package com.quanolin.masterkegel.rewards;

/**
 * A reward's name, description and icon.
 */
public class Reward {

    private String name;
    private int iconRes;
    private String description;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
