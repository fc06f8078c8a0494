// Stand-in for HMS Game Service: an achievement with its state and steps.
package com.huawei.hms.jos.games.achievement;

public class Achievement
{
    public static final int STATE_REACHED = 1;
    public static final int STATE_REVEALED = 2;
    public static final int STATE_HIDDEN = 3;

    private final String _id;
    private final String _displayName;
    private final String _descInfo;
    private final int _state;
    private final int _reachedSteps;
    private final int _allSteps;

    public Achievement( String id, String displayName, String descInfo, int state, int reachedSteps, int allSteps )
    {
        _id = id;
        _displayName = displayName;
        _descInfo = descInfo;
        _state = state;
        _reachedSteps = reachedSteps;
        _allSteps = allSteps;
    }

    public String getId() { return _id; }

    public String getDisplayName() { return _displayName; }

    public String getDescInfo() { return _descInfo; }

    public int getState() { return _state; }

    public int getReachedSteps() { return _reachedSteps; }

    public int getAllSteps() { return _allSteps; }
}
