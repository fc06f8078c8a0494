/*
 * Id and display name of one leaderboard, copied from an HMS ranking.
 */
package com.elsarix.extension.gameservices.objects;

public class Leaderboard
{
    public String id;
    public String name;
}
