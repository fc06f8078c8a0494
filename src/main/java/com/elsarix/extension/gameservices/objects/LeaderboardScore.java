/*
 * One score row: rank, raw score and the owner's display name.
 */
package com.elsarix.extension.gameservices.objects;

public class LeaderboardScore
{
    public long rank;
    public long score;
    public String playerName;
}
