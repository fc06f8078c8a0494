/*
 * Plain record of one achievement for ActionScript; fromAchievement fills state with one of the
 * three STATE_ strings below.
 */
package com.elsarix.extension.gameservices.objects;

public class Achievement
{
    public static final String STATE_UNLOCKED = "unlocked";
    public static final String STATE_REVEALED = "revealed";
    public static final String STATE_HIDDEN = "hidden";

    public String id;
    public String name;
    public String description;
    public String state;
    public int steps;
    public int totalSteps;
}
