/*
 * A player's id, name and icon URL; iconUrl may stay null.
 */
package com.elsarix.extension.gameservices.objects;

public class Player
{
    public String id;
    public String displayName;
    public String iconUrl;
}
